/*
 * Binds private letter chat messages to rows and picks one of two view types by whether the sender
 * is the logged-in user. onCreateViewHolder mirrors own rows. onBindViewHolder parses each message
 * with PrivateLetterApi, loads the avatar and sets the time line by comparing messageTime with the
 * previous message. It also sets a click that goes to the listener. The list is kept by reference,
 * not copied.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.bean.message.STMailMsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imlib.model.Message;

/**
 * Messages of a private letter chat. Each row (the message row layout, ksyun_system_message_item)
 * shows the sender's avatar and the text; the logged-in user's own rows are mirrored to the right.
 * The time is shown when it is more than a minute after the previous message. An own message that
 * failed to send shows the failure text instead of the time, and a tap sends it again.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    private static final int TYPE_OTHER = 0;
    private static final int TYPE_SELF = 1;
    /**
     * One minute; the time line shows only when the gap to the previous message is larger than
     * this.
     */
    private static final long TIME_GAP_MS = 60 * 1000;

    private final Context context;
    private final List<Message> messages;
    /**
     * May be null; taps then do nothing.
     */
    private ChatMessageListener listener;

    public interface ChatMessageListener {
        /**
         * Send text again; index is the failed message's position, message the failed message.
         */
        void onResend(String text, int index, Message message, boolean isResent);

        void onSelfMessageClick();

        void onOtherMessageClick();
    }

    public ChatMessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSelf(messages.get(position)) ? TYPE_SELF : TYPE_OTHER;
    }

    /**
     * A message counts as the user's own when its sender id string equals the logged-in user's id;
     * with no logged-in user or a null message it counts as another's.
     */
    private static boolean isSelf(Message message) {
        UserInfo user = UserInfoManager.getUserInfo();
        return user != null && message != null
                && String.valueOf(user.getUserId()).equals(message.getSenderUserId());
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_system_message_item, parent, false);
        if (viewType == TYPE_SELF) {
            // Own messages: the same row laid out right to left (avatar on the right).
            ViewCompat.setLayoutDirection(view, ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        final Message message = messages.get(position);
        // Same own/other test as the view type, so the binding matches the mirrored layout.
        final boolean self = getItemViewType(position) == TYPE_SELF;
        STMailMsg mail = PrivateLetterApi.PraseMessage(message);
        final String text = mail.getContent() == null ? "" : mail.getContent();
        holder.contentText.setText(text);
        // Own rows take the logged-in user's avatar, not the message's. Only urls starting with
        // http are loaded; anything else loads an empty url and the default avatar shows.
        String avatar = self ? UserInfoManager.getUserInfo().getAvatarUrl() : mail.getFromAvatarUrl();
        DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.headerImage,
                !TextUtils.isEmpty(avatar) && avatar.startsWith("http") ? avatar : "",
                context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);

        // Only own messages can show as failed; another user's message never gets the failure
        // text.
        final boolean failed = self && message.getSentStatus() == Message.SentStatus.FAILED;
        if (failed) {
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(R.string.private_send_failed);
        } else {
            long time = messageTime(message);
            // The previous message is compared even if it failed. For example, previous at
            // 10:00:00 and this one at 10:00:50 gives 50 000 ms, not over 60 000, so the time is
            // hidden; at 10:01:05 the gap is 65 000 ms and the time shows. Position 0 always shows
            // it.
            long previous = position > 0 ? messageTime(messages.get(position - 1)) : 0;
            if (position == 0 || time - previous > TIME_GAP_MS) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
        }
        // Set on every bind so a recycled row acts on its current message; a failed own message is
        // resent with isResent true.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (failed) {
                    listener.onResend(text, position, message, true);
                } else if (self) {
                    listener.onSelfMessageClick();
                } else {
                    listener.onOtherMessageClick();
                }
            }
        });
    }

    /**
     * Server time of the message in ms (the local send time for own messages).
     */
    private static long messageTime(Message message) {
        // With no message, no sender id or no logged-in user, the message's own sent time is used
        // (0 for a null message). Otherwise PrivateLetterApi's server time is used when it is
        // positive, and the sent time when it is not.
        if (message == null || message.getSenderUserId() == null || UserInfoManager.getUserInfo() == null) {
            return message == null ? 0 : message.getSentTime();
        }
        long time = PrivateLetterApi.getServerTimeMsFromMessage(message);
        return time > 0 ? time : message.getSentTime();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headerImage;
        TextView contentText;
        TextView dateText;

        public MessageViewHolder(View view) {
            super(view);
            headerImage = (SimpleDraweeView) view.findViewById(R.id.iv_header);
            contentText = (TextView) view.findViewById(R.id.tv_message);
            dateText = (TextView) view.findViewById(R.id.tv_send_date);
        }
    }
}
