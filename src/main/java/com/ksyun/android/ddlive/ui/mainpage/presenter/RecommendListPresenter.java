/*
 * Loads the recommend list one server page at a time and hands it to the view, resetting the
 * cursor on a pull-to-refresh. refresh is the entry point, and the reply's next number becomes the
 * cursor for the following request. recommendList holds only the latest successful page, which
 * also gates the tap handlers.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse.RecommendInfo;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendListContract.NewestViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendListPresenter {
    /**
     * Reused for every reply and cleared on each success, so the view receives this same list
     * instance each time.
     */
    private List<RecommendInfo> recommendList;
    private IMainPageAPi mainPageApi;
    private NewestViewListener view;
    private Context context;
    /**
     * Cursor sent with the next request; refresh(true) resets it to 0 and refresh(false) continues
     * from it.
     */
    private int pageCursor = 0;


    public RecommendListPresenter(IMainPageAPi mainPageApi, NewestViewListener view, Context context) {
        this.mainPageApi = mainPageApi;
        this.view = view;
        this.context = context;
        recommendList = new ArrayList<RecommendInfo>();
    }


    private void loadRecommendList(final boolean isRefresh){
        String reqTag = "main_page_tag";
        final int INCLUDE_NO_SELLER = 3;
        final int IN_LIVE = 1;
        final int LIMIT_WIDTH = 320;
        // Asks for 50 items starting at the cursor; the three constants are passed through as
        // given.
        mainPageApi.doQueryRecommendListAction(reqTag,pageCursor,50,INCLUDE_NO_SELLER,IN_LIVE,LIMIT_WIDTH,new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                view.finishRefresh(isRefresh);
                view.showNoData();
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(responseJson,QueryRecommendListResponse.class);
                // A transport failure ends the refresh and shows no data, while a server-side
                // error only ends the refresh.
                if(baseResponse.isSuccess()){
                    recommendList.clear();
                    if(((QueryRecommendListResponse)baseResponse.getRspObject()).getRecommendList() != null){
                        int newPageCursor = ((QueryRecommendListResponse)baseResponse.getRspObject()).getNextNumber();
                        // -1 keeps the old cursor. If a reply carries next number 50, the
                        // following load starts at 50; a later -1 leaves it at 50, so the same
                        // position is requested again.
                        if (newPageCursor != -1) {
                            pageCursor = newPageCursor;
                        }
                        recommendList.addAll(((QueryRecommendListResponse)baseResponse.getRspObject()).getRecommendList());
                    }
                    // Called even when the reply's list is null, in which case the view gets an
                    // empty list.
                    view.onDataLoaded(recommendList,isRefresh);
                }else{
                    view.finishRefresh(isRefresh);
                }
            }
        });
    }

    public void enterLiveRoom(int position, RecommendInfo recommendInfo) {
        // Taps are ignored while no items are held, for example before the first successful load
        // or after a reply with none.
        if(!recommendList.isEmpty()){
            view.enterLiveRoom(position,recommendInfo);
        }

    }
    public void refresh(boolean isRefresh){
        if(isRefresh){
            pageCursor = 0;
        }
        loadRecommendList(isRefresh);
    }

    public void playVideo(int position, RecommendInfo recommendInfo) {
        if(!recommendList.isEmpty()){
            view.playVideo(position,recommendInfo);
        }


    }
}
