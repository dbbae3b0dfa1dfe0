/*
 * Shows the newest entries as a two-column grid, fed page by page by RecommendListPresenter, which
 * calls back through the view-listener methods. initViews wires the refresh layout, grid, divider
 * and adapter, then asks for a first, fresh page. Pull-down and push-up both go through loadData,
 * with true for a fresh page and false for another page. onDataLoaded merges results into
 * recommendList, which the adapter shares, drops duplicates, swaps the list and empty layouts, and
 * 500 ms later redraws and stops the indicator. Item clicks report analytics, then send playType 2
 * to playback and any other type to the live room.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.RefreshFragment;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.protocol.apiImp.MainPageApi;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RecommendListPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.RecommendListAdapter2;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.RecycleViewGridLayoutDivider;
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
 * 最新视图
 */

public class NewestFragment extends RefreshFragment implements View.OnClickListener,RecommendListContract.NewestViewListener, RecommendListAdapter2.RecommendClickListener {

    //数据Adapter
    private RecommendListAdapter2 adapter;

    //内容数据
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendList;


    /**
     * Two-column grid built in initViews; scrollToTop moves the RecyclerView using it.
     */
    private GridLayoutManager layoutManager;

    /**
     * 当前所在的上下文环境
     */
    private  Context context;

    /**
     * 友盟页面统计使用的页面名
     */

    private static final String PAGE_NAME = NewestFragment.class.getSimpleName();

    /**
     * 下拉刷新布局
     */
    private KsyunSwipeRefreshLayout refreshLayout;

    /**
     * 上下拉监听
     */
    private NewestRefreshListener refreshListener;

    /**
     * 内容recyclerView
     */

    private RecyclerView recyclerView;

    /**
     * 网络的api数据,mainPageApi实现接口
     */
    private IMainPageAPi api;

    /**
     * 无数据时候展示的layout
     */
    private RelativeLayout noDataLayout;

    /**
     * 中介的presenter
     */
    private RecommendListPresenter presenter;


    private Gson gson;

    /**
     * 创建时候调用一次 为fragment填充布局
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the view exists so it is ready when enterLiveRoom serializes the related
        // list.
        gson = new Gson();
        // The layout chosen by type must contain the swipe_refresh, recyclerview and rl_no_data
        // ids, because initViews looks each one up and uses it without a null check.
        return inflater.inflate(ModuleLayoutSwitcher.getNewestFragmentLayoutByType(),
                container, false);
    }

    /**
     * Ends the analytics page started in onResume under the same PAGE_NAME, so each visible span
     * is counted once.
     */
    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    //为UI绑定数据
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // context is set before initViews because playVideo and enterLiveRoom pass it to
        // RouterManager.
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    /**
     * 刷新监听
     */
    private class NewestRefreshListener extends KsyunSwipeRefreshUtil{
        /**
         * Inner class, so its callbacks reach the fragment's loadData; each override runs the base
         * behaviour first.
         */
        private NewestRefreshListener(KsyunSwipeRefreshLayout refreshLayout){
            super(refreshLayout);
        }

        @Override
        public void onLoadMore() {
            super.onLoadMore();
            // false tells onDataLoaded to append the new page instead of clearing the list.
            loadData(false);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            loadData(true);
        }
    }

    /**
     * 初始化View 以及网络请求
     */

    private void initViews(View view){

        // Created before the adapter below, which is given this same list object; onDataLoaded
        // edits it in place and the adapter sees the change after a notify.
        recommendList = new ArrayList<>();
        refreshLayout = (KsyunSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshListener = new NewestRefreshListener(refreshLayout);
        // One listener serves both pull-down refresh and push-up load-more.
        refreshLayout.setOnPullRefreshListener(refreshListener);
        refreshLayout.setOnPushLoadMoreListener(refreshListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        //设置两列网格
        layoutManager = new GridLayoutManager(getActivity(),2);
        //布局加载
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        // Tapping the empty layout reloads through onClick, the only way back from the no-data
        // state besides refreshData.
        noDataLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        //设置动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //通过路由表获取页面类型，决定分隔线样式
        switch (KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/livelist")) {
            case 0:
                recyclerView.addItemDecoration(new RecycleViewGridLayoutDivider(getActivity(), 6, 6));
                break;
            case 1:
                recyclerView.addItemDecoration(new RecycleViewGridLayoutDivider(getActivity(),1,5));
                break;
            default:
                recyclerView.addItemDecoration(new RecycleViewGridLayoutDivider(getActivity(), 6, 6));
        }

        adapter = new RecommendListAdapter2(getActivity(), recommendList);
        adapter.setRecommendClickListener(this);
        recyclerView.setAdapter(adapter);
        api = new MainPageApi();
        // The presenter gets this fragment as its view, so results return through onDataLoaded,
        // playVideo and enterLiveRoom.
        presenter = new RecommendListPresenter(api,this,getActivity());
        // The first load counts as a refresh, so it starts from an empty list.
        loadData(true);

    }

    /**
     * 刷新数据
     * @param isRefresh
     */
    private void loadData(boolean isRefresh){
            // The flag reaches onDataLoaded as isFresh: true replaces the list, false appends to
            // it.
            presenter.refresh(isRefresh);
    }

    /**
     * 数据加载完成后更新UI view
     * @param list
     * @param isFresh
     */
    @Override
    public void onDataLoaded(List<QueryRecommendListResponse.RecommendInfo> list, final boolean isFresh) {
            // Example: 10 items held, a load-more returns 10 of which 2 are already held; the list
            // grows to 20, and removeDuplicates brings it to 18.
            if (isFresh) {
                recommendList.clear();
            }
            //对返回的数据进行更新
            recommendList.addAll(list);
        // Duplicates are found through RecommendInfo's equals and hashCode; without overrides,
        // only the same instance counts as a duplicate.
        removeDuplicates();
        if (recommendList.size() < 1) {
            showNoData();
        } else {
            showList();
        }
        // new Handler() binds to the calling thread's Looper, so this callback must arrive on a
        // looper thread such as the main one; isFresh is final because the Runnable captures it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                finishRefresh(isFresh);
            }
        }, 500);
    }


    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void refreshData() {
        // Any running indicator is stopped first so the reload starts from a clean state.
        refreshListener.stopAllRefresh();
        loadData(true);
    }

    /*
        点击recycleview
     */
    @Override
    public void onItemClick(int position, QueryRecommendListResponse.RecommendInfo info) {
        UmengUtils.reportCustomEvent(getActivity(), "home_list_click_event", "type", "newest");
        // Only playType 2 counts as a recording; every other value, including unknown ones, enters
        // the live room.
        if (info.getPlayType() == 2) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "video");
            presenter.playVideo(position, info);
        } else {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "live");
            presenter.enterLiveRoom(position, info);
        }
    }
    @Override
    protected void onLazyHide() {

    }
    /**
     * 取消刷新
     * @param isFresh 是刷新还是加载
     */
    @Override
    public void finishRefresh(boolean isFresh) {
        // isFresh picks which indicator to stop, the pull-down one or the load-more one.
        if (isFresh) {
            refreshListener.stopRefresh();
        } else {
            refreshListener.stopLoadMore();
        }
    }
    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
        没有数据的时候显示界面,展示nodata页面
     */
    @Override
    public void showNoData() {
        // Emptiness is checked again, so a call while items are held leaves the list on screen;
        // when empty it also posts EventShowTab on the default EventBus.
        if (recommendList.size() < 1) {
            refreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            Log.d("CHAN","emp");
            EventBus.getDefault().post(new KsyunEventBus.EventShowTab());
        }
    }
    /**
        展示datalist
     */
    public void showList() {
        refreshLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    /**
       移除重复数据
     */
    public void removeDuplicates() {
        // LinkedHashSet keeps the first occurrence of each item in its original order, so the grid
        // order is preserved.
        Set setRecommend = new LinkedHashSet();
        setRecommend.addAll(recommendList);
        recommendList.clear();
        recommendList.addAll(setRecommend);
    }

    @Override
    public void onClick(View v) {
        // Only the empty layout registers this listener, so rl_no_data is the only case.
        switch (v.getId()) {
            case R.id.rl_no_data:
                loadData(true);
                break;
        }
    }
    /**
        推荐视图播放点击方法
     */
    @Override
    public void playVideo(int position, QueryRecommendListResponse.RecommendInfo info) {
    // Fields of the clicked item are passed straight to the playback route; no list context goes
    // with it.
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
        // Unlike playback, the live route also gets the clicked position and a JSON array of the
        // non-video items.
        RouterManager.getInstance(context).getService().openLiveHome(info.getRoomId(), info.getAnchorLevel(), info.getAnchorSex(),
                info.getThumbnail(), info.getAnchorUrl(), info.getRoomUserNumber(),
                info.getAnchorName(), info.getPullStreamUrl(), info.getAnchorOpenId(),
                info.getAnchorInfo(), position, gson.toJson(filterLiveItems(recommendList)));

    }
    /*
        复制列表并移除playType为2（视频）的数据
     */
    private  ArrayList<QueryRecommendListResponse.RecommendInfo> filterLiveItems(ArrayList<QueryRecommendListResponse.RecommendInfo> mRecommendList) {
        // Works on a copy, so recommendList and the adapter's data stay unchanged.
        ArrayList<QueryRecommendListResponse.RecommendInfo> list = new ArrayList<>();
        list.addAll(mRecommendList);
        // Walking backwards keeps the indices not yet visited valid after a removal; for types
        // [1,2,2,1] it removes indices 2 then 1 and returns two items.
        for (int index = list.size() -1;index >= 0;index--) {
            QueryRecommendListResponse.RecommendInfo playTypeInfo = list.get(index);
            if (playTypeInfo.getPlayType() == 2) {
                list.remove(playTypeInfo);
            }
        }

        return list;
    }


}
