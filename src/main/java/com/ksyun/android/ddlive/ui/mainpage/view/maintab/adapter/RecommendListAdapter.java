/*
 * Binds host rows from a list of RecommendInfo to the layout chosen by ModuleLayoutSwitcher. The
 * shared fields go through RecommendListAdapter2.bindCommon with the full screen width, so the
 * cover is a square as wide as the screen. This adapter adds the avatar, the title and topic line
 * and the optional rank badge. Row and avatar taps go to the RecommendClickListener, if one is
 * set.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse.RecommendInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;

import java.util.List;

/**
 * One host per row (followed hosts list): avatar, name, square cover, title / topic, place and
 * viewer count, bound to the anchor list item layout.
 */
public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.ItemViewHolder> {

    private final Context context;
    private final List<RecommendInfo> recommendList;
    /**
     * Whether the day charm rank badge (1 to 3) is shown.
     */
    private final boolean showRank;
    /**
     * May be null; taps then do nothing.
     */
    private RecommendClickListener clickListener;

    public interface RecommendClickListener {
        /**
         * The row was tapped; position indexes the list given to the adapter.
         */
        void onItemClick(int position, RecommendInfo recommendInfo);

        /**
         * The host's avatar was tapped.
         */
        void onAnchorClick(int position, RecommendInfo recommendInfo);
    }

    public RecommendListAdapter(Context context, List<RecommendInfo> recommendList, boolean showRank) {
        this.context = context;
        this.recommendList = recommendList;
        this.showRank = showRank;
    }

    public void setOnRecommendClickListener(RecommendClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ModuleLayoutSwitcher.getRecommendListLayoutByType(), parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final RecommendInfo info = recommendList.get(position);
        // The full screen width is passed as the cover width, so 1080 px gives a 1080 by 1080
        // cover.
        RecommendListAdapter2.bindCommon(context, holder.coverImage, holder.nameText, holder.viewerCountText,
                holder.placeText, holder.liveTag, info, context.getResources().getDisplayMetrics().widthPixels);
        // httpUrlOrEmpty turns a non-http url into an empty one, so the default avatar shows.
        DraweeImageLoader.loadRoundedImageWithPlaceholders(holder.headerImage,
                RecommendListAdapter2.httpUrlOrEmpty(info.getAnchorUrl()),
                context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        // The line hides only when title and topic are both empty; when just one is present the
        // other is set to empty text, so a recycled row keeps no old text.
        if (TextUtils.isEmpty(info.getAnchorTitle()) && TextUtils.isEmpty(info.getTopicName())) {
            holder.topicLayout.setVisibility(View.GONE);
        } else {
            holder.topicLayout.setVisibility(View.VISIBLE);
            holder.contentText.setText(TextUtils.isEmpty(info.getAnchorTitle()) ? "" : info.getAnchorTitle());
            if (TextUtils.isEmpty(info.getTopicName())) {
                holder.topicText.setText("");
            } else {
                // The connector string goes on both sides of the topic name.
                String connector = context.getResources().getString(R.string.ksyun_topic_connector);
                holder.topicText.setText(connector + info.getTopicName() + connector);
            }
        }
        // Ranks outside 1 to 3, including 0, hide the badge, as does showRank false; setting GONE
        // keeps a recycled row from showing an old badge.
        int rank = info.getCharmDayRank();
        if (showRank && rank >= 1 && rank <= 3) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(rank == 1 ? R.mipmap.ksyun_rank_icon_first
                    : rank == 2 ? R.mipmap.ksyun_rank_icon_second : R.mipmap.ksyun_rank_icon_third);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, info);
                }
            }
        });
        // The avatar has its own listener, so tapping it reports onAnchorClick and not
        // onItemClick.
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAnchorClick(position, info);
                }
            }
        });
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headerImage;
        SimpleDraweeView coverImage;
        ImageView liveTag;
        TextView nameText;
        TextView viewerCountText;
        TextView contentText;
        TextView placeText;
        View topicLayout;
        TextView topicText;
        ImageView rankIcon;

        /**
         * The views are looked up once per inflated row. Each of these ids except the live tag
         * must exist in every layout ModuleLayoutSwitcher returns; bindCommon checks only the live
         * tag for null.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_player_header);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_player_cover);
            liveTag = (ImageView) itemView.findViewById(R.id.recommend_anthor_Tag);
            nameText = (TextView) itemView.findViewById(R.id.iv_player_name);
            viewerCountText = (TextView) itemView.findViewById(R.id.tv_player_viewer_count);
            contentText = (TextView) itemView.findViewById(R.id.tv_player_content_desc);
            placeText = (TextView) itemView.findViewById(R.id.tv_player_place);
            topicLayout = itemView.findViewById(R.id.item_anchor_list_topic_ll);
            topicText = (TextView) itemView.findViewById(R.id.item_anchor_list_topic_tv);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank_icon_recommend);
        }
    }
}
