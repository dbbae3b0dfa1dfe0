/*
 * Drives a search screen: keyword searches for users, a recommended-anchor list, and following or
 * unfollowing an anchor from either list. Each public method calls the view and then an async API
 * whose callback updates the view. refresh (with a non-empty keyword) and loadRecommend show
 * loading first, and every outcome of the request hides it again. Follow and unfollow take a type
 * that decides, after the server answers, whether the search is rerun or one row is marked.
 * userList is the one piece of list state kept between calls.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAnchorRecommendListRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserListRsp;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.SearchApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.SearchContract;
import com.ksyun.ks3.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchPresenter {
    private final SearchContract.SearchView view;
    private Context context;
    /**
     * Holds the rows of the latest search and is cleared at the start of every successful HTTP
     * response. A failed or empty result therefore leaves it empty. The view receives this same
     * list object from showSearchResult.
     */
    private final List<STSearchUserInfo> userList;
    private RelationApi relationApi;
    private final SearchApi searchApi;
    /**
     * pageOffset and pageSize are sent with every search and never changed here, so each search
     * asks for offset 0 with 50 results.
     */
    private int pageOffset = 0;
    private int pageSize = 50;

    public SearchPresenter(SearchContract.SearchView view, Context context) {
        this.view = view;
        this.context = context;
        userList = new ArrayList<>();
        relationApi = new RelationApi();
        searchApi = new SearchApi();
    }

    /**
     * An empty or null keyword only hides the keyboard, with no loading indicator and no request.
     */
    public void refresh() {
        if (!TextUtils.isEmpty(view.getKeyword())) {
            view.showLoading();
            view.hideKeyboard();
            searchUsers();
        } else {
            view.hideKeyboard();
        }
    }
    /**
     * After a confirmed unfollow, refreshType 1 reruns the keyword search and 2 reloads the
     * recommend list. Any other value changes nothing beyond the follow state and toast. position
     * is used only when the server rejects the request with refreshType 2.
     */
    public void unfollow(final int anchorId, final int position, final int refreshType){
        relationApi.DeleteRelation("search_tag", 1, anchorId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                if (error.getStatusCode() == -1) {
                    view.showRelationToast(3);
                } else {
                    view.showRelationToast(4);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if(resp.isSuccess()){
                    // The server can report success with a false result; then the view is not
                    // changed, but following notifications are still re-enabled below for every
                    // successful response.
                    if (((IsRelatedResponse) resp.getRspObject()).isResult()) {
                        view.onFollowStateChanged(false);
                        view.showRelationToast(1);
                        if(refreshType == 1 ){
                            refresh();
                        }else if(refreshType == 2){
                            loadRecommend();
                        }
                    }
                    NotifyCacheApi.enableFollowingNotify(anchorId);
                }else {
                    // On a rejected request the list is still brought back in line: type 1 reruns
                    // the search and type 2 marks the row at position as not followed, before the
                    // failure toast.
                    if(refreshType == 1){
                        refresh();
                    }else if(refreshType == 2){
                        view.markAnchorUnconcerned(position);
                    }
                    view.showRelationToast(2);
                }
            }
        });
    }
    public void loadRecommend() {
        view.showLoading();
        view.hideKeyboard();
        loadAnchorRecommend();
    }
    /**
     * Only after the server confirms with a true result does type 1 rerun the search and type 2
     * mark the row at position as followed; other types just update follow state and show the
     * toast.
     */
    public void follow(final int anchorId, final int position, final int type) {
        relationApi.CreateRelation("search_tag", 1, anchorId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                if (error.getStatusCode() == -1) {
                    view.showRelationToast(3);
                } else {
                    view.showRelationToast(6);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (((IsRelatedResponse) resp.getRspObject()).isResult()) {
                        view.onFollowStateChanged(true);
                        view.showRelationToast(5);
                        if(type == 1 ){
                            refresh();
                        }else if(type == 2){
                            view.markAnchorConcerned(position);
                        }
                    }
                }else {
                    // The server's failure message is shown as-is. If it equals the localized
                    // already-followed string, the row at position is marked followed whatever the
                    // type, matching the list to the server.
                    String responseString = resp.failMsg();
                    view.showToast(responseString);
                    if(responseString.equals(context.getResources().getString(R.string.followed_already))) {
                        view.markAnchorConcerned(position);
                    }
                }
            }
        });
    }
    /**
     * Connectivity is checked before calling the API, so an offline search ends at once with the
     * same hideLoading and network-error pair as a failed request.
     */
    private void searchUsers(){
        if(NetworkUtil.isNetworkConnected(context)) {
            searchApi. doSearchUserList("search_tag", view.getKeyword(), pageOffset, pageSize, new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse error) {
                    view.hideLoading();
                    view.showNetworkError();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    KsyLog.d("response = " + response);
                    view.hideLoading();
                    // Cleared before parsing, so every branch below that shows the empty result
                    // also leaves userList empty.
                    userList.clear();
                    BaseResponse resp = BaseParser.parseJsonObject(response, STSearchUserListRsp.class);
                    if (resp.isSuccess()) {
                        // A null list, an empty list and a failed response all lead to
                        // showEmptyResult; only a non-empty list is copied into userList and
                        // shown.
                        if(((STSearchUserListRsp)resp.getRspObject()).getSearchUserList() != null){
                            if(((STSearchUserListRsp) resp.getRspObject()).getSearchUserList().size() > 0) {
                                userList.addAll(((STSearchUserListRsp) resp.getRspObject()).getSearchUserList());
                                view.showSearchResult(userList);
                            } else {// 搜索结果为空
                                view.showEmptyResult();
                            }
                        }else{
                            view.showEmptyResult();// 搜索结果为空
                        }
                    }else{
                        view.showEmptyResult();// 搜索结果为空
                    }
                }
            });
        } else {//无网络
            view.hideLoading();
            view.showNetworkError();
        }
    }
    /**
     * Unlike searchUsers, neither a failed request nor being offline tells the view anything
     * beyond hiding the loading indicator.
     */
    private void loadAnchorRecommend(){
        if(NetworkUtil.isNetworkConnected(context)) {
            UserApi.doGetAnchorRecommendList("search_tag", new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse error) {
                    view.hideLoading();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    KsyLog.d("111  response = " + response);
                    view.hideLoading();
                    BaseResponse resp = BaseParser.parseJsonObject(response, STQueryAnchorRecommendListRsp.class);
                    if (resp.isSuccess()) {
                        STQueryAnchorRecommendListRsp rspObject = (STQueryAnchorRecommendListRsp) resp.getRspObject();
                        if(rspObject!= null){
                            List anchorRecommendList = rspObject.getAnchorRecommendList();
                            if(anchorRecommendList!= null){
                                KsyLog.d("anchorRecommendList.size = " + anchorRecommendList.size());
                                // Lists with fewer than five anchors get no view call. For
                                // example, a list of four only logs its size, while five or more
                                // are shown.
                                if(anchorRecommendList.size() >= 5){
                                    view.showRecommendList(anchorRecommendList);
                                }
                            }else{
                                KsyLog.e(" anchorRecommendList == null ");
                            }
                        }else{
                            KsyLog.e(" rspObject == null ");
                        }
                    } else {
                        // A failed response shows the server's message as a toast instead of any
                        // list change.
                        String msg = resp.failMsg();
                        view.showToast(msg);
                    }
                }
            });
        } else {//无网络
            view.hideLoading();
        }
    }
}
