package com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse.RecommendInfo;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.module.switcher.ImageViewSwitcher;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.CycleViewPager;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {

    /**
     * Assigned only when a banner row holder is constructed, so it is null until the banner row is
     * first created and again after release; callers must null-check it.
     */
    public CycleViewPager bannerPager;
    /**
     * 封面圆角半径，随页面类型变化
     */
    private static float cornerRadius = 20;
    /**
     * The banner row is present exactly when this list is non-empty; it is read on every count,
     * type and bind call, so it must not be null.
     */
    List<STBannerInfo> banners = new ArrayList<>();
    private Context context;
    private List<RecommendInfo> recommendList;
    private View bannerView;
    /**
     * View type of the banner row; recommendation rows use the superclass default type 0, so the
     * two never collide.
     */
    private final int bannerViewType = 1;
    private LayoutInflater inflater;
    private BannerClickListener bannerClickListener;
    private RecommendItemListener itemClickListener;
    /**
     * Single-element shadow list handed to the cover loader; it is rebuilt each time a
     * recommendation holder is created, so it is null until the first such holder exists.
     */
    private List<Drawable> shadowDrawables;
    private ModuleItem itemModule;
    private ModuleItem liveModule;
    private ModuleItem replayModule;
    private int pageType;

    public RecommendAdapter(Context context, List<RecommendInfo> recommendList, List<STBannerInfo> banners) {
        this.context = context;
        this.recommendList = recommendList;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
        // The three module lookups and the page type are read once here, so an existing adapter
        // keeps the styles it found at construction.
        itemModule = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/livelist",
                "ItemView");
        liveModule = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel2("ksyapp://route/livelist",
                "LiveView");
        replayModule = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel2("ksyapp://route/livelist",
                "ReplayView");
        pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/livelist");
    }

    /**
     * Drops the banner view, pager and banner listener while keeping the item listener and data
     * lists; afterwards setBannerWheelEnabled does nothing until a new banner holder is created.
     */
    public void release() {
        bannerView = null;
        bannerPager = null;
        bannerClickListener = null;
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public void setItemClickListener(RecommendItemListener listener) {
        this.itemClickListener = listener;
    }

    public void setBannerWheelEnabled(boolean enabled) {
        if (bannerPager != null) {
            bannerPager.setWheel(enabled);
        }
    }

    @Override
    public int getItemCount() {
        // With banners the count is one more than the recommendations, e.g. 5 recommendations and
        // 2 banners give 6 rows; a null recommendation list yields 0 even when banners exist.
        int itemCount = 0;
        if (banners.size() > 0) {
            if (recommendList != null) {
                itemCount = recommendList.size() + 1;
            }
        } else {
            if (recommendList != null) {
                itemCount = recommendList.size();
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (banners.size() > 0 && position == 0) {
            return bannerViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {

        }
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            // Converts the adapter position into an index into recommendList: with a banner row,
            // position 3 maps to index 2; without one the two are equal.
            int currentPosition = position;
            if (banners.size() > 0) {
                currentPosition--;
            }
            final RecommendInfo info = recommendList.get(currentPosition);

            // cornerRadius is static, so this choice is shared by every instance of the adapter;
            // page type 1 gives square cover corners and any other value gives 20.
            switch (pageType) {
                case 0:
                    cornerRadius = 20;
                    break;
                case 1:
                    cornerRadius = 0;
                    break;
                default:
                    cornerRadius = 20;
                    break;
            }

            if (itemModule != null) {
                recommendViewHolder.viewerCountText.setTextColor(itemModule.getStyle().getTxtColorInt());
            }

            // Play type 2 gets the replay tag style; every other play type gets the live tag
            // style.
            if (info.getPlayType() == 2){
                if (replayModule != null) {
                    ImageViewSwitcher.changeCommonViewByStyle(recommendViewHolder.anchorTag, replayModule.getStyle());
                }
            }else {
                if (liveModule != null) {
                    ImageViewSwitcher.changeCommonViewByStyle(recommendViewHolder.anchorTag, liveModule.getStyle());
                }
            }

            if (!TextUtils.isEmpty(info.getAnchorName())) {
                recommendViewHolder.nameText.setText(info.getAnchorName());
            } else {
                recommendViewHolder.nameText.setText("");
            }

            // An avatar URL must be non-empty and contain "http"; anything else loads an empty URL
            // so only the default avatar placeholders show.
            if (!TextUtils.isEmpty(info.getAnchorUrl()) && info.getAnchorUrl().contains("http")){
                DraweeImageLoader.loadRoundedImageWithPlaceholders(recommendViewHolder.headerImage, info.getAnchorUrl(),
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),true);
            }else{
                DraweeImageLoader.loadRoundedImageWithPlaceholders(recommendViewHolder.headerImage, "",
                        context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),true);
            }

            // Forces the cover to a square as wide as the screen, e.g. a 1080-pixel-wide screen
            // gives a 1080 by 1080 cover.
            ViewGroup.LayoutParams params = recommendViewHolder.coverImage.getLayoutParams();
            params.width = ScreenSizeUtil.getScreenWidth(context);
            params.height = params.width;
            recommendViewHolder.coverImage.setLayoutParams(params);

            // Only a thumbnail containing "http" goes through the shadowed loader; otherwise an
            // empty URL is loaded with the default background as placeholder and failure image,
            // using the same corner radius.
            if (!TextUtils.isEmpty(info.getThumbnail()) && info.getThumbnail().contains("http")) {
                DraweeImageLoader.loadImageWithHierarchy(
                        recommendViewHolder.coverImage,
                        info.getThumbnail(),
                        shadowDrawables,
                        context.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon),
                        context.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon),
                        context,
                        cornerRadius,
                        0);
            } else {
                DraweeImageLoader.loadImageWithRadii(recommendViewHolder.coverImage, "",
                        context.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon),
                        context.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon),false,cornerRadius,0);
            }

            // The topic row is hidden only when both title and topic are empty; when either is
            // set, the missing one is cleared to an empty string so a recycled row shows no
            // earlier text.
            if (TextUtils.isEmpty(info.getAnchorTitle()) && TextUtils.isEmpty(info.getTopicName())) {
                recommendViewHolder.topicLayout.setVisibility(View.GONE);
            } else {
                recommendViewHolder.topicLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getAnchorTitle())) {
                    //如果描述不为空
                    recommendViewHolder.contentText.setText(info.getAnchorTitle());
                } else {
                    recommendViewHolder.contentText.setText("");
                }
                if (!TextUtils.isEmpty(info.getTopicName())) {
                    // The topic name is wrapped on both sides by the same connector string
                    // resource.
                    recommendViewHolder.topicText.setText(context.getResources().getString(R.string.ksyun_topic_connector) + info.getTopicName()
                            + context.getResources().getString(R.string.ksyun_topic_connector));
                } else {
                    recommendViewHolder.topicText.setText("");
                }
            }
            // A location equal to the fixed placeholder string is replaced by the anchor position
            // when one is present; an empty location does not write the place text at all.
            if (!TextUtils.isEmpty(info.getLocation())) {
                if (info.getLocation().equals("在火星?") && !TextUtils.isEmpty(info.getAnchorPos())) {
                    LogUtil.d("locationDefault", info.getAnchorPos());
                    recommendViewHolder.placeText.setText(info.getAnchorPos());
                } else {
                    recommendViewHolder.placeText.setText(info.getLocation());
                }
            }
            // Concatenation with an empty string turns the numeric viewer count into text.
            recommendViewHolder.viewerCountText.setText(info.getRoomUserNumber() + "");

            // Both listeners capture the zero-based list index rather than the adapter position,
            // together with the item bound here, so callers get an index that ignores the banner
            // row.
            final int clickPosition = currentPosition;
            recommendViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(clickPosition, info);
                    }
                }
            });

            recommendViewHolder.headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAvatarClick(clickPosition, info);
                    }
                }
            });
            // Daily charm ranks 1 to 3 show their matching badge; rank 0 and any other value hide
            // it.
            if (0 != info.getCharmDayRank()) {
                recommendViewHolder.rankIcon.setVisibility(View.VISIBLE);
                if (info.getCharmDayRank() == 1) {
                    recommendViewHolder.rankIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ksyun_rank_icon_first));
                } else if (info.getCharmDayRank() == 2) {
                    recommendViewHolder.rankIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ksyun_rank_icon_second));
                } else if (info.getCharmDayRank() == 3) {
                    recommendViewHolder.rankIcon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ksyun_rank_icon_third));
                } else {
                    recommendViewHolder.rankIcon.setVisibility(View.GONE);
                }
            } else {
                recommendViewHolder.rankIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The banner check repeats the one in getItemViewType, so a banner type requested after
        // the banner list became empty falls through to a recommendation holder.
        if (viewType == bannerViewType && banners.size() > 0) {
            // The inflated banner row is kept in bannerView until release clears it.
            bannerView = inflater.inflate(ModuleLayoutSwitcher.getBannerLayoutByType(), parent, false);
            holder = new BannerViewHolder(bannerView);
        } else {
            View view = inflater.inflate(ModuleLayoutSwitcher.getRecommendListLayoutByType(), parent, false);
            holder = new RecommendViewHolder(view);
            shadowDrawables = new ArrayList<>();
            shadowDrawables.add(context.getResources().getDrawable(R.mipmap.ksyun_shadow_all));
        }
        return holder;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(View itemView) {
            super(itemView);
            // Assigning the outer adapter's field here is what lets setBannerWheelEnabled and
            // release reach the pager.
            bannerPager = itemView.findViewById(R.id.cycle_view);
            assert bannerPager != null;
            bannerPager.setIndicators(R.mipmap.ad_select, R.mipmap.ad_unselect);
            // The stored banner_showTime is treated as seconds; 0 falls back to a 3000 ms delay,
            // and e.g. 5 becomes 5000 ms.
            int bannerItemTime = PreferencesUtil.getInt("banner_showTime");
            int itemTime = bannerItemTime * 1000;

            if (bannerItemTime == 0) {
                bannerPager.setDelay(3000);
            } else {
                bannerPager.setDelay(itemTime);
            }
            bannerPager.setData(banners, new CycleViewPager.ImageCycleViewListener() {
                @Override
                public void onImageClick(STBannerInfo bannerInfo, int position, View imageView) {
                    // While the pager is cycling, the reported position is reduced by one before
                    // it reaches the listener, e.g. 1 becomes 0.
                    if (bannerPager.isCycle()) {
                        position = position - 1;
                    }
                    bannerClickListener.onBannerClick(bannerInfo, position, imageView);
                }
            });
        }
    }

    /**
     * Holds the views of one recommendation row, looked up once so binding needs no further
     * findViewById calls.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView headerImage;
        SimpleDraweeView coverImage;
        ImageView anchorTag;
        TextView nameText;
        TextView viewerCountText;
        TextView contentText;
        TextView placeText;
        RelativeLayout nameLayout;
        LinearLayout topicLayout;
        TextView topicText;
        private final ImageView rankIcon;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.iv_player_header);
            coverImage = itemView.findViewById(R.id.iv_player_cover);
            anchorTag = itemView.findViewById(R.id.recommend_anthor_Tag);
            nameText = itemView.findViewById(R.id.iv_player_name);
            viewerCountText = itemView.findViewById(R.id.tv_player_viewer_count);
            contentText = itemView.findViewById(R.id.tv_player_content_desc);
            placeText = itemView.findViewById(R.id.tv_player_place);
            nameLayout = itemView.findViewById(R.id.item_anchor_list_name_rl);
            topicLayout = itemView.findViewById(R.id.item_anchor_list_topic_ll);
            topicText = itemView.findViewById(R.id.item_anchor_list_topic_tv);
            rootView = itemView;
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank_icon_recommend);
        }
    }

    public interface BannerClickListener {
        void onBannerClick(STBannerInfo bannerInfo, int position, View view);
    }

    /**
     * Receives row and avatar clicks; both get the zero-based recommendation index and the item
     * that was bound when the click listener was set.
     */
    public interface RecommendItemListener {
        void onItemClick(int position, RecommendInfo recommendInfo);

        void onAvatarClick(int position, RecommendInfo recommendInfo);
    }
}
