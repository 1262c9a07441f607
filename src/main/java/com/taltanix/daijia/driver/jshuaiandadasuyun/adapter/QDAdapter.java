/*
 * Lists orders with their type, time, start and destination, and passes the tapped order to the
 * listener. The static helper addSomeMarkerToMap draws an order's start and end markers on a map
 * view. It then moves the map centre to the middle of the points the caller wants in view, without
 * changing the zoom. setOrders replaces and redraws the list.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.MapUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作界面的订单列表
 */
public class QDAdapter extends RecyclerView.Adapter<QDAdapter.Holder> {
    private final Context context;
    private List<BaseOrder> orders = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(BaseOrder order);
    }

    public QDAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOrders(List<BaseOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * 在地图上标出订单起点（startCanShow）和终点，地图中心移到需要看到的点（needVisionStart、needVisionEnd）中间
     */
    public static void addSomeMarkerToMap(Context context, BaseOrder order, MapView map, boolean needVisionStart,
                                          boolean needVisionEnd, boolean startCanShow) {
        // Both points are built even when they go unused, because the vision list below chooses
        // among them.
        LatLng start = new LatLng(order.startLat, order.startLng);
        LatLng end = new LatLng(order.endLat, order.endLng);
        // The end counts as missing when either coordinate is 0. For example, endLat 0 with endLng
        // 120.1 means no end marker, and the end point is left out of the view.
        boolean hasEnd = order.endLat != 0 && order.endLng != 0;
        // The start marker is controlled only by startCanShow, independently of whether the start
        // is kept in view.
        if (startCanShow) {
            map.getMap().addOverlay(new MarkerOptions().position(start).title(order.fromPlace)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_start)));
        }
        if (hasEnd) {
            map.getMap().addOverlay(new MarkerOptions().position(end).title(order.toPlace)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_end)));
        }
        // With both vision flags false, the list stays empty. The map then moves only if
        // getBoundsLatLng still returns bounds.
        List<LatLng> vision = new ArrayList<>();
        if (needVisionStart) {
            vision.add(start);
        }
        // For example, needVisionStart and needVisionEnd both true with an end present centres the
        // map between the two points. With only the start, it centres on the start.
        if (needVisionEnd && hasEnd) {
            vision.add(end);
        }
        LatLngBounds bounds = MapUtil.getBoundsLatLng(vision);
        if (bounds != null) {
            // Only the centre moves; the zoom level stays as it was.
            map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BaseOrder order = orders.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so setOnItemClickListener must be called before rows are
                // tapped.
                listener.onItemClick(order);
            }
        });
        // Each subclass gives its own type name.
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
