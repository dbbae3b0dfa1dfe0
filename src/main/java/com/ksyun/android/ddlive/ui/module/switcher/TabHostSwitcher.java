package com.ksyun.android.ddlive.ui.module.switcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.MainTabFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RankListFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyMessageFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PersonalCenterFragment;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.UIModuleConfig;
import com.ksyun.android.ddlive.ui.module.bean.base.BaseStyle;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.widget.KsyunFragmentTabHost;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

import java.util.Iterator;
import java.util.List;

public class TabHostSwitcher {
    private KsyunFragmentTabHost mTabHost;
    private Context mContext;
    /**
     * Set during indicator building: the ProfilePage image in layout type 0, or the MessagePage
     * image in type 1. If no such tab is built it stays null and changeMessageViewBg does nothing;
     * if several matching items exist, the last one built wins.
     */
    private ImageView mChangeBgIv = null;
    private BaseStyle mChangeStyle;
    private UIModuleConfig mUIModuleConfig;
    private View.OnClickListener mOnClickListener;

    /**
     * The whole tab bar is built here, so the tab host must be ready to accept tabs when this
     * object is created.
     */
    public TabHostSwitcher(Context context, KsyunFragmentTabHost tabHost, View.OnClickListener listener) {
        this.mContext = context;
        this.mTabHost = tabHost;
        this.mUIModuleConfig = KsyunUIModule.getInstance().getUIModuleConfig();
        this.mOnClickListener = listener;
        switchUIByModuleType();
    }

    /**
     * Layout type 0 places the HomePage image at the left with a 40dp margin and the ProfilePage
     * image at the right with a 40dp margin. It centres and hides the image of every other tag, so
     * only those two show an icon.
     */
    private View getTabItemViewType0(ModuleItem item) {
        View tabItemView = LayoutInflater.from(mContext).inflate(R.layout.ksyun_live_main_tab_item, null);
        if (tabItemView != null) {
            ImageView tabItemImg = (ImageView) tabItemView.findViewById(R.id.tab_img);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabItemImg.getLayoutParams();
            switch (item.getTag()) {
                case "HomePage":
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.setMargins(ScreenSizeUtil.dip2px(mContext, 40), 0, 0, 0);
                    tabItemImg.setLayoutParams(params);
                    ImageViewSwitcher.changeCommonViewByStyle(tabItemImg, item.getStyle());
                    break;
                case "ProfilePage":
                    mChangeBgIv = tabItemImg;
                    mChangeStyle = item.getStyle();

                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.setMargins(0, 0, ScreenSizeUtil.dip2px(mContext, 40), 0);
                    tabItemImg.setLayoutParams(params);
                    // The initial badge state comes from the unread count cached at build time;
                    // later updates go through changeMessageViewBg.
                    ImageViewSwitcher.changeMessageViewByStyle(mChangeBgIv, item.getStyle(), RemindMsgCacheApi.getAlUnreadMsgNum());
                    break;
                default:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    tabItemImg.setLayoutParams(params);
                    tabItemImg.setVisibility(View.GONE);
                    break;
            }
        }
        return tabItemView;
    }

    /**
     * Layout type 1 stretches every tab image to fill its item and styles it the same way; only
     * the publish and message tabs get extra handling.
     */
    private View getTabItemViewType1(ModuleItem item) {
        View tabItemView = LayoutInflater.from(mContext).inflate(R.layout.ksyun_live_main_tab_item, null);
        if (tabItemView != null) {
            ImageView tabItemImg = (ImageView) tabItemView.findViewById(R.id.tab_img);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tabItemImg.setLayoutParams(params);
            ImageViewSwitcher.changeCommonViewByStyle(tabItemImg, item.getStyle());

            // Maps the tag to an action: 0 is publish (gets the click listener), 1 is message
            // (becomes the badge image), 2 is anything else.
            int paraStatus = 2;
            switch (item.getTag()) {
                case "MessagePage":
                    paraStatus = 1;
                    break;
                case "PublishPage":
                    paraStatus = 0;
                    break;
                default:
                    break;
            }

            switch (paraStatus) {
                case 0:
                    if (mOnClickListener != null) {
                        // The publish tab has no fragment (see setTabHostData), so this listener
                        // is what handles a tap on it; with a null listener the tap does nothing
                        // here.
                        tabItemImg.setOnClickListener(mOnClickListener);
                    }
                    break;
                case 1:
                    mChangeBgIv = tabItemImg;
                    mChangeStyle = item.getStyle();
                    ImageViewSwitcher.changeMessageViewByStyle(mChangeBgIv, item.getStyle(), RemindMsgCacheApi.getAlUnreadMsgNum());
                    break;
                default:
                    break;
            }
        }
        return tabItemView;
    }

    /**
     * Any page type other than 0 or 1 falls back to the type 0 layout.
     */
    private View getTabViewByType(ModuleItem item) {
        View tabItemView;
        switch (KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/main")) {
            case 0:
                tabItemView = getTabItemViewType0(item);
                break;
            case 1:
                tabItemView = getTabItemViewType1(item);
                break;
            default:
                tabItemView = getTabItemViewType0(item);
                break;
        }
        return tabItemView;
    }

    private void setTabHostData(ModuleItem module) {
        List<ModuleItem> data = module.getItems();
        KsyLog.d("UI_MODULE", "个数" + data.size());
        // In page type 0, PublishPage entries are removed from the list returned by getItems
        // before tabs are numbered. For example, [HomePage, PublishPage, ProfilePage] becomes two
        // tabs tagged "0" and "1".
        if (KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/main") == 0) {
            Iterator<ModuleItem> items = data.iterator();
            while (items.hasNext()) {
                ModuleItem item = items.next();
                if (item.getTag().equals("PublishPage")) {
                    items.remove();
                }
            }
        }
        // Each tab spec's tag is the item's position in the list. A tag not matched below adds no
        // tab, so the tags of the tabs that were added can skip numbers.
        for (int i = 0; i < data.size(); i++) {
            KsyLog.d("UI_MODULE", "tag:" + data.get(i).getTag());
            switch (data.get(i).getTag()) {
                case "HomePage":
                    mTabHost.addTab(mTabHost.newTabSpec(i + "")
                                    .setIndicator(getTabViewByType(data.get(i))),
                            MainTabFragment.class, null);
                    break;
                case "RankPage":
                    mTabHost.addTab(mTabHost.newTabSpec(i + "")
                                    .setIndicator(getTabViewByType(data.get(i))),
                            RankListFragment.class, null);
                    break;
                case "PublishPage":
                    // A publish tab is added only for page type 1, and with no fragment class. For
                    // page types other than 0 and 1, PublishPage is neither removed nor added.
                    if (KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/main") == 1) {
                        mTabHost.addTab(mTabHost.newTabSpec(i + "")
                                        .setIndicator(getTabViewByType(data.get(i))),
                                null, null);
                    }
                    break;
                case "MessagePage":
                    mTabHost.addTab(mTabHost.newTabSpec(i + "")
                                    .setIndicator(getTabViewByType(data.get(i))),
                            MyMessageFragment.class, null);
                    break;
                case "ProfilePage":
                    mTabHost.addTab(mTabHost.newTabSpec(i + "").setIndicator(getTabViewByType(data.get(i))), PersonalCenterFragment.class, null);
                    break;
            }
        }
        KsyLog.d("--->tabhost 个数" + mTabHost.getChildCount());
    }

    private void switchUIByModuleType() {
        //主页tabs
        ModuleItem moduleItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/main", "Tabbar");
        // A colour value of -1 leaves the tab host's existing background as it is.
        if (moduleItem.getStyle().getBgColorInt() != -1) {
            mTabHost.setBackgroundColor(moduleItem.getStyle().getBgColorInt());
        }
        setTabHostData(moduleItem);
    }

    /**
     * The count is reduced to 1 or 0 before restyling, so any positive number of unread messages
     * gives the same look.
     */
    public void changeMessageViewBg(int num) {
        if (mChangeBgIv != null) {
            if (num > 0) {
                ImageViewSwitcher.changeMessageViewByStyle(mChangeBgIv, mChangeStyle, 1);
            } else {
                ImageViewSwitcher.changeMessageViewByStyle(mChangeBgIv, mChangeStyle, 0);
            }
        }
    }
}
