/*
 * Shows the signed-in user's black list in a vertical RecyclerView and lets them remove entries
 * with a long press. BlackListPresenter loads the list and calls back showBlackList, which fills
 * blackList, the same list object handed to BlackListAdapter. A long press opens a confirm dialog,
 * and confirming asks the presenter to remove the entry. The presenter then reports back through
 * onRemoveSucceeded, or through hideLoading to close the progress dialog. onCreate must build the
 * views and adapter before the presenter starts loading, because the callbacks touch adapter,
 * recyclerView and the empty-state views.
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
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.BlackListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.BlackListPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.BlackListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseEventActivity implements BlackListContract.BlackListView, BlackListAdapter.LongClickListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BlackListAdapter adapter;
    private BlackListPresenter presenter;
    /**
     * Shared with the adapter in initRecyclerView, so changing this list and then notifying the
     * adapter is how the rows are updated.
     */
    private List<UserBlackListInfo> blackList = new ArrayList<>();

    private LinearLayout noDataView;
    private TextView promptView;
    private KsySwipeRefreshLayout swipeRefresh;

    /**
     * Resolves to "BlackListActivity", the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    private static final String PAGE_NAME = BlackListActivity.class.getSimpleName();

    /**
     * Creating the presenter also starts the first load, so this must run after the adapter
     * exists.
     */
    private void initPresenter() {
        presenter = new BlackListPresenter(this);
        presenter.loadBlackList();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        Utils.modifyToolbarStyle(toolbar, titleView);
        titleView.setText(getResources().getString(R.string.activity_black_list_title));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initNoDataViews(){
        noDataView = (LinearLayout) findViewById(R.id.black_list_no_data_view);
        promptView = (TextView) findViewById(R.id.tv_prompt);
        swipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        // Pull-to-refresh is turned off on this page; the layout is only used as a container
        // around the list.
        swipeRefresh.setEnabled(false);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    /**
     * Swaps the list for the no-data layout and hides the prompt text as well.
     */
    @Override
    public void showEmptyView() {
        noDataView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        promptView.setVisibility(View.GONE);
    }

    @Override
    public void onRemoveSucceeded(int position, UserBlackListInfo black) {
        // The empty check below reads blackList, the list the adapter was built with, to decide
        // whether the last row has just gone.
        adapter.removeItem(position);
        if (blackList.size() == 0) {
            showEmptyView();
        }
        // Closes the progress dialog opened in onItemLongClick's confirm callback, after the row
        // is removed.
        hideProgressDialog();
        String msg = KsyunLiveClient.sApplicationContext.getString(R.string.black_has_disable);
        showMessage(msg);
    }

    @Override
    public void showMessage(String msg) {
        showSnackBar(msg, false);
    }

    @Override
    public void showBlackList(List<UserBlackListInfo> list, boolean isAppend) {
        // isAppend true appends the new page to the existing list; false replaces the whole
        // list.
        if (!isAppend) {
            blackList.clear();
        }
        blackList.addAll(list);
        // A full notify is used for both the replace and append cases, so every visible row is
        // rebound.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        super.hideProgressDialog();
    }

    @Override
    public void onItemLongClick(final int position, final UserBlackListInfo blackInfo) {
        DialogUtil.DialogClick confirmClick = new DialogUtil.DialogClick() {
            @Override
            public void onClick() {
                // The progress dialog is shown before the request and hidden in onRemoveSucceeded,
                // or in hideLoading on a failure.
                showProgressDialog(getResources().getString(R.string.activity_my_release_remove_loading));
                presenter.removeFromBlackList(position, blackInfo);
            }
        };
        // Only the confirm callback is supplied, and the last argument is false; the other button
        // is given no action here.
        DialogUtil.getInstants(BlackListActivity.this).CreateDialog(getResources().getString(R.string.activity_my_manager_dialog_title),
                getResources().getString(R.string.confirm_remove_black_list),
                getResources().getString(R.string.cancel), getResources().getString(R.string.remove), confirmClick, false);
    }

    public void initRecyclerView(){
        recyclerView = (RecyclerView)findViewById(R.id.mRecycleView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that content changes do not resize the view itself.
        recyclerView.setHasFixedSize(true);
        adapter = new BlackListAdapter(this, blackList);
        recyclerView.setAdapter(adapter);
        adapter.setLongClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last visible index plus one is the number of rows seen so far, for example
                // index 9 gives 10; it is compared to the item count to detect the bottom of the
                // list.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition() + 1;
                if (visibleItemCount >= layoutManager.getItemCount()) {
                    if (dy > 0) {

                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init calls below depend on views from this layout, so setContentView has to come
        // first.
        setContentView(R.layout.ksyun_activity_black_list);
        initToolbar();
        initNoDataViews();
        initRecyclerView();
        initPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each page end and pause here pairs with the page start and resume in onResume for the
        // same PAGE_NAME.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }
}
