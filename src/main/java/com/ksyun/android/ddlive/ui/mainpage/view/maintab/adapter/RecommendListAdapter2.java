/*
 * Binds host cells for a two-column grid and holds the binding helpers both host adapters use.
 * onBindViewHolder passes half the screen width to bindCommon. bindCommon sizes the cover as a
 * square, loads it through httpUrlOrEmpty, and sets name, viewer count, place and live tag.
 * RecommendListAdapter calls the same two static methods with the full screen width. A cell tap
 * goes to the RecommendClickListener when one is set.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.os.Build;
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
 * Newest hosts in a two-column grid: square cover, name, place and viewer count, bound to the
 * newest item layout (the lower-version one before Lollipop).
 */
public class RecommendListAdapter2 extends RecyclerView.Adapter<RecommendListAdapter2.GridViewHolder> {

    /**
     * The cover width is the screen width divided by this, e.g. 1080 px / 2 = 540 px.
     */
    private static final int SPAN_COUNT = 2;
    private final Context context;
    private final List<RecommendInfo> recommendList;
    private RecommendClickListener clickListener;

    public interface RecommendClickListener {
        /**
         * The cell was tapped; position indexes the list given to the adapter.
         */
        void onItemClick(int position, RecommendInfo info);
    }

    public RecommendListAdapter2(Context context, List<RecommendInfo> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
    }

    public void setRecommendClickListener(RecommendClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // API 21 (Lollipop) and later get the newest layout, older versions the lower-version one.
        int layout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? ModuleLayoutSwitcher.getNewestListLayoutByType()
                : ModuleLayoutSwitcher.getNewestListLowerLayoutByType();
        return new GridViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, final int position) {
        final RecommendInfo info = recommendList.get(position);
        bindCommon(context, holder.coverImage, holder.nameText, holder.viewerCountText, holder.placeText,
                holder.liveTag, info, context.getResources().getDisplayMetrics().widthPixels / SPAN_COUNT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, info);
                }
            }
        });
    }

    /**
     * Only http(s) urls are loaded; anything else loads nothing so the placeholder shows.
     */
    static String httpUrlOrEmpty(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http") ? url : "";
    }

    /**
     * Binds the views both host lists share. The cover is made a square as wide as coverWidth.
     * Play type 2 (a replay) hides the live tag.
     */
    static void bindCommon(Context context, SimpleDraweeView coverImage, TextView nameText, TextView viewerCountText,
                           TextView placeText, ImageView liveTag, RecommendInfo info, int coverWidth) {
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        // With no layout params, or a width of 0 or less, the cover keeps the size the layout gave
        // it.
        if (params != null && coverWidth > 0) {
            params.width = coverWidth;
            params.height = coverWidth;
            coverImage.setLayoutParams(params);
        }
        DraweeImageLoader.loadImageWithPlaceholders(coverImage, httpUrlOrEmpty(info.getThumbnail()),
                context.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon),
                context.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon));
        nameText.setText(TextUtils.isEmpty(info.getAnchorName()) ? "" : info.getAnchorName());
        // The viewer count is shown as the plain number, unlike the profile screen's charm value.
        viewerCountText.setText(String.valueOf(info.getRoomUserNumber()));
        // The default "在火星?" location gives way to the host's own position when there is one.
        String place = info.getLocation();
        if ("在火星?".equals(place) && !TextUtils.isEmpty(info.getAnchorPos())) {
            place = info.getAnchorPos();
        }
        // A null or empty place shows as empty text.
        placeText.setText(TextUtils.isEmpty(place) ? "" : place);
        // A layout without the live tag gives null here and the tag is skipped; play types other
        // than 2 show it.
        if (liveTag != null) {
            liveTag.setVisibility(info.getPlayType() == 2 ? View.GONE : View.VISIBLE);
        }
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;
        ImageView liveTag;
        TextView nameText;
        TextView viewerCountText;
        TextView placeText;

        public GridViewHolder(View itemView) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_player_cover);
            liveTag = (ImageView) itemView.findViewById(R.id.recommend_anthor_Tag);
            nameText = (TextView) itemView.findViewById(R.id.iv_player_name);
            viewerCountText = (TextView) itemView.findViewById(R.id.tv_player_viewer_count);
            placeText = (TextView) itemView.findViewById(R.id.tv_player_place);
        }
    }
}
