/*
 * Shows a vertical recommendation feed whose adapter holds both a banner list and the item list,
 * each loaded through RecommendPresenter2. onViewCreated creates the list, views, adapter and
 * presenter in that order, then asks for banners and a first, fresh page. Results come back
 * through onBannersLoaded and onDataLoaded, which refill the lists the adapter holds and notify
 * it. onResume and onPause switch the banner wheel and analytics paging, and onResume asks for
 * locally stored banners while none are held. Clicks route video items to playback, other items to
 * the live room, avatars to the user page and banners by link path.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.RefreshFragment;
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.MainPageApi;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.BannerContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RecommendPresenter2;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.RecommendAdapter;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.RecyclerViewItemAnimator;
import com.ksyun.android.ddlive.ui.widget.WrapContentLinearLayoutManager;
import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐视图
 */
public class RecommendFragment  extends RefreshFragment  implements
        View.OnClickListener,
        RecommendAdapter.RecommendItemListener,
        BannerContract.RecommendView,
        RecommendAdapter.BannerClickListener{

    //数据Adapter
    private RecommendAdapter adapter;

    //内容数据
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendList;

    /**
     * 当前所在的上下文环境
     */
    private  Context context;

    /**
     * Logcat打印的TAG 代表当前页面
     */

    private static final String PAGE_NAME = RecommendFragment.class.getSimpleName();

    /**
     * 下拉刷新布局
     */
    private KsyunSwipeRefreshLayout refreshLayout;

    /**
     * 上下拉监听
     */
    private RecommendRefreshListener refreshListener;

    /**
     * 内容recyclerView
     */

    private RecyclerView recyclerView;

    /**
     * 中介的presenter
     */
    private RecommendPresenter2 presenter;

    /**
     * 网络的api数据
     */
    private IMainPageAPi api;

    /**
     * 无数据时候展示的layout
     */
    private RelativeLayout noDataLayout;


    /**
     * Used only by enterLiveRoom to turn the filtered live items into JSON.
     */
    private Gson gson;

    /**
     * Created with the fragment and given to the adapter in initRecyclerView; onBannersLoaded
     * refills this same object instead of replacing it, so the adapter keeps seeing it.
     */
    List<STBannerInfo> bannerList = new ArrayList<>();

    /**
     * 创建时候调用一次 创建布局
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gson = new Gson();
        // The layout must contain swipe_refresh, mRecycleView and rl_no_data, which initViews
        // looks up and uses without null checks.
        return inflater.inflate(ModuleLayoutSwitcher.getRecommendFragmentLayoutByType(),
                container, false);
    }

    /**
     * 为UI绑定数据
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // Must be created before initViews/initRecyclerView, which hands this list to the adapter.
        recommendList = new ArrayList<>();
        // initViews must run before initRecyclerView, which uses the recyclerView that initViews
        // finds.
        initViews(view);
        initRecyclerView();
        api = new MainPageApi();
        // The presenter is created after the adapter so results it delivers can be shown; both
        // loads need it, so they come last.
        presenter = new RecommendPresenter2(api, this, getActivity());
        loadBanners();
        loadData(true);
    }



    /**
     * 页面恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        // The adapter exists here because onViewCreated runs before onResume; the banner wheel
        // runs only while the page is resumed.
        adapter.setBannerWheelEnabled(true);

        // An empty banner list on resume, such as after a failed first load, triggers a load from
        // local storage.
        if (bannerList!=null&&bannerList.size()==0) {
            KsyLog.d(PAGE_NAME, "RecommendFragment onResume mSTBannerInfoList.size() == " + bannerList.size());
            presenter.loadBannersFromLocal();
        }
    }

    /**
     * 暂停更新
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        // Pairs with onResume: stops the banner wheel and ends the analytics page while the
        // fragment is not resumed.
        adapter.setBannerWheelEnabled(false);

    }

    /**
     * 刷新监听
     */
    private class RecommendRefreshListener extends KsyunSwipeRefreshUtil{
        private RecommendRefreshListener(KsyunSwipeRefreshLayout refreshLayout){
            super(refreshLayout);
        }

        @Override
        public void onLoadMore() {
            super.onLoadMore();
            // false appends another page; onRefresh below passes true to replace the list.
            loadData(false);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            loadData(true);
        }
    }

    /**
     * 初始化View
     */
    private void initViews(View view) {
        refreshLayout = (KsyunSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshListener = new RecommendRefreshListener(refreshLayout);
        refreshLayout.setOnPullRefreshListener(refreshListener);
        refreshLayout.setOnPushLoadMoreListener(refreshListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        noDataLayout.setOnClickListener(this);
    }

    /**
     * 刷新数据
     * @param isRefresh
     */
    private void loadData(boolean isRefresh){
        presenter.refresh(isRefresh);
    }

    /**
     * 加载banner
     */
    private void loadBanners(){
        LogUtil.d("lxxx","qwerrtyutu");
        presenter.loadBanners();
    }



    /**
     * banner加载完成后更新列表
     * @param list
     */
    @Override
    public void onBannersLoaded(List<STBannerInfo> list ){
        // Cleared and refilled in place because the adapter holds this list object; an empty
        // result clears all banners.
        if (bannerList != null) {
            bannerList.clear();
            bannerList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据加载完成后更新UI view
     *
     * @param list
     * @param isFresh
     */
    @Override
    public void onDataLoaded(List<QueryRecommendListResponse.RecommendInfo> list, final boolean isFresh) {

        // Example: 8 items held, a refresh returns 5; the list becomes those 5, while a load-more
        // would make 13 before duplicates are dropped.
        if (isFresh) {
            recommendList.clear();
        }
        //对返回的数据进行更新
        recommendList.addAll(list);
        // Duplicates follow RecommendInfo's equals and hashCode, keeping the first occurrence in
        // order.
        removeDuplicates();
        if (recommendList.size() < 1) {//无数据就进行空数据展示
          showNoData();
        } else {
            showList();
        }
        // The adapter is told at once, as its list has changed; the indicator stops 500 ms later,
        // after the list has been redrawn.
        adapter.notifyDataSetChanged();
        // new Handler() binds to the calling thread's Looper, so this must run on a looper thread
        // such as the main one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh(isFresh);
            }
        }, 500);
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * 重试刷新的时候调用
     */
    @Override
    protected void refreshData() {
        // Stops both indicators, then reloads the first page.
        refreshListener.stopAllRefresh();
        loadData(true);
    }

    @Override
    public void playVideo(int position, QueryRecommendListResponse.RecommendInfo info) {
    RouterManager.getInstance(context).getService().openPlayBack(info.getRoomId(), info.getAnchorLevel(), info.getAnchorSex(),
                info.getAnchorUrl(), info.getRoomUserNumber(), info.getAnchorName(), info.getHlsPlayUrl(),
                info.getAnchorOpenId(), info.getLiveId(), info.getAnchorInfo());
    }

    /**
     * 点击跳转到直播界面
     *
     * @param position
     * @param info
     */
    @Override
    public void enterLiveRoom(int position, QueryRecommendListResponse.RecommendInfo info) {
        // The live route gets the clicked position plus a JSON array of live items only.
        RouterManager.getInstance(context).getService().openLiveHome(info.getRoomId(), info.getAnchorLevel(), info.getAnchorSex(),
                info.getThumbnail(), info.getAnchorUrl(), info.getRoomUserNumber(),
                info.getAnchorName(), info.getPullStreamUrl(), info.getAnchorOpenId(),
                info.getAnchorInfo(), position, gson.toJson(filterLiveItems(recommendList)));
        // Serializes the filtered list a second time, just for the log line.
        KsyLog.d("mRelatedJsonArray = " + gson.toJson(filterLiveItems(recommendList)));
    }

    /*
        只保留playType为1（直播）的数据
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> filterLiveItems(ArrayList<QueryRecommendListResponse.RecommendInfo> sourceList) {
        ArrayList<QueryRecommendListResponse.RecommendInfo> list = new ArrayList<>();
        // Keeps only playType 1, whereas onItemClick sends any type but 2 to the live room; for
        // types [1,2,1,3] two items are kept.
        for (int index = 0; index <= sourceList.size() - 1; index++) {
            QueryRecommendListResponse.RecommendInfo playTypeInfo = sourceList.get(index);
            if (playTypeInfo.getPlayType() == 1) {
                list.add(playTypeInfo);
            }
        }
        return list;
    }

    @Override
    protected void onLazyHide() {

    }

    /**
     * 没有数据的时候展示空数据页面
     */
    @Override
    public void showNoData() {
        // Acts only when the list is really empty; then it hides the refresh layout, shows the
        // empty layout and posts EventShowTab.
        if (recommendList.size() < 1) {
            refreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new KsyunEventBus.EventShowTab());
        }
    }

    @Override
    public void openAnchorPage(int position, QueryRecommendListResponse.RecommendInfo info) {
        // Reached through the presenter after onAvatarClick; it reports the click, then opens the
        // anchor's user page.
        UmengUtils.reportCustomEvent(getActivity(), "home_click_event", "type", "personal_page");
        RouterManager.getInstance(getActivity()).getService().openUserInfo(
                info.getAnchorOpenId(), info.getAnchorName());
    }

    /**
     * 初始化列表和适配器
     */
    public void initRecyclerView() {

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        // Declares that the RecyclerView's own size does not change with adapter contents.
        recyclerView.setHasFixedSize(true);
        // The adapter gets the same recommendList and bannerList objects that onDataLoaded and
        // onBannersLoaded later fill.
        adapter = new RecommendAdapter(context, recommendList, bannerList);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.setBannerClickListener(this);
    }

    /**
     * 点击播放回调
     * @param position
     * @param info
     */
    @Override
    public void onItemClick(int position, QueryRecommendListResponse.RecommendInfo info) {
        // Indicators are stopped before leaving the page, then the click is reported and routed by
        // playType.
        refreshListener.stopAllRefresh();
        UmengUtils.reportCustomEvent(getActivity(), "home_list_click_event", "type", "recommend");
        if (info.getPlayType() == 2) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "video");
            presenter.playVideo(position, info);
        } else {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "live");
            presenter.enterLiveRoom(position, info);
        }
    }


    /**
     * 回调之后取消刷新
     * @param isFresh 是刷新还是加载
     */
    @Override
    public void finishRefresh(boolean isFresh) {
        if (isFresh) {
            refreshListener.stopRefresh();
        } else {
            refreshListener.stopLoadMore();
            // Only the load-more path logs.
            LogUtil.d(PAGE_NAME, "RecommendFragment->stopRefresh:>>>>");
        }
    }
    //回到顶部
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 点击后停止刷新并交给presenter处理
     */
    @Override
    public void onAvatarClick(int position,QueryRecommendListResponse.RecommendInfo info ) {
        // Stops indicators, then lets the presenter call back into openAnchorPage.
        refreshListener.stopAllRefresh();
        presenter.openAnchorPage(position, info);
    }

    public void removeDuplicates() {
        // Same order-keeping dedup as in onDataLoaded: the set keeps first occurrences, then the
        // list is refilled from it.
        Set setRecommend = new LinkedHashSet();
        setRecommend.addAll(recommendList);
        recommendList.clear();
        recommendList.addAll(setRecommend);
    }

    public void showList() {
        refreshLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the empty layout registers this listener, so tapping it reloads a fresh page.
        switch (v.getId()) {
            case R.id.rl_no_data:
                loadData(true);
                break;
        }
    }

    @Override
    public void onBannerClick(STBannerInfo info, int position, View view) {
        KsyLog.d("onBannerClicked", "info.getLinkUrl() = " + info.getLinkUrl());
        KsyLog.d("onBannerClicked", "info.getTitle() = " + info.getTitle());
        // A null or blank link returns before the analytics event, so such banner clicks are not
        // counted.
        if(info.getLinkUrl() == null || info.getLinkUrl().trim().length() == 0){
            KsyLog.e("onBannerClicked", "info.getLinkUrl()  error ");
            return;
        }
        UmengUtils.reportCustomEvent(getActivity(), "home_click_event", "type", "banner");
        Uri linkUri= Uri.parse(info.getLinkUrl());
        LogUtil.d("VIP","RecommendFragment->onBannerClicked:"+linkUri.getPath());
        // The link path alone picks the route: "/my/vip" opens VIP purchase; "/my/pay" and any
        // other path open the same HTML page, the pay branch differing only in its log.
        if(linkUri.getPath().equals("/my/vip")){
            RouterManager.getInstance(getActivity()).getService().openBuyVip(true, true,info.getTitle());
        }else if (linkUri.getPath().equals("/my/pay")){
            RouterManager.getInstance(getActivity()).getService().openCommonNoInteractHtml(info.getLinkUrl(),true, true,info.getTitle());
            KsyLog.d("自由充值功能 info.getLinkUrl() = " + info.getLinkUrl());
        }else{
            KsyLog.d("onBannerClicked", "else info.getLinkUrl() = " + info.getLinkUrl());
            RouterManager.getInstance(getActivity()).getService().openCommonNoInteractHtml(info.getLinkUrl(),true, true,info.getTitle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleanup is passed to the adapter once the fragment has detached, after the base class
        // has run.
        adapter.release();
    }

}
