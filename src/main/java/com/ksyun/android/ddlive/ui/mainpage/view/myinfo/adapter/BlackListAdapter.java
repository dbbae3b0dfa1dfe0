/*
 * Shows blacklisted users in a RecyclerView, one row per UserBlackListInfo, with avatar, nickname,
 * level badge, short description and an official marker. Long presses on a row's info area go to a
 * LongClickListener along with the row's position and item. The adapter keeps the caller's list by
 * reference, so removeItem also changes the caller's list. The long-press handler calls the
 * listener without a null check, so setLongClickListener must be called before rows can be
 * long-pressed.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Same list object the caller passed in, not a copy; removals here and changes made by the
     * caller both act on it.
     */
    private List<UserBlackListInfo> items;
    private LayoutInflater inflater;
    /**
     * Read once from UserInfoManager when the adapter is built, so a later change of logged-in
     * user is not picked up.
     */
    private int currentUserId;

    private LongClickListener listener;

    /**
     * Gets the adapter position recorded at bind time and the item bound there.
     */
    public interface LongClickListener {
        void onItemLongClick(int position, UserBlackListInfo user);
    }

    /**
     * Caches the row's views, looked up once from ksyun_black_list_adapter_item so later binds
     * skip findViewById.
     */
    public static class BlackListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout infoLayout;

        public SimpleDraweeView avatar;//头像
        public TextView nameText;//名字
        public TextView levelText;//等级
        public TextView detailText;//个人信息

        public ImageView officialIcon;

        public BlackListViewHolder(View view) {
            super(view);
            infoLayout = (LinearLayout) view.findViewById(R.id.user_info_ll);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            levelText = (TextView) view.findViewById(R.id.tv_grade);
            detailText = (TextView) view.findViewById(R.id.tv_content);
            officialIcon = (ImageView) view.findViewById(R.id.item_user_info_official_iv);
        }
    }

    public BlackListAdapter(Context context, List<UserBlackListInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        currentUserId = UserInfoManager.getUserInfo().getUserId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Uses the parent's context rather than the stored inflater and passes false for attachToRoot,
     * because RecyclerView attaches the row itself.
     */
    public BlackListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_black_list_adapter_item, parent, false);
        return new BlackListViewHolder(view);
    }

    /**
     * The full notifyDataSetChanged rebinds every row, which also refreshes the positions captured
     * by the long-click handlers. After removing index 2, the item that was at 3 is rebound with
     * position 2. An index outside the list throws IndexOutOfBoundsException from List.remove.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void setLongClickListener(LongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BlackListViewHolder) holder, position);
    }

    /**
     * The position is captured as final, so the long-click handler reports the index this row had
     * when it was last bound.
     */
    public void bindItem(BlackListViewHolder holder, final int position) {
        final UserBlackListInfo info = items.get(position);
        // Reset on every bind so a recycled row never keeps another background.
        holder.infoLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // A null or empty URL is replaced by an empty string. Both branches pass the same default
        // avatar drawable for both placeholder arguments.
        if (!TextUtils.isEmpty(info.getUrl())) {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.avatar, info.getUrl(),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        } else {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.avatar, "",
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }
        holder.nameText.setText(info.getNickName());
        // An empty or null description falls back to the default_brief string resource.
        if (TextUtils.isEmpty(info.getDetail())) {
            holder.detailText.setText(context.getResources().getString(R.string.default_brief));
        } else {
            holder.detailText.setText(info.getDetail());
        }
        holder.levelText.setText(String.valueOf(info.getLevel()));
        holder.levelText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, info.getLevel()));
        // The handler is replaced on each bind, so a recycled row reports its current item instead
        // of the one it showed before.
        holder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position, info);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        // Both branches set visibility so a recycled row does not keep the previous user's
        // official marker.
        if (info.getIsOfficial()) {
            holder.officialIcon.setVisibility(View.VISIBLE);
        } else {
            holder.officialIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }
}
