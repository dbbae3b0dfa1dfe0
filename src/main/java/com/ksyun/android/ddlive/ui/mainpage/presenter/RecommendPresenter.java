/*
 * Loads the recommendation list one page at a time through IMainPageAPi and hands each page to the
 * view, and forwards item taps (anchor page, HLS room, live room) straight to the view. The
 * nextNumber cursor carries the paging state between calls: refresh(true) resets it to 0, and each
 * successful response moves it to the server's next number. One list object is reused across loads
 * and passed to view.onListLoaded with the isRefresh flag. Failed or unsuccessful responses show
 * the no-data state and stop the refresh indicator.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendContract.RecommendView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendPresenter {
    /**
     * Page cursor sent with each query. Example: it starts at 0, and a response with nextNumber 50
     * stores 50. A response with -1 leaves it at 50, so the next call asks for 50 again.
     */
    private int nextNumber = 0;
    private IMainPageAPi api;
    private RecommendView view;
    private Context context;
    /**
     * The view gets this same instance on every load, and each successful response clears and
     * refills it.
     */
    private List<QueryRecommendListResponse.RecommendInfo> recommendList;
    public RecommendPresenter(IMainPageAPi api, RecommendView view, Context context) {
        this.api = api;
        this.view = view;
        this.context = context;
        recommendList = new ArrayList<>();
    }
    public void showEmpty() {
        //显示没有数据的状态
        view.notifyEmpty();
    }

    public void openAnchorPage(int position, QueryRecommendListResponse.RecommendInfo recommend) {
        view.openAnchorPage(position, recommend);
    }

    public void enterHlsRoom(int position, QueryRecommendListResponse.RecommendInfo recommend) {
        view.enterHlsRoom(position, recommend);

    }

    public void enterLiveRoom(int position, QueryRecommendListResponse.RecommendInfo tempRecommend) {
        view.enterLiveRoom(position, tempRecommend);
    }
    //刷新时从第一页重新加载
    public void refresh(boolean isRefresh) {
        // With false the cursor is kept, so the query asks for the page after the last one stored.
        if(isRefresh) {
            nextNumber = 0;
        }
        queryRecommendList(isRefresh);
    }

    /**
     * Sends the current cursor as it stands. Calling this directly instead of refresh never resets
     * it to 0.
     */
    public void queryRecommendList(boolean isRefresh) {
        api.doQueryRecommendListAction("main_page_tag", nextNumber, 50, 1, 1, 480, new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse<QueryRecommendListResponse> baseResponse= BaseParser.parseJsonObject(jsonObject, QueryRecommendListResponse.class);
                if(baseResponse.isSuccess()) {
                    // Cleared even when the response list is null, so the view then gets an empty
                    // list along with isRefresh.
                    recommendList.clear();
                   if(baseResponse.getRspObject().getRecommendList() != null) {
                       int tempNextNumber = baseResponse.getRspObject().getNextNumber();
                       // A -1 from the server leaves the cursor unchanged; any other value becomes
                       // the next request's start.
                       if(tempNextNumber != -1) {
                           nextNumber = tempNextNumber;
                       }
                       recommendList.addAll(baseResponse.getRspObject().getRecommendList());
                   }

                    view.onListLoaded(recommendList, isRefresh);
                }else {
                    // Only this branch and onFailure call stopRefreshing; on success the view gets
                    // isRefresh through onListLoaded instead.
                    view.showNoData();
                    view.stopRefreshing(isRefresh);
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                view.stopRefreshing(isRefresh);
                view.showNoData();
            }
        });
    }

}
