/*
 * Binds followed hosts to recycled rows showing avatar, name, level, description and a reminder
 * switch, and writes each switch flip back into the list. The constructor keeps the caller's list
 * reference, so the adapter and the caller work on the same items. A flip sets isRemind on the
 * item at the holder's current position, then tells the optional RemindChangeListener.
 * onBindViewHolder sets every view it uses on each bind, so a recycled row keeps nothing from the
 * host it showed before.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.image.DraweeImageLoader;

import java.util.List;

/**
 * Followed hosts with a live-start reminder switch per row (message settings). Rows use the
 * relation row layout (ksyun_black_list_adapter_item) and its CompoundButton tb_follow.
 */
public class RelationListAdapter extends RecyclerView.Adapter<RelationListAdapter.RemindViewHolder> {

    private final Context context;
    private final List<RelationLisResponse.AnchorRelationUserInfo> items;
    /**
     * Optional; while null, a flip only updates the item.
     */
    private RemindChangeListener remindChangeListener;

    public interface RemindChangeListener {
        /**
         * The user switched the reminder of the host at position; the item already holds the new
         * state.
         */
        void onRemindChanged(int position, RelationLisResponse.AnchorRelationUserInfo info, boolean isChecked);
    }

    public RelationListAdapter(Context context, List<RelationLisResponse.AnchorRelationUserInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnRemindChangeListener(RemindChangeListener listener) {
        this.remindChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_black_list_adapter_item, parent, false);
        return new RemindViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RemindViewHolder holder, int position) {
        final RelationLisResponse.AnchorRelationUserInfo user = items.get(position);
        // A null or empty url is passed as the empty string, and the same default avatar drawable
        // is given for both placeholder slots.
        DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.avatar, TextUtils.isEmpty(user.getUrl()) ? "" : user.getUrl(),
                context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        holder.nameText.setText(user.getName());
        // A level of zero or below shows as 1; for example level 0 shows "1" and level 7 shows
        // "7".
        holder.levelText.setText(String.valueOf(user.getLevel() > 0 ? user.getLevel() : 1));
        holder.descText.setText(TextUtils.isEmpty(user.getUserDesc())
                ? context.getResources().getString(R.string.default_brief) : user.getUserDesc());
        // The official mark and the follow button are null-checked because findViewById returns
        // null when the layout has no such view.
        if (holder.officialIcon != null) {
            holder.officialIcon.setVisibility(user.isOfficial() ? View.VISIBLE : View.GONE);
        }
        if (holder.followIcon != null) {
            // The follow button of the relation row is not used here.
            holder.followIcon.setVisibility(View.GONE);
        }
        // The listener is dropped while the recycled switch gets this row's state.
        holder.remindSwitch.setOnCheckedChangeListener(null);
        holder.remindSwitch.setVisibility(View.VISIBLE);
        // The listener is cleared before this line, so restoring this row's saved state neither
        // writes into the item nor reaches remindChangeListener.
        holder.remindSwitch.setChecked(user.isRemind());
        holder.remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the click happens, not captured at bind time, because
                // rows can move after binding. NO_POSITION means the holder is no longer in the
                // data set, and the flip is then ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                RelationLisResponse.AnchorRelationUserInfo info = items.get(index);
                // The item is updated before the listener runs, so the listener sees the new
                // state. A later rebind of this row restores the switch from the item.
                info.setIsRemind(isChecked);
                if (remindChangeListener != null) {
                    remindChangeListener.onRemindChanged(index, info, isChecked);
                }
            }
        });
    }

    /**
     * Holds the views of the relation row layout, found once per holder. officialIcon and
     * followIcon may be null when that layout lacks them.
     */
    public static class RemindViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        TextView levelText;
        TextView descText;
        ImageView officialIcon;
        View followIcon;
        CompoundButton remindSwitch;

        public RemindViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            levelText = (TextView) view.findViewById(R.id.tv_grade);
            descText = (TextView) view.findViewById(R.id.tv_content);
            officialIcon = (ImageView) view.findViewById(R.id.item_user_info_official_iv);
            followIcon = view.findViewById(R.id.btn_follow);
            remindSwitch = (CompoundButton) view.findViewById(R.id.tb_follow);
        }
    }
}
