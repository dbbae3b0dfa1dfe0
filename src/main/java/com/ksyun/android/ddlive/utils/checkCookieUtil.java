package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.KsyunRequestTag;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;

import org.json.JSONObject;

/**
 * Fetches the server's global config list (/universal/queryglobalconfiglist, empty id list =
 * every config) and stores it in GlobalInfo through BaseParser.parseGlobalInfo.
 */
public class checkCookieUtil {

    private static final String TAG = "checkCookieUtil";

    private static final UniversalApi sUniversalApi = new UniversalApi();

    /**
     * Asynchronous; GlobalInfo keeps its current values until the reply is parsed, and keeps
     * them on failure.
     */
    public static void queryGlobalConfig() {
        sUniversalApi.queryGlobalConfigRequest(KsyunRequestTag.DEFAULT_TAG, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject returnJson) {
                // A null result is logged as the server refusing the request; the log line is the
                // only trace either way.
                GlobalInfo info = BaseParser.parseGlobalInfo(returnJson);
                LogUtil.d(TAG, info != null ? "global config stored" : "global config request refused");
            }

            @Override
            public void onFailure(HttpResponse httpResponse) {
                // The response may be null; the log line then carries no status code.
                LogUtil.e(TAG, "global config request failed: "
                        + (httpResponse == null ? "" : String.valueOf(httpResponse.statusCode)));
            }
        });
    }
}
