/*
 * Shows read-only passenger details from a CompleteTaskInfo. setArguments extracts that object
 * under the key "completeTaskInfo". onCreateView then inflates customer_detail_dialog, looks up
 * its views, fills them from that object, and wires the close icon to dismiss. Arguments must
 * therefore be set before the view is created.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.CompleteTaskInfo;

/**
 * 客户详情对话框
 */
public class CusDetailDialog extends DialogFragment{

    private Context mContext;
    private TextView cus_name;
    private TextView cus_type;
    private TextView cus_company;
    private TextView order_company;
    private TextView cus_virtual;
    private TextView sign_order;
    private ImageView dialog_dismiss;
    private CompleteTaskInfo completeTaskInfo;

    public CusDetailDialog() {
        mContext = DriverApp.getInstance();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_detail_dialog, null);
        cus_name     = (TextView) view.findViewById(R.id.cus_name);
        cus_type     = (TextView) view.findViewById(R.id.cus_type);
        cus_company     = (TextView) view.findViewById(R.id.cus_company);
        order_company     = (TextView) view.findViewById(R.id.order_company);
        cus_virtual     = (TextView) view.findViewById(R.id.cus_virtual);
        sign_order     = (TextView) view.findViewById(R.id.sign_order);
        dialog_dismiss     = (ImageView) view.findViewById(R.id.dialog_dismiss);

        // The title is removed and the background made transparent so only the layout's own
        // drawing shows.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cus_name.setText(completeTaskInfo.passengerName);
        cus_type.setText(completeTaskInfo.passengerType);
        cus_company.setText(completeTaskInfo.passengerCompanyName);
        order_company.setText(completeTaskInfo.orderCompanyName);
        // The virtual amount is concatenated with the currency string resource.
        cus_virtual.setText(completeTaskInfo.virtual+getResources().getString(R.string.yuan));
        // The overdraw flag selects between the can and can_not strings.
        sign_order.setText(completeTaskInfo.overdraw? getResources().getString(R.string.can):getResources().getString(R.string.can_not));

        dialog_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CusDetailDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null and hold a serialized CompleteTaskInfo under this key. Any other
        // stored type fails the cast.
        completeTaskInfo = (CompleteTaskInfo) args.getSerializable("completeTaskInfo");
    }
}
