/*
 * Implements the push binding call. It builds the two id wrappers, a PushInfo and a BindPushReq
 * from its arguments, then hands them to the inherited cookie request helper with the bindpush
 * path.
 */
package com.ksyun.android.ddlive.push.http;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.push.bean.BaiduPushIdInfo;
import com.ksyun.android.ddlive.push.bean.JPushIdInfo;
import com.ksyun.android.ddlive.push.bean.PushInfo;

public class PushApi extends BaseModelApi implements IPushApi {
    @Override
    public void doBindPushAction(String token, int iVender, int iPlatform, String strBaiduChannelId, String jPushRegistId, ResponseCallback callback) {
        // Both wrappers are always built, even when one id string is null, so the request carries
        // both ids whatever the vendor code. The token and callback are handed straight to
        // exeRequestWithCookie.
        exeRequestWithCookie("/message/bindpush", token, new BindPushReq(new PushInfo(iVender,iPlatform,new BaiduPushIdInfo(strBaiduChannelId),new JPushIdInfo(jPushRegistId))), callback);
    }
}
