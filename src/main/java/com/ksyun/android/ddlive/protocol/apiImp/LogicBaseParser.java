/*
 * Builds BaseResponse objects from raw server JSON, given either as Gson's JsonObject or as
 * org.json's JSONObject, and flags error 1010 by posting a BaseEventBus event. BaseParser hides
 * these static methods with copies that post a different event class, so which event fires depends
 * on the class named at the call site.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.eventbus.BaseEventBus;
import com.ksyun.android.ddlive.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicBaseParser {
    private static final String RspHeader = "RspHeader";
    private static final String RspJson = "RspJson";

    /**
     * Only a non-null failed response with error number 1010 posts anything; other codes pass
     * silently.
     */
    public static void checkResponse(BaseResponse baseResponse) {
        if (baseResponse != null && !baseResponse.isSuccess()) {
            switch (baseResponse.getErrNo()) {
                case 1010:
                    EventBus.getDefault().post(new BaseEventBus.EventResponse(baseResponse.getErrNo()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * RspJson must be a string holding JSON text, which is parsed a second time into clazz.
     */
    public static <T> BaseResponse<T> parseJsonObject(JsonObject jsonObject, Class<T> clazz) {
        BaseResponse<T> baseResponse = new BaseResponse<T>();
        if (jsonObject.has(RspHeader)) {
            baseResponse.setRspHeader(GsonUtil.json2Bean(jsonObject.getAsJsonObject(RspHeader), BaseResponse.RspHeader.class));
        }
        if (jsonObject.has(RspJson)) {
            baseResponse.setRspObject(GsonUtil.json2Bean(jsonObject.get(RspJson).getAsString(), clazz));
        }
        checkResponse(baseResponse);
        return baseResponse;
    }

    /**
     * Accepts RspJson as a string or as a nested object, and a null clazz skips the payload. A
     * JSONException is only logged, and the partly filled response is still checked and returned.
     */
    public static <T> BaseResponse<T> parseJsonObject(JSONObject jsonObject, Class<T> clazz) {
        BaseResponse<T> baseResponse = new BaseResponse<T>();
        try {
            if (jsonObject.has(RspHeader)) {
                baseResponse.setRspHeader(GsonUtil.json2Bean(jsonObject.getString(RspHeader), BaseResponse.RspHeader.class));
            }
            if (jsonObject.has(RspJson) && clazz != null) {
                baseResponse.setRspObject(GsonUtil.json2Bean(jsonObject.get(RspJson).toString(), clazz));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkResponse(baseResponse);
        return baseResponse;
    }

}
