/*
 * Fetches home-page info for an openId through HomePageApi and passes the parsed
 * HomePageInfoResponse to the view. The request is asynchronous, and the view hears about it only
 * from onSuccess. Even then, the response must report success and carry a body. Failures are
 * logged and the view is not told.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.HomeInfoContract;

import org.json.JSONObject;

public class HomePagePresenter {
    private static final String TAG = HomePagePresenter.class.getSimpleName();
    private HomePageApi homePageApi;
    private HomeInfoContract.HomePageView view;
    private Context context;

    public HomePagePresenter(HomePageApi homePageApi, HomeInfoContract.HomePageView homePageView, Context context) {
        this.homePageApi = homePageApi;
        this.view = homePageView;
        this.context = context;
    }

    public void queryHomePage(int openId) {
        homePageApi.doQueryHomepageInfoReq("main_page_tag", openId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                // No view method runs on failure, so the view keeps whatever it showed before.
                LogUtil.d(TAG, "onFailure  ");
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Parsing targets HomePageInfoResponse, which is what lets the cast in the success
                // branch hold.
                BaseResponse resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                KsyLog.d("queryHomePageInfoData response = " + response);
                if (resp.isSuccess() && resp.getRspObject() != null) {
                    view.showHomeInfo((HomePageInfoResponse) resp.getRspObject());
                }
            }
        });
    }
}
