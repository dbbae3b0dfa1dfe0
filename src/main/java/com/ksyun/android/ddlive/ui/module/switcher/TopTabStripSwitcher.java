/*
 * Applies the main page's UI module configuration to the top navigation area when the switcher is
 * constructed. switchLayout runs first and styles the bar background, the search icon and the rank
 * icon. switchTabStrip then sets the tab strip's colours and text sizes according to the page
 * type. Each styling step is skipped when its configuration item is absent, so those views keep
 * their current look.
 */
package com.ksyun.android.ddlive.ui.module.switcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.widget.PagerSlidingTabStrip;

public class TopTabStripSwitcher {
    private PagerSlidingTabStrip mIndicator;
    private Context mContext;
    private View mLayout;
    private ImageView mSearchView;
    private ImageView mRankView;

    public TopTabStripSwitcher(Context context, PagerSlidingTabStrip indicator, View layout, ImageView searchView, ImageView rankView) {
        this.mIndicator = indicator;
        this.mContext = context;
        this.mLayout = layout;
        this.mSearchView = searchView;
        this.mRankView = rankView;
        switchLayout();
        switchTabStrip();
    }

    /**
     * Looks up three items separately; the "NaviView" bar is found by a level-1 tag and the two
     * buttons by level-2 tags, and a missing item skips only its own view.
     */
    private void switchLayout() {
        ModuleItem item = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/main", "NaviView");
        if (item != null) {
            // As in TabHostSwitcher, a colour of -1 leaves the layout's background unchanged.
            if (item.getStyle().getBgColorInt() != -1) {
                KsyLog.d("UI_MODULE", "" + item.getStyle().getBgColor());
                mLayout.setBackgroundColor(item.getStyle().getBgColorInt());
            }
        }
        ModuleItem item2 = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel2("ksyapp://route/main", "SearchButton");
        if (item2 != null) {
            KsyLog.d("UI_MODULE", "" + item2.getStyle().getIcon());
            ImageViewSwitcher.changeCommonViewByStyle(mSearchView, item2.getStyle());
        }

        ModuleItem item3 = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel2("ksyapp://route/main", "RankButton");
        if (item3 != null) {
            KsyLog.d("UI_MODULE", "" + item3.getStyle().getIcon());
            ImageViewSwitcher.changeCommonViewByStyle(mRankView, item3.getStyle());
        }
    }

    /**
     * Every page type takes its text colours from the "FollowItem" style and uses selection type
     * 1. Without that item nothing is changed, not even the sizes.
     */
    private void switchTabStrip() {
        int pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/main");
        ModuleItem item = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel2("ksyapp://route/main", "FollowItem");
        if (item == null) {
            return;
        }

        switch (pageType) {
            case 0:
                mIndicator.setTextColor(item.getStyle().getTxtSelectColorInt(), item.getStyle().getTxtColorInt());
                mIndicator.setIndicatorColor(mContext.getResources().getColor(R.color.live_primary_colors));
                mIndicator.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.app_24dp));
                mIndicator.setTextSelectSize(mContext.getResources().getDimensionPixelSize(R.dimen.app_30dp));
                mIndicator.setTextSelectType(1);
                break;
            // Page type 1 uses the selected-text colour for the indicator and 16dp for both normal
            // and selected text, so selection changes only the colour.
            case 1:
                mIndicator.setTextColor(item.getStyle().getTxtSelectColorInt(), item.getStyle().getTxtColorInt());
                mIndicator.setIndicatorColor(item.getStyle().getTxtSelectColorInt());
                mIndicator.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.app_16dp));
                mIndicator.setTextSelectSize(mContext.getResources().getDimensionPixelSize(R.dimen.app_16dp));
                mIndicator.setTextSelectType(1);
                break;
            // Types 0, 2 and any other value use the primary colour resource for the indicator and
            // enlarge selected text from 24dp to 30dp.
            case 2:
            default:
                mIndicator.setTextColor(item.getStyle().getTxtSelectColorInt(), item.getStyle().getTxtColorInt());
                mIndicator.setIndicatorColor(mContext.getResources().getColor(R.color.live_primary_colors));
                mIndicator.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.app_24dp));
                mIndicator.setTextSelectSize(mContext.getResources().getDimensionPixelSize(R.dimen.app_30dp));
                mIndicator.setTextSelectType(1);
                break;
        }
    }
}
