/*
 * Binds a list of recommended anchors into RecyclerView rows, each showing avatar, nickname, charm
 * count, level badge, a follow button and a live-status animation. onCreateViewHolder inflates one
 * row layout, and ItemViewHolder looks up its child views once. onBindViewHolder then fills those
 * views from the list element at the given position and wires click handlers that report back
 * through the optional OnItemActionListener. The constructor keeps the caller's list reference as
 * is, so later changes to that list only show after the usual RecyclerView notify calls.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.utils.ToolString;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

/**
 * 搜索推荐页适配器
 */
public class RecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemActionListener listener;
    private List<STAnchorRecommendInfo> anchors;

    public RecommendAdapter(Context context, List<STAnchorRecommendInfo> anchors) {
        this.context = context;
        this.anchors = anchors;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it.
        return anchors == null ? 0 : anchors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, final int position) {
        ItemViewHolder holder = (ItemViewHolder) holderBase;
        final STAnchorRecommendInfo info = anchors.get(position);
        // Holders are recycled, so the row background is reset to white on every bind.
        holder.userInfoLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Both branches use the default avatar as placeholder and failure image; a missing URL is
        // passed to the loader as an empty string.
        if(!TextUtils.isEmpty(info.getUrl())){
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.photoView, info.getUrl(), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }else{
            DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.photoView, "", context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }
        holder.nameView.setText(info.getNickName());
        SpannableStringBuilder s = new SpannableStringBuilder(ToolString.getString(info.getCharm()+"")+context.getResources().getString(R.string.live_charm));
        // The colored span runs from 0 to length minus 3, so exactly the last three characters
        // stay uncolored; e.g. charm 120 followed by a three-character label colors only "120".
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_primary_colors)), 0, s.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.contentView.setText(s);


        // Level 0 is shown as "1", but the badge background below is still looked up with the raw
        // level 0.
        if(info.getLevel()==0){
            holder.gradeView.setText("1");
        }else {
            holder.gradeView.setText(String.valueOf(info.getLevel()));
        }
        holder.gradeView.setBackgroundDrawable(UserUtils.getLevelIconByLevel(context, info.getLevel()));
        // A value of 1 shows the followed icon even on the user's own row; the own-row check only
        // runs otherwise. If the value is neither 1 nor 2 and the row is not the user's own, the
        // button keeps the state of its recycled holder.
        if (info.getIsConcern() == 1) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.mipmap.ksyun_btn_search_followed);
        } else if (info.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
            // same width.
            holder.followButton.setVisibility(View.INVISIBLE);
        } else if (info.getIsConcern() == 2) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setImageResource(R.mipmap.ksyun_btn_search_follow);
        }
        // The listener field is read at click time, so setListener after binding still works; info
        // and position are fixed at bind time.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (info.getIsConcern() == 1) {
                        // Passes true only for a value of 1; any other value, including 2, passes
                        // false.
                        listener.onFollowClick(true, position, info.getOpenId());
                    } else {
                        listener.onFollowClick(false, position, info.getOpenId());
                    }
                }
            }
        });
        // Live type 1 plays an animated GIF from the app's assets; any other value removes the
        // view with GONE.
        if (info.getLiveType() == 1) {
            holder.statusView.setVisibility(View.VISIBLE);
            DraweeImageLoader.loadImageAutoPlay(holder.statusView, "asset:///ksyun_live_status.gif",true);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        // Tapping a live anchor hands the whole info object to onLiveClick; any other anchor goes
        // to onEnterRoom with position, open id and nickname.
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (info.getLiveType() == 1) {
                        listener.onLiveClick(info);
                    } else {
                        listener.onEnterRoom(position, info.getOpenId(), info.getNickName());
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_search_recommend_adapter_item, parent, false);
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout userInfoLayout;
        private SimpleDraweeView photoView;
        private TextView nameView;
        private TextView gradeView;
        private TextView contentView;
        private ImageView followButton;
        private SimpleDraweeView statusView;

        public ItemViewHolder(View view) {
            super(view);
            userInfoLayout = (LinearLayout) view.findViewById(R.id.user_info_ll);
            photoView = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            gradeView = (TextView) view.findViewById(R.id.tv_grade);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            followButton = (ImageView) view.findViewById(R.id.btn_follow);
            statusView = (SimpleDraweeView) view.findViewById(R.id.btn_anchor_status);
        }
    }

    /**
     * Each callback runs only when a listener has been set through setListener.
     */
    public interface OnItemActionListener {
        void onLiveClick(STAnchorRecommendInfo info);

        /**
         * isFollow is true when the row is already followed, and openId is the anchor's open id.
         */
        void onFollowClick(boolean isFollow, int position, int openId);

        void onEnterRoom(int position, int openId, String nickName);
    }
}
