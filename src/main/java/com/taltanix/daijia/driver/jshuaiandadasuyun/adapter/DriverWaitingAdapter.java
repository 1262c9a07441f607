/*
 * Binds the waiting-driver list to rows that show a name and a plate number, with a navigation
 * button. A tap on the button is passed to the presenter held at the moment of the click. The list
 * is replaced wholesale through setDriverLst.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.presenter.WaitingDriverPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 等候司机列表：姓名、车牌和导航按钮
 */
public class DriverWaitingAdapter extends RecyclerView.Adapter<DriverWaitingAdapter.Holder> {
    private final Context context;
    private WaitingDriverPresenter presenter;
    private List<WorkcarItemInfo> driverLst = new ArrayList<>();

    public DriverWaitingAdapter(Context context, WaitingDriverPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must call it for the new list to be
     * drawn.
     */
    public void setDriverLst(List<WorkcarItemInfo> driverLst) {
        this.driverLst = driverLst;
    }

    public void setPresenter(WaitingDriverPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_waiting_driver, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is captured for the click listener, which is set again on every bind, so a
        // recycled row navigates to the item it now shows.
        final WorkcarItemInfo item = driverLst.get(position);
        holder.name.setText(item.realName);
        holder.carNo.setText(item.carNo);
        holder.nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a presenter swapped through setPresenter
                // takes effect on rows that are already bound, and a null presenter makes the tap
                // do nothing.
                if (presenter != null) {
                    presenter.navigate(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return driverLst.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView carNo;
        final View nav;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.waiting_name);
            carNo = (TextView) itemView.findViewById(R.id.waiting_car_no);
            nav = itemView.findViewById(R.id.waiting_nav);
        }
    }
}
