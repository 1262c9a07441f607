package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCAndPTType;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for a list of ZCAndPTType entries, each shown by its typeName. One row,
 * selectedPosition, is highlighted, starting at 0. A row click first moves the highlight and then
 * reports the position to OnItemClickListener. setOnClickItem reports a position without moving
 * the highlight.
 */
public class BusinessRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ZCAndPTType> data;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row. It starts at 0, and clearSelectedPosition and resetData set it
     * back to 0.
     */
    private int selectedPosition = 0;

    public BusinessRecyclerAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * The list is stored by reference and refreshed in full. The selection is not reset here, so
     * it may point past the end of a shorter list.
     */
    public void setData(List<ZCAndPTType> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ZCAndPTType> getData() {
        return data;
    }

    /**
     * Calls the listener directly, so setOnItemClickListener must be called first. The highlight
     * is not changed.
     */
    public void setOnClickItem(int position) {
        mOnItemClickListener.onItemClick(position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.business_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        holder.mTxt = (TextView) view.findViewById(R.id.business_item_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ZCAndPTType type = data.get(position);
        myViewHolder.mTxt.setText(type.typeName);
        if (position == selectedPosition) {
            myViewHolder.mTxt.setBackgroundResource(R.drawable.business_bg2);
        } else {
            myViewHolder.mTxt.setBackgroundResource(R.color.tran_gray);
        }
        // A click handler is attached only if a listener exists at bind time. Rows bound before
        // the listener was set get one only after they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectedPosition(position);
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void updateSelectedPosition(int position) {
        // Only the new and old rows are rebound. For example, moving from 0 to 3 refreshes rows 3
        // and 0.
        if (selectedPosition != position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            notifyItemChanged(oldPosition);
        }
    }

    public void clearSelectedPosition() {
        if (selectedPosition != 0) {
            int oldPosition = selectedPosition;
            selectedPosition = 0;
            notifyItemChanged(selectedPosition);
            notifyItemChanged(oldPosition);
        }
    }

    /**
     * Resets the selection to 0 and rebinds every row, so the highlight moves back to the first
     * entry.
     */
    public void resetData() {
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
