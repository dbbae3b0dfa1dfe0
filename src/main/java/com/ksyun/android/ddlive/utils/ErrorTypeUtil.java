/*
 * Builds user-facing error strings by joining localized resource prefixes with numeric codes or
 * library error details.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;

import com.ksyun.android.ddlive.R;

import io.rong.imlib.RongIMClient;

/**
 * 用于处理错误类型提示
 */

public class ErrorTypeUtil {

    /**
     * 获取相应的错误提示
     *
     * @param context   上下文对象
     * @param errorType 错误类型
     */
    public static String getErrorHint(Context context, int errorType) {
        // The result is the unknown-reason text with the raw code appended, for example that text
        // followed by "404".
        String hint;
        StringBuilder builder = new StringBuilder();
        builder.append(context.getResources().getString(R.string.error_hint_text_unknow_reason))
            .append(errorType);
        hint = builder.toString();
        return hint;
    }

    /**
     * 获取网络错误时的提示文字
     *
     * @param context 上下文对象
     */
    public static String getNetworkFailureHint(Context context) {
        String hint;
        StringBuilder builder = new StringBuilder();
        builder.append(context.getResources().getString(R.string.error_hint_network_failure));
        hint = builder.toString();
        return hint;
    }

    /**
     * Joins the default prefix, the code prefix with the client's numeric code, and the detail
     * prefix with its message, in that order.
     */
    public static String makeRongIMErrorMsg(Context pContext, RongIMClient.ErrorCode pErrCode){
        StringBuilder lStringBuilder = new StringBuilder();
        lStringBuilder.append(pContext.getResources().getString(R.string.error_hint_rongim_default_prefix));
        lStringBuilder.append(pContext.getResources().getString(R.string.error_hint_rongim_err_code_prefix)).append(pErrCode.getValue());
        lStringBuilder.append(pContext.getResources().getString(R.string.error_hint_rongim_err_detail_prefix)).append(pErrCode.getMessage());
        return lStringBuilder.toString();
    }

    /**
     * Streamer errors show only the default prefix followed by the integer code.
     */
    public static String makeStreamerErrorMsg(Context pContext, int pErrCode){
        StringBuilder lStringBuilder = new StringBuilder();
        lStringBuilder.append(pContext.getResources().getString(R.string.error_hint_streamer_err_default_prefix));
        lStringBuilder.append(pErrCode);
        return lStringBuilder.toString();
    }
}
