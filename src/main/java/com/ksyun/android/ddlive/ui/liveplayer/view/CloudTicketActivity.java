/*
 * Shows a ranked list of contributors for one anchor, using the anchor id and list type read from
 * the query parameters of the launching intent's data URI. onCreate parses those values, wires the
 * views in initViews, then creates a ContributionListPresenter and asks for the first page. The
 * presenter answers through the View2 callbacks: showLoading and hideLoading drive the swipe
 * spinner, showContributions refills the shared list, and setHasMore gates paging. Pull-to-refresh
 * and the first load pass false to loadContributions, while scrolling to the bottom passes true.
 * initViews must run before any load, because the callbacks touch swipeRefreshLayout and adapter.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.utils.ErrorTypeUtil;
import com.ksyun.android.ddlive.ui.liveplayer.callback.ContributionContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.ContributionListPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.chat.ContributionAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CloudTicketActivity extends BaseEventActivity implements View.OnClickListener, ContributionContract.View2, KsySwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = CloudTicketActivity.class.getSimpleName();
    private int anchorOpenId;
    private int contributionType;
    private TextView titleView;
    private ImageButton backButton;
    private KsySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ContributionAdapter adapter;
    /**
     * Set by the presenter through setHasMore; while false, scrolling to the bottom loads no
     * more.
     */
    private boolean hasMore = true;
    /**
     * Backing list handed to the adapter by reference, so changing it in place and notifying the
     * adapter redraws the rows.
     */
    private List<STQueryContributionListRsp.STContributionInfo> contributions = new ArrayList<>();
    private ContributionListPresenter presenter;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.left_btn);
        // Type 1 picks the weekly title; any other value, including the default 0 when the URI had
        // no query, uses the charm list title.
        if (contributionType == 1) {//周贡献值榜

            titleView.setText(getResources().getString(R.string.activity_cloud_ticket_week_title));
        } else {
            titleView.setText(getResources().getString(R.string.live_charm_list));
        }
        backButton.setOnClickListener(this);
        swipeRefreshLayout = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The adapter starts with a charm value of 0L until showContributions supplies the real
        // one.
        adapter = new ContributionAdapter(this, contributionType, contributions, 0L);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ContributionAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // the list has a header row, so item positions are shifted by one
                presenter.onContributorClick(contributions.get(position - 1).getOpenId());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Fires when the last row is visible and the user scrolls down. For example, with
                // 21 items and last visible position 20, 20 + 1 >= 21 holds, so one more page is
                // requested if hasMore is still true.
                if (layoutManager.findLastVisibleItemPosition() + 1 >= layoutManager.getItemCount()
                        && dy > 0 && hasMore) {
                    presenter.loadContributions(anchorOpenId, contributionType, true);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(int code) {
        // Turns the numeric error code into readable hint text through ErrorTypeUtil, then shows
        // it like any other message.
        showMessage(ErrorTypeUtil.getErrorHint(this, code));
    }

    @Override
    public void showMessage(String msg) {
        // Uses the application context, so the snack bar does not depend on this activity's
        // window.
        KsyunTopSnackBar.make(getApplicationContext(), msg, 3500).show();
    }

    @Override
    public void showContributions(List<STQueryContributionListRsp.STContributionInfo> list, long charmValue) {
        // The presenter always passes every entry loaded so far, so the list is replaced.
        contributions.clear();
        contributions.addAll(list);
        // The charm value is set before notifying, so the redraw that follows shows the new value.
        adapter.setCharmValue(charmValue);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_cloudticket);
        Uri uri = getIntent().getData();
        // With no data URI, onCreate stops after setting the layout: no views are wired, no
        // presenter exists and nothing loads.
        if (uri == null) {
            return;
        }
        if (!TextUtils.isEmpty(uri.toString())) {

            // Integer.parseInt throws NumberFormatException when a parameter is missing (null) or
            // not numeric, so both keys must be present as integers.
            anchorOpenId = Integer.parseInt(uri.getQueryParameter("Anchor_openId"));
            contributionType = Integer.parseInt(uri.getQueryParameter("ContributionType"));
        }
        initViews();
        RelationApi relationApi = new RelationApi();
        // The presenter is given the API and this activity twice, so the activity serves as both
        // of the remaining arguments.
        presenter = new ContributionListPresenter(relationApi, this, this);
        presenter.loadContributions(anchorOpenId, contributionType, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is reported before the session pause, mirroring onResume, which starts the page
        // after resuming the session.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Reloads from the start with the same false flag as the first load.
        presenter.loadContributions(anchorOpenId, contributionType, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Network state changes reported by the base class cause no visible change on this screen.
     */
    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
