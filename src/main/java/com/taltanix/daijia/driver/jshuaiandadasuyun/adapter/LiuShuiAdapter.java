/*
 * Shows settled-order records as rows with the order number, finish time, route, amount and
 * reimbursement status. A row tap is passed to the listener, if one is set, with the position the
 * row has at click time. setData replaces the whole list and redraws it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LiushuiBean;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 流水列表：订单号、结算时间、起止地点、金额和报销状态
 */
public class LiuShuiAdapter extends RecyclerView.Adapter<LiuShuiAdapter.Holder> {
    private final Context context;
    private List<LiushuiBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LiuShuiAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LiushuiBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.liushui_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        LiushuiBean bean = data.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so the index stays current after
                    // inserts. It can be RecyclerView.NO_POSITION (-1) when the row is being
                    // removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.number.setText(bean.orderNumber);
        holder.time.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", bean.finishTime));
        // String concatenation prints "null" for a missing place.
        holder.places.setText(bean.fromPlace + " → " + bean.toPlace);
        // Always shows two decimals with a point separator, so 12.5 becomes "12.50".
        holder.money.setText(String.format(Locale.CHINA, "%.2f", bean.money));
        // This chooses between two string resources rather than setting literal text.
        holder.state.setText(bean.baoxiao ? R.string.reimbursed : R.string.not_reimbursed);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView time;
        final TextView places;
        final TextView money;
        final TextView state;

        Holder(View view) {
            super(view);
            number = (TextView) view.findViewById(R.id.liushui_number);
            time = (TextView) view.findViewById(R.id.liushui_time);
            places = (TextView) view.findViewById(R.id.liushui_places);
            money = (TextView) view.findViewById(R.id.liushui_money);
            state = (TextView) view.findViewById(R.id.liushui_state);
        }
    }
}
