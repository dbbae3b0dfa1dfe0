/*
 * Lists system messages, each with a fixed header icon, its content text and a date that appears
 * only when it is far enough from the previous item's time. The standard adapter callbacks just
 * delegate to createMessageViewHolder and bindViewHolder. The date decision reads the neighbouring
 * item at position - 1, so its outcome depends on the order of the list.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.utils.TimeUtil;

import java.util.List;

/**
 * Description :系统消息列表
 */
public class SystemMessageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RemindMsg> messages;
    private LayoutInflater inflater;

    public SystemMessageAdapter(Context paramContext, List<RemindMsg> systemMessages) {
        this.context = paramContext;
        this.messages = systemMessages;
        inflater=LayoutInflater.from(paramContext);
    }

    public SystemMessageViewHolder createMessageViewHolder(ViewGroup parent, int index) {
        View localView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_system_message_item, parent, false);
        return new SystemMessageViewHolder(localView);
    }

    public void bindViewHolder(SystemMessageViewHolder holder, int position) {
        // Null entries are not bound at all.
        RemindMsg localMessage = messages.get(position);
        if (localMessage != null) {
            String str = localMessage.getContent();
            // Every message gets the same header image resource, regardless of its content.
            holder.headerImage.setImageResource(R.mipmap.ksyun_system_message_new);
            holder.contentText.setText(str);
            //设置时间
            if (position != 0) {
                if (messages.get(position - 1) != null) {
                    int previousTime = messages.get(position - 1).getTime();
                    int currentTime = localMessage.getTime();
                    if (previousTime - currentTime > 60) {
                        //与上一条间隔大于60才显示
                        holder.dateText.setVisibility(View.VISIBLE);
                        // Dates are formatted as "yyyy-MM-dd HH:mm" from the message's integer
                        // time.
                        holder.dateText.setText(TimeUtil.formatTime(
                                localMessage.getTime().intValue(),
                                "yyyy-MM-dd HH:mm", false));
                    } else {
                        holder.dateText.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(TimeUtil.formatTime(
                        localMessage.getTime().intValue(), "yyyy-MM-dd HH:mm", false));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null message list counts as empty rather than failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SystemMessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    /**
     * Static, so it holds no reference to the adapter; its three views are public for
     * bindViewHolder to fill.
     */
    public static class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView headerImage;
        public TextView contentText;
        public TextView dateText;

        public SystemMessageViewHolder(View view) {
            super(view);
            headerImage = (SimpleDraweeView) view.findViewById(R.id.iv_header);
            contentText = (TextView) view.findViewById(R.id.tv_message);
            dateText = (TextView) view.findViewById(R.id.tv_send_date);
        }
    }
}
