/*
 * Sends a report through FeedbackApi, naming the current user as the reporter, and turns each
 * outcome into a message shown through the ToastView. The reporter's id and name are read once
 * from UserInfoManager when the presenter is built. A failure is split by status code into a
 * no-network case and a general failure. A response that arrives is still checked with BaseParser
 * before it counts as success.
 */
package com.ksyun.android.ddlive.ui.widget.report;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ToastContract;

import org.json.JSONObject;

public class ReportPopupPresenter {

    private FeedbackApi mFeedbackApi;
    private ToastContract.ToastView mView;
    private Context mContext;
    private int reportOpenId;
    private String reportNickName;

    public ReportPopupPresenter(FeedbackApi mApi, ToastContract.ToastView view, Context context) {
        mFeedbackApi = mApi;
        mView = view;
        mContext = context;
        // Captured here once, so a later change of signed-in user does not reach reports sent by
        // this presenter.
        reportNickName = UserInfoManager.getUserInfo().getUserName();
        reportOpenId = UserInfoManager.getUserInfo().getUserId();
    }

    /**
     * tag is the request tag chosen by the popup. content is the '#'-joined list of report types.
     */
    public void addReport(final String tag, final String content,final int AnchorId,final String AnchorNickName) {
        // The anchor is the person reported, and reportOpenId and reportNickName identify the
        // reporter.
        mFeedbackApi.CreateReport(tag, content, AnchorId, AnchorNickName, reportOpenId, reportNickName, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                // -1 means there is no network
                if (response.getStatusCode() == -1) {
                    mView.showToast(mContext.getString(R.string.app_not_have_network));
                } else {
                    // Any other status code gets the general failure text.
                    mView.showToast(mContext.getResources().getString(R.string.report_popup_fail_text));
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A response that arrives may still carry a failed result, so success is decided
                // by the parsed isSuccess flag.
                if (BaseParser.parseJsonObject(response, null).isSuccess()) {
                    mView.showToast(mContext.getResources().getString(R.string.report_popup_text));
                } else {
                    mView.showToast(mContext.getResources().getString(R.string.report_popup_fail_text));
                }

            }

        });
    }

}
