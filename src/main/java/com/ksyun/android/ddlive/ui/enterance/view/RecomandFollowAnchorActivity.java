/*
 * Shows recommended anchors passed in as JSON in the launching intent's data URI, lets the user
 * toggle which ones to follow, and then leaves for the home screen. onCreate parses the list, then
 * builds the toolbar, views, recycler view and presenter in that order. A follow tap flips the
 * flag on the anchor item itself and has the adapter redraw. The ensure button gathers the open
 * ids of the flagged anchors into followIds and gives them to the presenter, which holds this
 * activity as its view. With nothing flagged, the ensure button, the skip title and the back key
 * all go home.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetworkActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.enterance.contract.SplashContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.RecommendFollowPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.RecommendFollowAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view through SplashContract.SplashView and as the adapter's
 * follow-click listener.
 */
public class RecomandFollowAnchorActivity extends BaseNetworkActivity implements View.OnClickListener, SplashContract.SplashView, RecommendFollowAdapter.OnFollowClickListener {
    private  LinearLayout rootLayout;
    private  KsySwipeRefreshLayout swipeRefresh;
    private Button ensureButton;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the parsed intent JSON and given to the adapter at construction. onFollowClick
     * edits its items in place.
     */
    private List<STAnchorRecommendInfo> anchors;
    private RecommendFollowAdapter adapter;
    /**
     * Created empty in onCreate, before any click can reach onClick. The ensure button adds the
     * open id of each flagged anchor.
     */
    private List<Integer> followIds;
    private RecommendFollowPresenter presenter;
    private TextView rightTitle;
    /**
     * Raw JSON read from the "list" query parameter.
     */
    private String anchorListJson;

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }


    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_back_btn);
        // The back button is hidden; the hardware back key is sent home in onKeyDown instead.
        backBtn.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        rightTitle.setText("跳过");
        rightTitle.setOnClickListener(this);
        final TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("推荐关注");
        titleView.setTextColor(getResources().getColor(R.color.live_primary_colors));
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_recomand_follow_anchor);
        swipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is switched off, so the refresh layout only wraps the list.
        swipeRefresh.setEnabled(false);
        ensureButton = (Button) findViewById(R.id.ensure_button);
        ensureButton.setOnClickListener(this);
    }

    private void initRecyclerView() {
        //get the recycle view
        recyclerView = (RecyclerView) findViewById(R.id.mRecycleView);
        //set up the recycler view layout
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.chat_message_date_text))
                .margin(0, 0)
                .build());

        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip that
        // layout pass.
        recyclerView.setHasFixedSize(true);
        //child item view size should not be altered
        /*
         * create RecyclerView adapter
         */
        adapter = new RecommendFollowAdapter(this, anchors);
        //bind to the RecyclerView
        recyclerView.setAdapter(adapter);
        // Row taps come back to onFollowClick with the row position.
        adapter.setFollowClickListener(this);
    }

    private void initPresenter() {
        presenter = new RecommendFollowPresenter(this);
    }

    @Override
    public void navigateToHome() {
        // finish() below takes this screen off the stack, so going back from home does not return
        // here.
        RouterManager.getInstance(this).getService().openMain(true, false);
        finish();
    }


    @Override
    public void onFollowClick(int position, int userid) {
        // The position indexes anchors directly, so it has to match the adapter's row order.
        STAnchorRecommendInfo anchorInfo = anchors.get(position);
        // Toggles the flag. For example, an anchor whose flag is true becomes false after one tap
        // and true again after a second tap.
        if (anchorInfo.isFollow()) {
            anchorInfo.setFollow(false);
        } else {
            anchorInfo.setFollow(true);
        }
        // Redraws every row, not just the one that was tapped.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ensure_button) {
            showLoading();
            // Nothing is submitted when the anchor list is null or empty. The progress dialog
            // shown above is hidden again in that case.
            if (anchors != null && anchors.size() > 0) {
                // Example: with three anchors whose flags are true, false and true, two open ids
                // are added, so the size is 2 and the presenter is called.
                for (STAnchorRecommendInfo anchorInfo : anchors) {
                    if (anchorInfo.isFollow()) {
                        followIds.add(anchorInfo.getOpenId());
                    }
                }
                LogUtil.d("RecomandFollowAnchorActivity", "Onclick  followIdItems.szie =" + followIds.size());

                if (followIds.size() > 0) {
                    LogUtil.d("RecomandFollowAnchorActivity", "followIdItems.size = " + followIds.size() + "  提交server");
                    // The loading dialog stays up here. The presenter has this activity as its
                    // view and can call hideLoading and navigateToHome on it.
                    presenter.recommendFollowAnchors(followIds);
                } else {
                    LogUtil.d("RecomandFollowAnchorActivity", "followIdItems.size = " + followIds.size() + "  不提交server");
                    hideLoading();
                    navigateToHome();
                }
            } else {
                KsyLog.e(" listItems == null ");
                hideProgressDialog();
            }
        } else if (v.getId() == R.id.tv_right_title) {
            // Skip goes home without submitting any follows.
            hideLoading();
            navigateToHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomand_follow_anchor);
        Uri uri = getIntent().getData();
        // Without a data URI there is no anchor list, but the screen is still set up.
        if (null != uri && !TextUtils.isEmpty(uri.toString())) {
            anchorListJson = uri.getQueryParameter("list");
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // STAnchorRecommendInfo objects and not generic maps.
        Type listType = new TypeToken<List<STAnchorRecommendInfo>>() {
        }.getType();
        // Gson parses the "list" query parameter into the anchor list. Without a list,
        // anchorListJson stays null, and so does the parsed list, so anchors can be null from
        // here on.
        anchors = gson.fromJson(anchorListJson, listType);
        followIds = new ArrayList<Integer>();
        initToolbar();
        initViews();
        initRecyclerView();
        initPresenter();
    }

    /**
     * Field initializers run when the instance is constructed, so gson exists before onCreate uses
     * it.
     */
    Gson gson = new Gson();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, and it goes home just as skip does.
            navigateToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
