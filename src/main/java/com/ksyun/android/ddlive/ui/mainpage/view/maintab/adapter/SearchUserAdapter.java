/*
 * Binds search-result users into rows showing nickname, avatar, official badge, follow state, live
 * badge and level. The framework callbacks onCreateViewHolder and onBindViewHolder only delegate
 * to createUserViewHolder and bindViewHolder, which do the work. Follow state is checked against
 * the logged-in user from UserInfoManager so the follow icon is hidden on that user's own entry.
 * Clicks go through SearchUserListener: the follow icon reports whether the user is already
 * followed, and the row opens either a live room or a private chat depending on the live flag.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

/**
 * Description :搜索结果用户item
 */
public class SearchUserAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<STSearchUserInfo> userList;
    private SearchUserListener listener;
    private final LayoutInflater inflater;
    private int selectedPosition = 0;

    public SearchUserAdapter(Context context, List<STSearchUserInfo> userlist) {
        this.context = context;
        this.userList = userlist;
        inflater=LayoutInflater.from(context);
    }

    public SearchUserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.ksyun_search_item, null);
        return new SearchUserViewHolder(view);
    }

    public void setListener(SearchUserListener listener) {
        this.listener = listener;
    }

    public void bindViewHolder(SearchUserViewHolder holder, final int position) {

        // The item is final so the click listeners below can read it when they fire.
        final STSearchUserInfo user = userList.get(position);
        holder.titleText.setText(user.getNickName());
        // An empty head URL loads an empty string so only the default avatar placeholders show.
        if (!TextUtils.isEmpty(user.getHeadUrl())) {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.iconImage,user.getHeadUrl(),
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),true);
        } else {
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.iconImage, "",
                    context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),true);
        }

        if (user.isOfficial()) {
            //官方账号
            holder.officialIcon.setVisibility(View.VISIBLE);
        } else {
            holder.officialIcon.setVisibility(View.GONE);
        }

        //如果是关注过，显示为已关注图标
        if (user.getIsConcern() == 1) {
            // A concern flag of 1 shows the followed icon; any other value falls into the
            // not-followed branch.
            holder.favouriteIcon.setVisibility(View.VISIBLE);
            holder.favouriteIcon.setBackgroundResource(R.mipmap.ksyun_btn_search_followed);
        } else {
            // The open id is narrowed to int and compared with the logged-in user's id; on a match
            // the follow icon is hidden, so the own entry shows neither follow state.
            if ((int) user.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
                holder.favouriteIcon.setVisibility(View.GONE);
            } else {
                holder.favouriteIcon.setVisibility(View.VISIBLE);
                holder.favouriteIcon.setBackgroundResource(R.mipmap.ksyun_btn_search_follow);
            }
        }

        // Only a live flag of 1 shows the live badge; any other value hides it.
        if (user.getIsLive() == 1) {
            holder.livingIcon.setVisibility(View.VISIBLE);
            holder.livingIcon.setBackgroundResource(R.mipmap.ksyun_search_living);
        } else {
            holder.livingIcon.setVisibility(View.GONE);
        }
        //关注图标点击
        holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The followed flag passed on is taken from the item when clicked, and the click
                // is dropped when no listener is set.
                if (listener != null) {
                    if (user.getIsConcern() == 1) {
                        //已关注
                        listener.onFollowClick(true, position, user);
                    } else {
                        //未关注
                        listener.onFollowClick(false, position, user);
                    }
                }
            }
        });

        //获取等级图标
        if (UserUtils.getLevelIconByLevel(context, user.getLevel()) != null) {
            // The level badge is updated only when UserUtils returns an icon for the level;
            // otherwise its visibility and text are not changed here.
            holder.levelText.setVisibility(View.VISIBLE);

            // Level 0 is displayed as 1, so levels 0 and 1 both show "1" while level 7 shows "7".
            if (user.getLevel() == 0) {
                holder.levelText.setText("1");
            } else {
                holder.levelText.setText(String.valueOf(user.getLevel()));
            }
            holder.levelText.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, user.getLevel()));
        }

        // A live user (flag 1) goes to onLiveClick; anyone else goes to onChatClick with the bound
        // position, the open id narrowed to int and the nickname.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果在直播，进入直播间，否则进入私信
                if (user.getIsLive() == 1) {
                    listener.onLiveClick(user);
                } else {
                    listener.onChatClick(position, (int) user.getOpenId(), user.getNickName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the superclass default view type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is created by createUserViewHolder, so the cast to SearchUserViewHolder
        // matches.
        bindViewHolder((SearchUserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public interface SearchUserListener {
        //私信点击
        void onChatClick(int position, int openId, String nickName);

        //进入直播间
        void onLiveClick(STSearchUserInfo userInfo);

        //关注按钮点击
        void onFollowClick(boolean followed, int position, STSearchUserInfo userInfo);
    }

    /**
     * Caches the views of one result row; levelText is the only holder field that is not final.
     */
    class SearchUserViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        private final SimpleDraweeView iconImage;
        private final ImageView favouriteIcon;
        private final ImageView livingIcon;
        private final RelativeLayout layoutRoot;
        private TextView levelText;
        private final ImageView officialIcon;

        public SearchUserViewHolder(View view) {
            super(view);
            layoutRoot = (RelativeLayout) view.findViewById(R.id.search_user_item_layout);
            titleText = (TextView) view.findViewById(R.id.ksyun_search_result_item_title_tv);
            iconImage = (SimpleDraweeView) view.findViewById(R.id.ksyun_search_result_item_icon_img);
            favouriteIcon = (ImageView) view.findViewById(R.id.ksyun_search_result_item_favourite);
            livingIcon = (ImageView) view.findViewById(R.id.ksyun_search_result_item_living);
            levelText = (TextView) view.findViewById(R.id.ksyun_search_result_item_level);
            officialIcon = view.findViewById(R.id.item_user_info_official_iv);
        }
    }
}
