/*
 * Lets the driver enter a reason and cancel an order on the server, then closes the order screens.
 * The click handler shows the loading state and sends the token, id, type and reason.
 * OrderActionCallback handles the reply and hides loading. On success it shows a toast, broadcasts
 * a refresh and finishes the order activities; otherwise it shows the server's message or a
 * network error.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.push.GDetailService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 取消订单，extras：orderId、orderType
 */
public class CancelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_action);
        ((TextView) findViewById(R.id.action_title)).setText(R.string.cancel_order);
        final EditText reason = (EditText) findViewById(R.id.action_input);
        reason.setHint(R.string.cancel_reason);
        TextView submit = (TextView) findViewById(R.id.action_button);
        submit.setText(R.string.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before the request and hidden on both callback paths, so every
                // outcome must pass through onResponse or onFailure.
                showLoading(false);
                // Id and type are read again from the intent on each click; a missing id is sent
                // as 0, and the reason may be empty.
                RetrofitUtils.createApi(ApiService.class).cancelOrder(DriverApp.getInstance().getDriverInfo().employToken,
                        getIntent().getLongExtra("orderId", 0), getIntent().getStringExtra("orderType"), reason.getText().toString())
                        .enqueue(new OrderActionCallback(CancelActivity.this, R.string.order_cancelled));
            }
        });
    }

    /**
     * 订单操作的回复：成功后关闭订单界面并刷新订单列表，失败时提示
     */
    static class OrderActionCallback implements Callback<NormalBody> {
        /**
         * The callback keeps a reference to the activity until the request finishes.
         */
        private final BaseActivity activity;
        /**
         * String resource id for the success toast, so other order actions can reuse this callback
         * with their own text.
         */
        private final int success;

        OrderActionCallback(BaseActivity activity, int success) {
            this.activity = activity;
            this.success = success;
        }

        @Override
        public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
            activity.hideLoading();
            // A non-200 HTTP reply is treated like a transport failure and shows the same
            // network-error message.
            if (response.code() != 200) {
                onFailure(call, null);
            } else if (response.body().code == 0) {
                ToastUtil.showMessage(activity, activity.getString(success));
                // The refresh is broadcast before any screen closes; then AppManager closes the
                // order screens, and finally this activity finishes.
                activity.sendBroadcast(new Intent(GDetailService.ORDER_REFRESH));
                AppManager.getAppManager().finishAllOrderActivity();
                activity.finish();
            } else {
                ToastUtil.showMessage(activity, response.body().message);
            }
        }

        @Override
        public void onFailure(Call<NormalBody> call, Throwable t) {
            activity.hideLoading();
            // Every failure, including the non-200 case that passes a null Throwable, shows the
            // message for code -100.
            ToastUtil.showMessage(activity, RetrofitUtils.codeString(activity, -100));
        }
    }
}
