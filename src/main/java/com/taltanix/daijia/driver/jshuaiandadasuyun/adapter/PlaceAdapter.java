/*
 * Lists nearby places with a name, an address and a navigation button. The listener is required in
 * the constructor, and it gets row taps, with the click-time position, separately from navigation
 * taps. setList replaces and redraws the list.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WcInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地点列表：名称、地址和导航按钮
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.Holder> {
    private final Context context;
    private final NavLinsenter listener;
    private List<WcInfo> list = new ArrayList<>();

    public interface NavLinsenter {
        void onNavClick(WcInfo info);

        void onItemClick(WcInfo info, int position);
    }

    public PlaceAdapter(Context context, NavLinsenter listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setList(List<WcInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final WcInfo info = list.get(position);
        holder.name.setText(info.name);
        holder.address.setText(info.address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, but info is the item captured at bind time.
                listener.onItemClick(info, holder.getAdapterPosition());
            }
        });
        // The nav view has its own listener, so a tap on it goes to onNavClick and not to the row
        // listener.
        holder.nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNavClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;
        final View nav;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.place_name);
            address = (TextView) itemView.findViewById(R.id.place_address);
            nav = itemView.findViewById(R.id.place_nav);
        }
    }
}
