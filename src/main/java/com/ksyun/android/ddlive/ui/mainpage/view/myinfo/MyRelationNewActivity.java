/*
 * Lists either the accounts a user follows or the user's fans, chosen by the RELATION_TYPE query
 * of the data URI, with follow toggles, swipe-to-refresh and loading of further pages at the
 * bottom. onCreate parses OpenId and the type, inflates the layout, and builds the toolbar, views
 * and list, then has a RelationPresenter load the first page. The presenter answers through the
 * RelationView methods, which write into the relations list shared with the adapter and redraw it.
 * Follow toggles and avatar taps go back to the presenter with the row's OpenId and position.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.RelationListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RelationPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.RelationListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关系
 */

public class MyRelationNewActivity extends BaseEventActivity implements RelationListContract.RelationView,KsySwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private RelationListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView promptText;
    private LinearLayout emptyLayout;
    /**
     * Shared with the adapter by reference. showRelations, setFollowed and setUnfollowed change it
     * in place, and click positions index into it.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> relations = new ArrayList<>();
    private TextView emptyText;
    private int openId;
    private static final String logTag = MyRelationNewActivity.class.getSimpleName();
    private RelationPresenter presenter;
    private KsySwipeRefreshLayout refreshLayout;

    //是否还能加载更多
    private boolean hasMore = true;

    //查列表类型
    private int relationType = 0;

    private void initPresenter(){
        presenter = new RelationPresenter(this,this);
        // false asks for a fresh first page rather than an append; onRefresh makes the same call
        // for swipe refresh.
        presenter.loadData(false,openId,relationType);
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton)findViewById(R.id.ib_back_btn);
        TextView titleText = (TextView)findViewById(R.id.tv_title);
        // Type 1 titles the page as the follow list; any other value, including the default 0,
        // titles it as fans.
        if(relationType == 1){
            titleText.setText(getResources().getString(R.string.live_player_topfragment_follow));
        }else{
            titleText.setText(getResources().getString(R.string.tab_myinfofragment_fannumber_text));
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews(){
        emptyLayout = (LinearLayout)findViewById(R.id.black_list_no_data_view);
        emptyText = (TextView) findViewById(R.id.no_data_tv);
        refreshLayout = (KsySwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        promptText = (TextView)findViewById(R.id.tv_prompt);
        // The prompt is hidden from the start, and nothing here shows it again.
        promptText.setVisibility(View.GONE);
    }

    /**
     * 显示空页面
     */
    @Override
    public void showEmpty() {
        // Only acts when nothing is loaded, so a call after rows already exist leaves the list
        // showing.
        if(relations.size() < 1 ){
            emptyLayout.setVisibility(View.VISIBLE);
            if(relationType == 1){
                emptyText.setText(getResources().getString(R.string.follow_no_data));
            }else{
                emptyText.setText(getResources().getString(R.string.fans_no_data));
            }
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置某一item设置未关注
     * @param position item位置
     */
    @Override
    public void setUnfollowed(int position) {
        // Changes only the local flag and redraws. position must index the same row the toggle
        // came from.
        relations.get(position).setRelationValue(false);
        adapter.notifyDataSetChanged();
    }


    /**
     * 显示消息
     *
     * @param msg 消息内容
     */
    @Override
    public void showMessage(String msg) {
        showSnackBar(msg,false);
    }

    @Override
    public void showRelations(List<RelationLisResponse.AnchorRelationUserInfo> relations, boolean isAppend) {
        // isAppend false replaces the rows, as on a first load or a refresh; true adds the next
        // page after them.
        if(!isAppend){
            this.relations.clear();
        }
        this.relations.addAll(relations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * 设置某一item设置已经关注
     * @param position item位置
     */
    @Override
    public void setFollowed(int position) {
        relations.get(position).setRelationValue(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void startChat(int userId) {
        // Opens the private chat through the router, with the user id as a string and fixed empty,
        // "0" and false arguments.
        RouterManager.getInstance(this).getService().openPrivateLetter(String.valueOf(userId), "", "", "0", "0", "0", false);
    }


    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.mRecycleView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new RelationListAdapter(this,relations);
        adapter.setFollowClickListener(new RelationListAdapter.FollowListener() {
            @Override
            public void onFollowToggle(int position,boolean follow) {
                if(follow){
                    presenter.follow(relations.get(position).getOpenId(),position);
                }else{
                    presenter.unfollow(relations.get(position).getOpenId(),position);
                }
            }
        });
        adapter.setAvatarClickListener(new RelationListAdapter.AvatarListener() {
            @Override
            public void onAvatarClick(int position) {
                presenter.startChat(relations.get(position).getOpenId());
            }
        });

        recyclerView.setAdapter(adapter);
        //滑动到底自动加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Bottom test: with 20 rows and row 19 last visible, 19 + 1 >= 20, so a downward
                // scroll (dy > 0) asks for the next page while hasMore holds. Upward scrolls, and
                // scrolls after the data has run out, load nothing.
                if (layoutManager.findLastVisibleItemPosition() + 1 >= layoutManager.getItemCount()) {
                    if(dy > 0 && hasMore){
                        presenter.loadData(true,openId,relationType);
                    }
                }

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if(uri != null){
            if(!TextUtils.isEmpty(uri.toString())){
                // Both queries go through Integer.parseInt, so a missing or non-numeric OpenId or
                // RELATION_TYPE throws NumberFormatException.
                openId = Integer.parseInt(uri.getQueryParameter("OpenId"));
                relationType = Integer.parseInt(uri.getQueryParameter("RELATION_TYPE"));
            }
            // Everything from here on, the layout included, runs only when the intent has a data
            // URI. The order matters: initRecyclerView needs the layout, and the first load in
            // initPresenter needs the adapter.
            setContentView(R.layout.ksyun_activity_fans_list);
            initToolbar();
            initViews();
            initRecyclerView();
            initPresenter();
        }
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page under logTag before the agent's pause call.
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        presenter.loadData(false,openId,relationType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a data URI the adapter is never created and the redraw is skipped; otherwise it
        // redraws the rows on every return, for example after a follow change elsewhere.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }
}
