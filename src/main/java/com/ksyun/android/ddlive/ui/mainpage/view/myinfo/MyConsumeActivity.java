/*
 * Shows the user's consumption records in a pull-to-refresh list that loads more pages as the user
 * scrolls. ConsumeListPresenter fetches pages through UserApi. A call to refresh(false) reloads
 * the first page and refresh(true) asks for the next one, and the results come back through
 * showConsumeList, with setHasMore controlling whether scrolling to the bottom asks for more.
 * consumeList is the list given to ConsumeListAdapter, so it is changed in place and the adapter
 * is notified. Tapping a row asks the presenter to open that user's profile.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryConsumeListRsp.STConsumeInfo;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.ConsumeListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.ConsumeListPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.ConsumeListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyConsumeActivity extends BaseEventActivity implements View.OnClickListener,
		ConsumeListContract.ConsumeListView, KsySwipeRefreshLayout.OnRefreshListener {

	private ImageButton backButton;
	private TextView titleView;
	private KsySwipeRefreshLayout swipeRefresh;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private LinearLayout noDataView;

	private ConsumeListPresenter presenter;
	private ConsumeListAdapter adapter;

	/**
	 * Starts true so the first scroll to the bottom can ask for more; the presenter turns it off
	 * through setHasMore.
	 */
	private boolean hasMore = true;
	private List<STConsumeInfo> consumeList = new ArrayList<STConsumeInfo>();

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

		backButton = (ImageButton) findViewById(R.id.ib_back_btn);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.live_consume_list));
		
		swipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		
		noDataView = (LinearLayout)findViewById(R.id.consume_list_no_data_view);

		recyclerView = (RecyclerView) findViewById(R.id.mRecycleView);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);

		backButton.setOnClickListener(this);
		// The third argument sets the adapter's starting charm value, which showConsumeList later
		// replaces with the one the presenter reports.
		adapter = new ConsumeListAdapter(this, consumeList, 0L);
		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(new ConsumeListAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The adapter position is shifted down by one before indexing consumeList, so
				// position 1 opens the first record's user.
				presenter.openUserProfile(consumeList.get(position-1).getOpenId());
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				super.onScrolled(view, dx, dy);
				int visibleItemCount = layoutManager.findLastVisibleItemPosition() + 1;
				// For example, with 20 rows, a last visible index of 19 gives 20 >= 20, so a
				// downward scroll with hasMore still true asks for the next page.
				if (visibleItemCount >= layoutManager.getItemCount() && dy > 0 && hasMore) {
					presenter.refresh(true);
				}
			}
		});
	}

	private void initPresenter() {
		UserApi userApi = new UserApi();
		presenter = new ConsumeListPresenter(userApi, this, this);
		
		// false loads the first page and replaces the list; true appends the next page, matching
		// the isAppend flag in showConsumeList.
		presenter.refresh(false);
	}

	@Override
	public void onLoadStart() {

	}

	@Override
	public void onItemSelected(int openId) {
		// Opens the user profile through the router, passing openId and an empty string as the
		// second argument.
		RouterManager.getInstance(this).getService().openUserInfo(openId, "");
	}

	@Override
	public void showConsumeList(List<STConsumeInfo> consumeList, boolean isAppend, int charmValue) {
		// isAppend true appends the page; false replaces the list.
		if (!isAppend) {
			this.consumeList.clear();
		}
		this.consumeList.addAll(consumeList);
		adapter.setCharmValue(charmValue);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	
	@Override
	public void showRefreshing() {
		// Drives the spinner on the swipe layout; the presenter calls this and hideRefreshing
		// around its loads.
		swipeRefresh.setRefreshing(true);
	}

	@Override
	public void hideRefreshing() {
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back_btn) {
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksyun_activity_consume_list);
		initViews();
		initPresenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Pull-down refresh always reloads the first page, replacing the current list.
		presenter.refresh(false);
	}

	@Override
	protected void onShowNetworkConnectUI() {
		
	}

	@Override
	protected void onShowNetworkDisconnectUI() {
		
	}
}
