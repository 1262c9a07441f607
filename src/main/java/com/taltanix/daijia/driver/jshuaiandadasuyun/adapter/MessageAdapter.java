/*
 * Shows notices as rows with a title, time and content, plus a red dot while the notice is unread.
 * setNotices replaces and redraws the list. A row tap reports the click-time adapter position to
 * the listener.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.Notice;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表：标题、时间、内容，未读的带红点
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    private final Context context;
    private List<Notice> notices = new ArrayList<>();
    private OnMessageClickListener listener;

    public interface OnMessageClickListener {
        void onMessageClick(View view, int pos);
    }

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Notice notice = notices.get(position);
        holder.title.setText(notice.title);
        // Formats the created field as year-month-day hour:minute.
        holder.time.setText(Utils.DateFormatUtils.format(notice.created, "yyyy-MM-dd HH:mm"));
        holder.content.setText(notice.content);
        // The dot is hidden once hasRead is true. Because visibility is set on every bind,
        // recycled rows do not keep a stale dot.
        holder.unread.setVisibility(notice.hasRead ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnMessageClickListener must be called before
                // any row can be tapped.
                listener.onMessageClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;
        final View unread;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.message_title);
            time = (TextView) itemView.findViewById(R.id.message_time);
            content = (TextView) itemView.findViewById(R.id.message_content);
            unread = itemView.findViewById(R.id.message_unread);
        }
    }
}
