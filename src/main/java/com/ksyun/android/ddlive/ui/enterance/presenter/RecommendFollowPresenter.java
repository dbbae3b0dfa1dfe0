/*
 * Sends the chosen anchor ids to UserApi.repeatedRelationmultianchor in a single request and
 * drives the splash view from the result. Success hides loading and navigates home. A failure
 * shows the no-network message only when the status code is -1.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.SplashContract;

import java.util.List;

import org.json.JSONObject;

/**
 * 推荐关注页面
 */
public class RecommendFollowPresenter {

    private SplashContract.SplashView view;
    private Context context;

    public RecommendFollowPresenter(SplashContract.SplashView view) {
        this.view = view;
        this.context = KsyunLiveClient.sApplicationContext;
    }

    public void recommendFollowAnchors(List<Integer> anchorIds){
        UserApi.repeatedRelationmultianchor("reconmend_anchor_tag", anchorIds, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                LogUtil.d("RecomandFollowAnchorPresenter", "repeatedRelationmultianchor = onFailure");
                // Failure codes other than -1 are only logged, and the view gets no call, so
                // loading is neither hidden nor dismissed.
                if(error.getStatusCode() == -1) {
                    view.showError(context.getString(R.string.app_not_have_network));
                }
            }
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d("RecomandFollowAnchorPresenter", "repeatedRelationmultianchor = onSuccess");
                // Success hides the progress and then navigates home, in that order.
                view.hideLoading();
                view.navigateToHome();
            }
        });

    }
}
