/*
 * Shows the followed-anchors list as a RecyclerView with pull-to-refresh and load-more, or an
 * empty view when there is nothing to show. Refresh and load-more gestures, onResume and taps on
 * the empty view all go through requestList to RecommendPresenter.refresh. onListLoaded takes the
 * results, merges them into recommendList, removes duplicates and redraws after a delay. Item taps
 * record an analytics event and are handed to the presenter, while enterLiveRoom, enterHlsRoom and
 * openAnchorPage open screens through the router. recommendList, the adapter and the presenter are
 * created in onViewCreated, so each of these paths needs the view to exist.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RecommendPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.RecommendListAdapter;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.RecyclerViewItemAnimator;
import com.ksyun.android.ddlive.ui.widget.WrapContentLinearLayoutManager;
import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshUtil;
import com.ksyun.android.ddlive.utils.AnchorUtils;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注
 */
public class FollowListFragment extends RefreshFragment implements View.OnClickListener,
        RecommendContract.RecommendView, RecommendListAdapter.RecommendClickListener {

    private static final String LOG_TAG = FollowListFragment.class.getSimpleName();
    /**
     * 推荐列表适配器
     */
    private RecommendListAdapter adapter;
    /**
     * 推荐列表
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> recommendList;
    /**
     * 视图
     */
    private RecyclerView recyclerView;
    /**
     * The hosting activity, set in onViewCreated; the adapter and the router use it.
     */
    private Context context;
    /**
     * 无直播视图
     */
    private RelativeLayout noLiveLayout;
    /**
     * Its click calls presenter.showEmpty.
     */
    private Button goMoreLiveButton;
    /**
     * 首页api
     */
    private IMainPageAPi api;
    /**
     * 推荐列表presenter
     */
    private RecommendPresenter presenter;

    /**
     * Hidden, and the empty view shown instead, when the list has no items.
     */
    private KsyunSwipeRefreshLayout refreshLayout;
    /**
     * Serializes the live list that is passed to the live room.
     */
    private Gson gson;

    /**
     * Optional; notifyEmpty does nothing while this is null.
     */
    private Listener listener;

    /**
     * One RefreshHelper handles both the pull-down refresh and the push load-more gesture.
     */
    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        noLiveLayout = (RelativeLayout) view.findViewById(R.id.rl_nolive);
        noLiveLayout.setOnClickListener(this);
        goMoreLiveButton = (Button) view.findViewById(R.id.btn_gomorelive);

        refreshLayout = (KsyunSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshHelper = new RefreshHelper(refreshLayout);
        refreshLayout.setOnPullRefreshListener(refreshHelper);
        refreshLayout.setOnPushLoadMoreListener(refreshHelper);
        goMoreLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showEmpty();
            }
        });
    }

    /**
     * true means the loaded page replaces the list in onListLoaded; false means it is appended.
     */
    private void requestList(boolean isRefresh){
        presenter.refresh(isRefresh);
    }

    @Override
    public void enterLiveRoom(int position, QueryRecommendListResponse.RecommendInfo recommendInfo) {
        // Besides the tapped room's fields, this passes the position and the whole current list,
        // reduced by AnchorUtils.extractLiveList and serialized to JSON.
        RouterManager.getInstance(context).getService().openLiveHome(recommendInfo.getRoomId(), recommendInfo.getAnchorLevel(), recommendInfo.getAnchorSex(), recommendInfo.getThumbnail(), recommendInfo.getAnchorUrl(), recommendInfo.getRoomUserNumber(), recommendInfo.getAnchorName(), recommendInfo.getPullStreamUrl(), recommendInfo.getAnchorOpenId(), recommendInfo.getAnchorInfo(), position, gson.toJson(AnchorUtils.extractLiveList(recommendList)));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onEmpty();
    }

    /**
     * Each gesture first lets the base class update its state, then requests data: true for
     * pull-down, false for load-more.
     */
    private class RefreshHelper extends KsyunSwipeRefreshUtil {

        private RefreshHelper(KsyunSwipeRefreshLayout layout) {
            super(layout);
        }

        @Override
        public void onLoadMore() {
            super.onLoadMore();
            requestList(false);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();
            requestList(true);
        }
    }

    /**
     * Created in bindViews; refreshData and stopRefreshing use it, so they need the view to be
     * bound.
     */
    private RefreshHelper refreshHelper;


    @Override
    protected void onFirstLoad() {
    }

    /**
     * Stops any running animation, then reloads from the start.
     */
    @Override
    protected void refreshData() {
        refreshHelper.stopAllRefresh();
        requestList(true);
    }

    @Override
    public void enterHlsRoom(int position,
                             QueryRecommendListResponse.RecommendInfo recommendInfo) {
        RouterManager.getInstance(context).getService().openPlayBack(recommendInfo.getRoomId(), recommendInfo.getAnchorLevel(), recommendInfo.getAnchorSex(), recommendInfo.getAnchorUrl(), recommendInfo.getRoomUserNumber(), recommendInfo.getAnchorName(), recommendInfo.getHlsPlayUrl(), recommendInfo.getAnchorOpenId(), recommendInfo.getLiveId(), recommendInfo.getAnchorInfo());
    }

    @Override
    protected void onLoadMoreRequested(){
    }

    /**
     * The flag has to match the request that finished, so that the right animation stops: true for
     * the refresh spinner, false for load-more.
     */
    @Override
    public void stopRefreshing(boolean isRefresh) {
        if(isRefresh){
            refreshHelper.stopRefresh();
        }else{
            refreshHelper.stopLoadMore();
        }
    }

    /**
     * 展示无数据视图
     */
    @Override
    public void showNoData() {
        // Besides switching to the empty view, this posts EventShowTab on the default EventBus.
        refreshLayout.setVisibility(View.GONE);
        noLiveLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new KsyunEventBus.EventShowTab());
    }

    @Override
    public void openAnchorPage(int position,
                               QueryRecommendListResponse.RecommendInfo recommendInfo) {
        UmengUtils.reportCustomEvent(getActivity(), "home_click_event", "type", "personal_page");
        // Records a personal-page click and opens the anchor's profile by open id and name.
        RouterManager.getInstance(getActivity()).getService().openUserInfo(recommendInfo.getAnchorOpenId(), recommendInfo.getAnchorName());
    }

    @Override
    public void notifyEmpty() {
        if(listener != null){
            listener.onEmpty();
        }
    }

    @Override
    public void onItemClick(int position, QueryRecommendListResponse.RecommendInfo recommendInfo) {
        UmengUtils.reportCustomEvent(getActivity(), "home_list_click_event", "type", "follow");
        // Play type 2 is reported as video and sent to enterHlsRoom; every other type
        // counts as live.
        if (recommendInfo.getPlayType() == 2) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "video");
            presenter.enterHlsRoom(position, recommendInfo);
        } else {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_watch_type", "type", "live");
            presenter.enterLiveRoom(position, recommendInfo);
        }
    }

    /**
     * 初始化列表
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        recyclerView.setHasFixedSize(true);

        adapter = new RecommendListAdapter(context, recommendList, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecommendClickListener(this);
    }

    @Override
    public void onAnchorClick(int position, QueryRecommendListResponse.RecommendInfo recommendInfo) {
        presenter.openAnchorPage(position, recommendInfo);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * A LinkedHashSet keeps the first occurrence in its original order and drops later duplicates,
     * going by RecommendInfo's equals and hashCode; for example, [A, B, A, C] becomes [A, B, C].
     */
    public void removeDuplicates() {
        Set<QueryRecommendListResponse.RecommendInfo> set = new LinkedHashSet<>();
        set.addAll(recommendList);
        recommendList.clear();
        recommendList.addAll(set);
    }

    @Override
    public void onListLoaded(List<QueryRecommendListResponse.RecommendInfo> recommendInfo, final boolean isRefresh){
        // A refresh clears the list first so that the new page replaces it; a load-more appends,
        // and the dedupe then drops entries already shown. Whether the list or the empty view is
        // visible is decided at once, but the redraw and the end of the animation wait 500 ms.
        if (isRefresh) {
            recommendList.clear();
        }
        recommendList.addAll(recommendInfo);
        removeDuplicates();
        if (recommendList.size() < 1) {
            showNoData();
        } else {
            showListView();
        }

        //延时500ms再刷新列表并停止刷新动画
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's looper, so this method must be called on a
        // thread that has one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                stopRefreshing(isRefresh);
            }
        }, 500);
    }


    /**
     * 展示列表
     */
    public void showListView() {
        refreshLayout.setVisibility(View.VISIBLE);
        noLiveLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty view retries with a full refresh.
        if (v.getId() == R.id.rl_nolive) {
            requestList(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gson = new Gson();
        int layoutId = ModuleLayoutSwitcher.getFollowFragmentLayoutByType();
        View v = inflater.inflate(layoutId, container, false);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LOG_TAG);
    }

    @Override
    public void onResume() {
        // The list is reloaded on every return to the foreground, and the analytics page is
        // started here and ended in onPause.
        super.onResume();
        requestList(true);
        MobclickAgent.onPageStart(LOG_TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters here: recommendList must exist before initRecyclerView builds the
        // adapter, and the presenter before requestList. The click handlers set in bindViews read
        // presenter only when they fire.
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        recommendList = new ArrayList<>();
        bindViews(view);
        initRecyclerView();

        api = new MainPageApi();
        presenter = new RecommendPresenter(api, this, getActivity());
        requestList(true);
    }
}
