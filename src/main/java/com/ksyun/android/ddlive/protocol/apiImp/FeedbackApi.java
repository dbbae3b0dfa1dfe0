/*
 * Sends feedback and report requests. Each method wraps its arguments in a request object and
 * hands it, together with an endpoint path, the cookie and the callback, to the inherited
 * exeRequestWithCookie. No argument is checked here.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.CreateFeedbackReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IFeedbackApi;
import com.ksyun.android.ddlive.ui.widget.report.model.CreateReportReq;

public class FeedbackApi extends BaseModelApi implements IFeedbackApi {

    @Override
    public  void CreateFeedback( String sCookie,  String sContent,  String sCellphone,
                                 String sPhoneModel,  String sSystemVersion,  ResponseCallback responseCallback) {
        // Content, phone number, model and system version go into CreateFeedbackReq in that order.
        exeRequestWithCookie("/feedback/createfeedback", sCookie, new CreateFeedbackReq(sContent, sCellphone, sPhoneModel, sSystemVersion), responseCallback);
    }

    @Override
    public void CreateReport(String sCookie, String sContent, int nAnchorId,
                             String sAnchorName, int nReportOpenId, String sReportNickName,
                             ResponseCallback responseCallback) {
        exeRequestWithCookie("/feedback/createreport" ,sCookie, new CreateReportReq(sContent, nAnchorId,
                sAnchorName,nReportOpenId, sReportNickName), responseCallback);
    }

    @Override
    public void queryReportListInfo(String sCookie, ResponseCallback responseCallback) {
        // Uses the overload without a request object, so no body fields are built for this query.
        exeRequestWithCookie("/feedback/queryreporttypeinfo" ,sCookie, responseCallback);
    }
}
