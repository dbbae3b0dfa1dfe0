package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.bean.message.STMailMsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imlib.model.Conversation;

/**
 * Conversations of the message page: private letters (the other user's avatar, name and last
 * text) and the system message entry, each with its unread count and time. Rows use the message
 * row layout (ksyun_system_message_item).
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationViewHolder> {

    /**
     * Message type of the system message list (the route's MessageType).
     */
    public static final int SOURCE_SYSTEM_MESSAGE = 1;

    private final Context context;
    private final List<Conversation> conversations;
    private ConversationActionListener actionListener;
    private int flag;

    public interface ConversationActionListener {
        /**
         * The system message entry was tapped; flag is the one last set on the adapter.
         */
        void onSystemMessageClick(int sourceType, int flag);

        void onSystemMessageLongClick(Conversation.ConversationType type, String targetId);

        /**
         * A private letter was tapped; otherInfo is the other user of the conversation.
         */
        void onPrivateLetterClick(OtherInfo otherInfo);

        void onPrivateLetterLongClick(Conversation.ConversationType type, String targetId);
    }

    public ConversationListAdapter(Context context, List<Conversation> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    public void setActionListener(ConversationActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The page the list belongs to; handed back with system message clicks.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getItemCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_system_message_item, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        final Conversation conversation = conversations.get(position);
        final Conversation.ConversationType type = conversation.getConversationType();
        final String targetId = conversation.getTargetId();
        if (type == Conversation.ConversationType.SYSTEM) {
            holder.headerImage.setImageResource(R.mipmap.ksyun_system_message_new);
            setText(holder.nameText, context.getResources().getString(R.string.system_message_title));
            RemindMsg remindMsg = PrivateLetterApi.getRemindMsg(conversation);
            setText(holder.contentText, remindMsg == null ? "" : remindMsg.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onSystemMessageClick(SOURCE_SYSTEM_MESSAGE, flag);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (actionListener != null) {
                        actionListener.onSystemMessageLongClick(type, targetId);
                    }
                    return true;
                }
            });
        } else {
            STMailMsg mail = PrivateLetterApi.PraseConversation(conversation);
            final OtherInfo otherInfo = new OtherInfo();
            if (mail != null) {
                otherInfo.setToBusinessId(mail.getFromBusinessId());
                otherInfo.setTopenId(mail.getFromOpenId());
                otherInfo.setToName(mail.getFromName());
                otherInfo.setToAvatarUrl(mail.getFromAvatarUrl());
                otherInfo.setToLevel(mail.getFromLevel());
                otherInfo.setToSex(mail.getFromSex());
            } else if (!TextUtils.isEmpty(targetId) && TextUtils.isDigitsOnly(targetId)) {
                otherInfo.setTopenId(Long.parseLong(targetId));
            }
            String avatar = otherInfo.getToAvatarUrl();
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.headerImage,
                    !TextUtils.isEmpty(avatar) && avatar.startsWith("http") ? avatar : "",
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            setText(holder.nameText, TextUtils.isEmpty(otherInfo.getToName()) ? targetId : otherInfo.getToName());
            setText(holder.contentText, mail == null ? "" : mail.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onPrivateLetterClick(otherInfo);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (actionListener != null) {
                        actionListener.onPrivateLetterLongClick(type, targetId);
                    }
                    return true;
                }
            });
        }
        // The server time lookup compares the sender id, so a conversation without one uses its
        // local time.
        long timeMs = conversation.getSenderUserId() != null
                ? PrivateLetterApi.getServerTimeMsFromConversation(conversation) : conversation.getSentTime();
        setText(holder.dateText, timeMs > 0
                ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMs)) : "");
        if (holder.unreadText != null) {
            int unread = conversation.getUnreadMessageCount();
            holder.unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headerImage;
        TextView nameText;
        TextView contentText;
        TextView dateText;
        TextView unreadText;

        public ConversationViewHolder(View view) {
            super(view);
            headerImage = (SimpleDraweeView) view.findViewById(R.id.iv_header);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            contentText = (TextView) view.findViewById(R.id.tv_message);
            dateText = (TextView) view.findViewById(R.id.tv_send_date);
            unreadText = (TextView) view.findViewById(R.id.item_pc_msg_num_tv);
        }
    }
}
