package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment2;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.route.AppRoutes;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.HomeInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.HomePagePresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.MyInfoAdapter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心(我的) tab: the user's own summary header plus the entry list, both drawn by
 * MyInfoAdapter. Every header tab and entry opens its screen through the AppRoutes service.
 */
public class PersonalCenterFragment extends BaseFragment2 implements HomeInfoContract.HomePageView {

    /**
     * Entry types, also the value MyInfoAdapter hands back on a click. The adapter draws 1 with the
     * unread badge, 2 with the diamond balance, 4 with level, VIP mark and VIP end time, 9 with the
     * verified text, and 5 as the last row without divider.
     */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_ACCOUNT = 2;
    public static final int TYPE_INCOME = 3;
    public static final int TYPE_GRADE = 4;
    public static final int TYPE_SETUP = 5;
    public static final int TYPE_RELEASE = 6;
    public static final int TYPE_VIP = 7;
    public static final int TYPE_AUTHORITY = 8;
    /**
     * showHomeInfo swaps an item between 8 and 9 according to the real-name state.
     */
    public static final int TYPE_AUTHORITY_VERIFIED = 9;

    /**
     * Header tab indices sent by MyInfoAdapter.
     */
    public static final int HEADER_CHARM = 0;
    public static final int HEADER_FOLLOW = 1;
    public static final int HEADER_FANS = 2;
    /**
     * There is no index 3; onHeaderClick ignores any index not listed.
     */
    public static final int HEADER_CONSUME = 4;
    public static final int HEADER_PHOTO = 5;

    /**
     * One row of the entry list.
     */
    public static class MenuItem {
        private final String title;
        /**
         * Not final because showHomeInfo rewrites the type of the real-name entry.
         */
        private int type;
        private final int iconRes;
        /**
         * Only the message entry's count is ever set, by setUnreadCount.
         */
        private int badgeCount;

        public MenuItem(String title, int type, int iconRes) {
            this.title = title;
            this.type = type;
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getBadgeCount() {
            return badgeCount;
        }

        public void setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
        }
    }

    /**
     * The list order is the row order under the header.
     */
    private final List<MenuItem> items = new ArrayList<>();
    private MyInfoAdapter adapter;
    private HomePagePresenter presenter;
    private HomePageInfoResponse homePageInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message entry must stay first: the adapter reads the badge from items.get(0).
        items.add(new MenuItem("我的消息", TYPE_MESSAGE, 0));
        items.add(new MenuItem("我的账户", TYPE_ACCOUNT, R.mipmap.ksyun_icon_account_headerimage));
        items.add(new MenuItem("我的收入", TYPE_INCOME, 0));
        items.add(new MenuItem("我的等级", TYPE_GRADE, 0));
        items.add(new MenuItem("我的会员", TYPE_VIP, 0));
        items.add(new MenuItem("我的发布", TYPE_RELEASE, 0));
        items.add(new MenuItem("实名认证", TYPE_AUTHORITY, 0));
        items.add(new MenuItem("设置", TYPE_SETUP, 0));

        // Style 1 needs the profile "HeaderView" module for its colours; without it style 0 is used.
        int style = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/profile");
        if (style != 1 || KsyunUIModule.getInstance()
                .getModuleItemByPageUriAndTagLevel1("ksyapp://route/profile", "HeaderView") == null) {
            style = 0;
        }
        // The adapter and items are created once per fragment here, not in onCreateView, so they
        // survive the view being rebuilt.
        adapter = new MyInfoAdapter(style, getActivity(), items, this);
        presenter = new HomePagePresenter(new HomePageApi(), this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab host re-attaches this fragment on every switch, so the data is fresh each time.
        refresh();
    }

    /**
     * Reloads the home page info and the unread message count.
     */
    public void refresh() {
        // The home info and the unread count are fetched independently. Either may arrive first,
        // and each updates only its own part of the list.
        presenter.queryHomePage(UserInfoManager.getUserInfo().getUserId());
        RemindMsgCacheApi.getAllUnreadMsgNumFromRongY(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A null count shows as zero, and a failed lookup clears the badge rather than
                // keeping an old value.
                setUnreadCount(count == null ? 0 : count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                setUnreadCount(0);
            }
        });
    }

    private void setUnreadCount(int count) {
        // This relies on the message entry staying first in items.
        items.get(0).setBadgeCount(count);
        // Item i sits at adapter position i + 1, after the header.
        adapter.notifyItemChanged(1);
    }

    @Override
    public void showHomeInfo(HomePageInfoResponse response) {
        homePageInfo = response;
        // The type is switched in both directions, so a later response without real-name auth
        // turns the verified row back.
        for (MenuItem item : items) {
            if (item.getType() == TYPE_AUTHORITY || item.getType() == TYPE_AUTHORITY_VERIFIED) {
                item.setType(response.isRealNameAuth() ? TYPE_AUTHORITY_VERIFIED : TYPE_AUTHORITY);
            }
        }
        adapter.setHomePageInfo(response);
        // The balance and level rows read the info too, not only the header.
        adapter.notifyDataSetChanged();
    }

    private AppRoutes routes() {
        return RouterManager.getInstance(getActivity()).getService();
    }

    private int getOpenId() {
        // Until the home info has arrived, the logged-in user's id is used as the open id.
        return homePageInfo != null ? homePageInfo.getOpenId() : UserInfoManager.getUserInfo().getUserId();
    }

    /**
     * 编辑资料
     */
    public void openMyInfo() {
        routes().openMyInfoModify();
    }

    /**
     * Header tabs: charm, follow, fans, consume and the avatar.
     */
    public void onHeaderClick(int index) {
        switch (index) {
            case HEADER_CHARM:
                routes().openCloudTicket(true, true, getOpenId());
                break;
            case HEADER_FOLLOW:
                routes().openMyAttention(true, true, getOpenId());
                break;
            case HEADER_FANS:
                routes().openMyFans(true, true, getOpenId());
                break;
            case HEADER_CONSUME:
                // The consume screen takes no user id.
                routes().openMyConsume(true, true);
                break;
            case HEADER_PHOTO:
                routes().openMyInfoModify();
                break;
            default:
                break;
        }
    }

    /**
     * Entry rows, by entry type.
     */
    public void onMenuItemClick(int type) {
        switch (type) {
            case TYPE_MESSAGE:
                routes().openMyMessage("personCenter");
                break;
            case TYPE_ACCOUNT:
                routes().openThirdPay();
                break;
            case TYPE_INCOME:
                routes().openMyIncome(true, true);
                break;
            case TYPE_GRADE:
                routes().openMyGrade(true, true);
                break;
            case TYPE_VIP:
                routes().openBuyVip(true, true, "我的会员");
                break;
            case TYPE_RELEASE:
                routes().openMyRelease();
                break;
            case TYPE_AUTHORITY:
            // Verified or not, the entry opens the same screen.
            case TYPE_AUTHORITY_VERIFIED:
                routes().openAuthentication(true, true);
                break;
            case TYPE_SETUP:
                // Before the home info has loaded, identity 0 is passed.
                routes().openMySetup(homePageInfo != null ? homePageInfo.getUserIdentity() : 0);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.OnRefreshMoney event) {
        // A balance change reloads only the home info, not the unread count.
        presenter.queryHomePage(UserInfoManager.getUserInfo().getUserId());
    }

    /**
     * Avatar audit result (sub type 9 or 10): the header shows the new avatar state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventAvatarCheckMsg event) {
        presenter.queryHomePage(UserInfoManager.getUserInfo().getUserId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventPrivateMsg event) {
        // A private message may change the unread count, so both parts are reloaded.
        refresh();
    }
}
