package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Feedback and report requests.
 */
public interface IFeedbackApi {
    void CreateFeedback(String sCookie, String sTitle, String sContent, String sContact, String sUrl, ResponseCallback responseCallback);
    void CreateReport(String sCookie, String sInformerId, int nReportType, String sTitle, int nReportTypeId, String strTime, ResponseCallback responseCallback);
    void queryReportListInfo(String sCookie, ResponseCallback responseCallback);
}
