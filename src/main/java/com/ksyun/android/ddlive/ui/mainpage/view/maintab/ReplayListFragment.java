/*
 * Shows one anchor's replays in a two-column grid, loaded a page at a time by ReplayListPresenter
 * and opened for playback on click. onCreate reads the anchor id and the optional HomePageInfo
 * from the arguments, and onCreateView binds the views. onViewCreated then builds the list before
 * creating the presenter, whose first refresh(false) needs the adapter ready. The presenter
 * reports back through the view methods: updateReleases fills the list, setHasMore gates further
 * loading, and the refresh and empty-state methods switch what is shown.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyReleaseContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.ReplayListPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.ReplayListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.RecycleViewGridLayoutDivider;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.base.fragment.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

public class ReplayListFragment extends BaseFragment2 implements MyReleaseContract.ReplayListView {
    private ReplayListPresenter presenter;
    private RecyclerView recyclerView;
    private ReplayListAdapter adapter;
    /**
     * This is the same list instance the adapter holds. It is only changed in place and followed
     * by notifyDataSetChanged, so replacing it would detach the adapter.
     */
    private List<MyReleaseInfo> releaseList;
    private KsySwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyView;
    private int anchorOpenId;
    /**
     * Starts true so the first scroll to the end may load more; after that, only the presenter's
     * setHasMore changes it.
     */
    private boolean hasMore = true;
    /**
     * Optional profile from the arguments; when it is null, clicks fall back to the replay's own
     * fields.
     */
    private HomePageInfoResponse homePageInfo;

    private void initPresenter() {
        // anchorOpenId was set in onCreate, or left at 0 when no arguments were given.
        // refresh(false) loads the first page, which replaces the list contents.
        presenter = new ReplayListPresenter(this, getActivity(), anchorOpenId);
        presenter.refresh(false);
    }

    private void initRecyclerView() {
        releaseList = new ArrayList<>();
        adapter = new ReplayListAdapter(getActivity(),releaseList);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewGridLayoutDivider(getActivity(), 10, 10));
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // position indexes releaseList directly, so it matches the adapter only while both share
        // the same list.
        adapter.setItemClickListener(new ReplayListAdapter.ReplayItemListener() {
            @Override
            public void onReplayClick(int position) {
                MyReleaseInfo releaseInfo = releaseList.get(position);
                if (homePageInfo == null) {
                    // Without the profile argument, the replay's own anchor name and avatar are
                    // used, and room, level and sex are unknown (0).
                    RouterManager.getInstance(getActivity()).getService().openPlayBack(0, 0, 0,
                            releaseInfo.getHeadUrl(), releaseInfo.getViewerNum(), releaseInfo.getNickName(),
                            releaseInfo.getM3u8Url(), releaseInfo.getOpenId(), releaseInfo.getLiveId(), "");
                    return;
                }
                // Room, level, sex, avatar and name come from homePageInfo; viewer count, stream
                // and ids come from the clicked item.
                RouterManager.getInstance(getActivity()).getService().openPlayBack(
                        homePageInfo.getRoomId(),
                        homePageInfo.getLevel(),
                        homePageInfo.getSex(),
                        homePageInfo.getUrl(),
                        releaseInfo.getViewerNum(),
                        homePageInfo.getName(),
                        releaseInfo.getM3u8Url(),
                        releaseInfo.getOpenId(),
                        releaseInfo.getLiveId(),""
                );
            }
        });
        // 自动加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers when the last item is visible: with 10 items and last visible index 9,
                // 9 + 1 >= 10. Only a downward scroll (dy > 0) with hasMore true asks for the next
                // page via refresh(true).
                if ((layoutManager.findLastVisibleItemPosition() + 1)>= layoutManager.getItemCount()) {
                    if (dy > 0 && hasMore) {
                        presenter.refresh(true);
                    }
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void updateReleases(List<MyReleaseInfo> list,boolean isUpdateMore) {
        // false replaces the contents and true appends. With 20 items shown, a more-load of 10
        // gives 30, while a fresh load of 10 gives 10.
        if (!isUpdateMore) {
            releaseList.clear();
        }
        releaseList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onLazyUnload() {

    }

    @Override
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Nothing in this fragment makes the list visible again once it is hidden.
     */
    @Override
    public void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, anchorOpenId stays 0 and homePageInfo stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            anchorOpenId = bundle.getInt("AnchorOpenId");
            homePageInfo = bundle.getParcelable("HomePageInfo");
            if(homePageInfo != null)
                Log.e("ROOM_ID----->",String.valueOf(homePageInfo.getRoomId()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksyun_fragment_replay, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        swipeRefreshLayout = (KsySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // The pull-to-refresh gesture is off, so the indicator appears only through showRefreshing
        // and hideRefreshing.
        swipeRefreshLayout.setEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initPresenter();
    }
}
