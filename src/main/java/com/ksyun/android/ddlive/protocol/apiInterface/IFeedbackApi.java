/*
 * Declares three requests that each return void and report back through the passed
 * ResponseCallback. Each takes a cookie string as its first argument, followed by the fields of
 * that request.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Feedback and report requests.
 */
public interface IFeedbackApi {
    void CreateFeedback(String sCookie, String sContent, String sCellphone, String sPhoneModel, String sSystemVersion, ResponseCallback responseCallback);
    void CreateReport(String sCookie, String sContent, int nAnchorId, String sAnchorName, int nReportOpenId, String sReportNickName, ResponseCallback responseCallback);
    void queryReportListInfo(String sCookie, ResponseCallback responseCallback);
}
