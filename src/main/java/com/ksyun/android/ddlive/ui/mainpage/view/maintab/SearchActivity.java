/*
 * Search screen that lists recommended anchors until a search returns users, then shows the
 * results in their place. The activity is the view side of SearchContract. SearchPresenter loads
 * recommendations at start, runs a search when the keyboard's done action fires, and handles
 * follow and unfollow. It reports back through the show, mark and loading methods. Both
 * RecyclerViews are backed by lists owned here, which those methods clear and refill in place
 * before notifying the adapters. Taps on chat, live or room entries open other screens through
 * RouterManager.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.SearchContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.SearchPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.SearchUserAdapter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.RecommendAdapter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 *功能  搜素界面
 */
public class SearchActivity extends BaseEventActivity implements SearchContract.SearchView,SearchUserAdapter.SearchUserListener,RecommendAdapter.OnItemActionListener{

    private RecyclerView mUserList;
    private RecyclerView mRecommendRecycler;
    private TextView mCancelButton;
    private RecommendAdapter mRecommendAdapter;
    private RelativeLayout mNoContentHint;
    private EditText mSearchEdit;
    private TextView mNoResultText;
    private TextView mNoNetText;
    /**
     * Backing list handed to mRecommendAdapter; after initViews it is only cleared and refilled,
     * never reassigned.
     */
    private List<STAnchorRecommendInfo> mRecommendList;
    private SearchUserAdapter mUserAdapter;
    /**
     * Backing list handed to mUserAdapter, kept in place the same way as mRecommendList.
     */
    private List<STSearchUserInfo> mSearchUsers;
    private ImageView mClearButton;
    private TextView maybeEnjoyText;
    private Context hostContext;
    private SearchPresenter searchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come first because it creates the two lists the adapters are built on.
        // The presenter is created after both adapters because its callbacks refresh them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_search);
        hostContext = this;
        initViews();
        initSearchList();
        initRecommendList();
        initPresenter();
        hideKeyboard();
    }

    private void initPresenter(){
        searchPresenter = new SearchPresenter(this,hostContext);
        searchPresenter.loadRecommend();
    }

    private void initViews() {
        mSearchUsers = new ArrayList<>();
        mRecommendList = new ArrayList<>();
        mSearchEdit = (EditText) findViewById(R.id.et_search);
        mClearButton = (ImageView) findViewById(R.id.iv_search_clearPhoneNum);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //按下完成键时进行搜索
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    searchPresenter.refresh();
                }
                return false;
            }
        });
        mSearchEdit.addTextChangedListener(new SearchTextWatcher());
        mCancelButton = (TextView) findViewById(R.id.live_search_cancel_btn);
        // Checked for null because findViewById returns null when the layout has no such view.
        if (mCancelButton !=null ) {
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Emptying the text also runs SearchTextWatcher, which hides this clear button again.
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除EdiText中的内容
                mSearchEdit.setText("");
            }
        });
        mNoContentHint = (RelativeLayout) findViewById(R.id.search_no_content_hint);
        mNoResultText = (TextView) findViewById(R.id.live_search_no_result_tv);
        maybeEnjoyText = (TextView) findViewById(R.id.search_maybe_enjoy_tv);
        mNoNetText = (TextView) findViewById(R.id.live_search_no_net_tv);
    }

    private void initSearchList() {
        mUserList = (RecyclerView) findViewById(R.id.search_result_list);
        LinearLayoutManager userlayoutManager = new LinearLayoutManager(this);
        userlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mUserList.setLayoutManager(userlayoutManager);
        mUserAdapter = new SearchUserAdapter(this, mSearchUsers);
        mUserAdapter.setListener(this);
        mUserList.setAdapter(mUserAdapter);
    }

    private void initRecommendList() {
        mRecommendRecycler = (RecyclerView) findViewById(R.id.search_recommend_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommendRecycler.setLayoutManager(layoutManager);
        mRecommendAdapter = new RecommendAdapter(this, mRecommendList);
        mRecommendAdapter.setListener(this);
        mRecommendRecycler.setAdapter(mRecommendAdapter);
    }

    private void hideClearButton(){
        mClearButton.setVisibility(View.INVISIBLE);
    }

    private void showClearButton(){
        mClearButton.setVisibility(View.VISIBLE);
    }

    /**
     * 通过edittext获得搜索关键字
     */
    @Override
    public String getKeyword() {
        // Returns the trimmed text, or an empty string when the field is missing; input made only
        // of spaces therefore becomes empty.
        String keyword = "";
        if (mSearchEdit !=null) {
            keyword = mSearchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                keyword = "";
            }
        }
        return keyword;
    }

    @Override
    public void showRelationToast(int msgType) {
        // Only codes 1, 2, 5 and 6 map to a message; any other code leaves msg null and nothing is
        // shown.
        String msg = null;
        switch (msgType) {
            case 1:
                msg = getResources().getString(R.string.activity_search_msg_delete_relation_success);
                break;

            case 2:
                msg = getResources().getString(R.string.activity_search_msg_delete_relation_failure);
                break;

            case 5:
                msg = getResources().getString(R.string.activity_search_msg_create_relation_success);
                break;

            case 6:
                msg = getResources().getString(R.string.activity_search_msg_create_relation_failure);
                break;

            default:
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            KsyunTopSnackBar.make(getApplicationContext(),
                    msg, 3500)
                    .show();
        }
    }

    @Override
    public void onChatClick(int position, int openId, String nickName) {
        // The numeric openId is passed as a string along with the nickname; the other arguments
        // are fixed.
        RouterManager.getInstance(this).getService().openPrivateLetter(String.valueOf(openId), "", nickName, "0", "0", "0", false);
    }

    //直播
    @Override
    public void onLiveClick(STAnchorRecommendInfo stAnchorRecommendInfo) {
        // Opens a recommended anchor's live room using its room id, avatar URL, nickname, HDL play
        // URL and openId; the remaining arguments are fixed.
        RouterManager.getInstance(this).getService().openLiveHome(stAnchorRecommendInfo.getRoomId(),-1,-1,"",stAnchorRecommendInfo.getUrl(),0,stAnchorRecommendInfo.getNickName(),stAnchorRecommendInfo.getHdlPlayUrl(),stAnchorRecommendInfo.getOpenId(),"",0,"");
    }
    //直播
    @Override
    public void onLiveClick(STSearchUserInfo stSearchUserInfo) {
        // Same route for a search hit, using its head URL and pull-stream URL; getOpenId is cast
        // to int for the call.
        RouterManager.getInstance(this).getService().openLiveHome(stSearchUserInfo.getRoomId(),-1,-1,"",stSearchUserInfo.getHeadUrl(),0,stSearchUserInfo.getNickName(),stSearchUserInfo.getPullStreamUrl(),(int)stSearchUserInfo.getOpenId(),"",0,"");
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(getApplicationContext(),
                msg, 3500)
                .show();
    }

    /**
     * 显示搜索结果，隐藏推荐列表
     */
    @Override
    public void showSearchResult(List<STSearchUserInfo> users) {
        // Runs for every result: the two hint texts hide and the list is refilled even when empty.
        // The views are swapped only when at least one user came back, so an empty result leaves
        // the recommendation views as they were.
        mNoResultText.setVisibility(View.GONE);
        maybeEnjoyText.setVisibility(View.GONE);
        mSearchUsers.clear();
        mSearchUsers.addAll(users);
        mUserAdapter.notifyDataSetChanged();//刷新布局
        if(users.size() > 0){
            mRecommendRecycler.setVisibility(View.GONE);
            mNoContentHint.setVisibility(View.GONE);
            mUserList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFollowStateChanged(boolean followed) {

    }

    @Override
    public void onFollowClick(boolean isFollowed, int position, int openId) {
        // The last argument to follow and unfollow is 2 in this overload and 1 in the search-user
        // overload below, so the presenter can tell the two sources apart.
        if (isFollowed){
            searchPresenter.unfollow(openId,position,2);
        }
        else {
            searchPresenter.follow(openId,position,2);
        }
    }

    @Override
    public void onFollowClick(boolean isFollowed, int position, STSearchUserInfo stSearchUserInfo) {
        if (isFollowed){
            searchPresenter.unfollow((int)stSearchUserInfo.getOpenId(),position,1);
        }
        else {
            searchPresenter.follow((int)stSearchUserInfo.getOpenId(),position,1);
        }
    }

    @Override
    public void hideKeyboard() {
        Utils.hiddenKeyBoard(this);
    }

    /**
     * position indexes mRecommendList and must be within its current size.
     */
    @Override
    public void markAnchorConcerned(int position) {
        // Concern state 1 marks an anchor as followed, and 2 as not followed.
        mRecommendList.get(position).setIsConcern(1);
        mRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEnterRoom(int openId, int roomId, String headUrl) {
        // Only the room, openId and head URL are known here, so nickname and stream URL are passed
        // empty.
        RouterManager.getInstance(this).getService().openLiveHome(roomId, -1, -1, "", headUrl, 0, "", "", openId, "", 0, "");
    }

    /**
     * 显示推荐列表
     */
    @Override
    public void showRecommendList(List<STAnchorRecommendInfo> recommendList) {
        // The heading is shown for any list, but the result list gives way to recommendations only
        // when the new list is non-empty.
        maybeEnjoyText.setVisibility(View.VISIBLE);
        mRecommendList.clear();
        mRecommendList.addAll(recommendList);
        mRecommendAdapter.notifyDataSetChanged();
        if(recommendList.size() > 0){
            mUserList.setVisibility(View.GONE);
            mRecommendRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.ksyun_live_topic_list_loading));
    }

    @Override
    public void markAnchorUnconcerned(int position) {
        mRecommendList.get(position).setIsConcern(2);
        mRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showEmptyResult(){
        // The outcome depends on how many recommendations are loaded: with 6, the recommendations
        // stay with the no-result and heading texts; with 3, the no-content hint is shown with the
        // no-result string in mNoNetText.
        mUserList.setVisibility(View.GONE);
        KsyLog.d("emptyData mRecommendList.size() = " + mRecommendList.size());

        if (mRecommendList.size() >= 5) {
            mRecommendRecycler.setVisibility(View.VISIBLE);
            mNoResultText.setVisibility(View.VISIBLE);
            maybeEnjoyText.setVisibility(View.VISIBLE);
        } else {
            mNoContentHint.setVisibility(View.VISIBLE);
            mNoNetText.setText(getResources().getString(R.string.activity_search_no_reuslt));
        }
    }

    @Override
    public void showNetworkError() {
        // Reuses the same hint view as showEmptyResult, with the no-network string in its text
        // instead.
        mNoContentHint.setVisibility(View.VISIBLE);
        mNoNetText.setText(getResources().getString(R.string.app_not_have_network));
    }

    /**
     * The length check counts spaces, so text made only of spaces shows the clear button even
     * though getKeyword would return an empty string.
     */
    private class SearchTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.toString().length() > 0){
                showClearButton();
            }else{
                hideClearButton();
            }
        }
    }

    /**
     * No extra UI is shown here when the network connects or disconnects.
     */
    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
