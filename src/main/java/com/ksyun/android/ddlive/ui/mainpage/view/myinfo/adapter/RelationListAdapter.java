/*
 * Lists related users (AnchorRelationUserInfo), reusing the blacklist row layout with an extra
 * follow button. Each row shows avatar, name, description, level badge, official marker and a
 * followed or not-followed icon. Follow-button taps and avatar taps go to optional listeners by
 * position. The adapter never changes relation state itself: the icon only changes once the item's
 * relation value is updated and the row is rebound. The follow button is hidden on the logged-in
 * user's own row.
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
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class RelationListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RelationLisResponse.AnchorRelationUserInfo> items;
    private LayoutInflater inflater;
    private FollowListener followListener;
    private AvatarListener avatarListener;

    /**
     * follow is the requested new state: true asks to follow a user not followed yet, false asks
     * to unfollow.
     */
    public interface FollowListener {
        void onFollowToggle(int position, boolean follow);
    }

    /**
     * The index is the adapter position, which here equals the list index because there is no
     * header.
     */
    public interface AvatarListener {
        void onAvatarClick(int index);
    }

    public void setAvatarClickListener(AvatarListener avatarListener) {
        this.avatarListener = avatarListener;
    }

    public void setFollowClickListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    public static class RelationViewHolder extends RecyclerView.ViewHolder {

        LinearLayout infoLayout;

        public SimpleDraweeView avatar;//头像
        public TextView nameText;//名字
        public TextView levelText;//等级
        public TextView descText;//个人描述
        public ImageView followIcon;//和ta的关系

        private final ImageView officialIcon;

        public RelationViewHolder(View view) {
            super(view);
            infoLayout = (LinearLayout) view.findViewById(R.id.user_info_ll);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            levelText = (TextView) view.findViewById(R.id.tv_grade);
            descText = (TextView) view.findViewById(R.id.tv_content);
            followIcon = (ImageView) view.findViewById(R.id.btn_follow);
            officialIcon = (ImageView) view.findViewById(R.id.item_user_info_official_iv);
        }
    }

    public RelationListAdapter(Context context, List<RelationLisResponse.AnchorRelationUserInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as BlackListAdapter, with attachToRoot false so
        // RecyclerView attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_black_list_adapter_item, parent, false);
        return new RelationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RelationViewHolder viewHolder = (RelationViewHolder) holder;
        final RelationLisResponse.AnchorRelationUserInfo user = items.get(position);
        // Reset on every bind so recycled rows all share the same background.
        viewHolder.infoLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (!TextUtils.isEmpty(user.getUrl())) {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(viewHolder.avatar, user.getUrl(),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        } else {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(viewHolder.avatar, "",
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }
        // Made visible before the own-user check so a recycled row that was hidden for the current
        // user shows the button again.
        viewHolder.followIcon.setVisibility(View.VISIBLE);
        // The icon reflects isRelationValue: the followed image when true, the follow image
        // otherwise.
        if (user.isRelationValue()) {
            viewHolder.followIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ksyun_btn_search_followed));
        } else {
            viewHolder.followIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ksyun_btn_search_follow));
        }
        // Compares the row's openId with the logged-in user's id, read from UserInfoManager on
        // every bind.
        if (user.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            viewHolder.followIcon.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(user.getName());
        // An empty or null description falls back to the default_brief string.
        if (TextUtils.isEmpty(user.getUserDesc())) {
            viewHolder.descText.setText(context.getResources().getString(R.string.default_brief));
        } else {
            viewHolder.descText.setText(user.getUserDesc());
        }
        // Level 0 is displayed as "1", but the badge drawable below is still chosen from the raw
        // level, so a level-0 user gets the level-0 badge with the text "1".
        if (user.getLevel() == 0) {
            viewHolder.levelText.setText("1");
        } else {
            viewHolder.levelText.setText(String.valueOf(user.getLevel()));
        }
        viewHolder.levelText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, user.getLevel()));
        if (user.isOfficial()) {
            viewHolder.officialIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.officialIcon.setVisibility(View.GONE);
        }

        // Sends the opposite of the current relation: a followed user produces
        // onFollowToggle(position, false), and a user not followed produces true. It does nothing
        // if no listener is set.
        viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followListener != null) {
                    if (user.isRelationValue()) {
                        followListener.onFollowToggle(position, false);
                    } else {
                        followListener.onFollowToggle(position, true);
                    }
                }
            }
        });
        // Ignored while no avatar listener is set; otherwise it reports the position captured at
        // bind time.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (avatarListener != null)
                    avatarListener.onAvatarClick(position);
            }
        });
    }
}
