package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作界面的订单列表
 */
public class QDAdapter extends RecyclerView.Adapter<QDAdapter.Holder> {
    private final Context context;
    private List<BaseOrder> orders = new ArrayList<>();

    public QDAdapter(Context context) {
        this.context = context;
    }

    public void setOrders(List<BaseOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BaseOrder order = orders.get(position);
        holder.type.setText(order.getOrderType(context));
        holder.time.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", order.getTime()));
        holder.from.setText(order.fromPlace);
        holder.to.setText(order.toPlace);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView time;
        final TextView from;
        final TextView to;

        Holder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.order_type);
            time = (TextView) view.findViewById(R.id.order_time);
            from = (TextView) view.findViewById(R.id.order_from);
            to = (TextView) view.findViewById(R.id.order_to);
        }
    }
}
