/*
 * RecyclerView adapter that lists DetailPayment records, one row per record, with its time, type
 * text and amount. setData replaces the list by reference and refreshes it in full. Records with
 * rcType 1 are shown as debits, and all others as credits.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DetailPayment;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DetailPayment> data;

    public DetailAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(List<DetailPayment> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.detail_item, null);
        DetailHolder holder = new DetailHolder(view);
        holder.tvDate = (TextView) view.findViewById(R.id.detail_date);
        holder.tvMoney = (TextView) view.findViewById(R.id.detail_money);
        holder.tvType = (TextView) view.findViewById(R.id.detail_type);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder detailHolder = (DetailHolder) holder;
        DetailPayment payment = data.get(position);
        // The happend value is formatted as "yyyy-MM-dd HH:mm" through Utils.DateFormatUtils.
        detailHolder.tvDate.setText(Utils.DateFormatUtils.format(payment.happend, "yyyy-MM-dd HH:mm"));
        detailHolder.tvType.setText(payment.recordTypeStr);
        // rcType 1 shows the amount in red with a minus sign, so a money value of 20 reads "-20".
        // Any other rcType shows it unsigned in green.
        if (payment.rcType == 1) {
            detailHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.red));
            detailHolder.tvMoney.setText("-" + payment.money);
        } else {
            detailHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.green));
            // Concatenating with an empty string turns money into text, so setText gets a String
            // and not a resource id.
            detailHolder.tvMoney.setText("" + payment.money);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class DetailHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvMoney, tvDate;

        public DetailHolder(View itemView) {
            super(itemView);
        }
    }
}
