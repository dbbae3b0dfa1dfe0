/*
 * Paired constants for failures when leaving a live room: each numeric code sits beside its
 * display message, so callers can report both together.
 */
package com.ksyun.android.ddlive.sdk.entity;

/**
 * 离开直播间的错误码
 */
public class KsyunClientLeaveInfo {

    public static final int NETWORK_ERROR = -1;                 //网络异常
    public static final String NETWORK_MSG = "网络异常";

    public static final int CHECK_CONTENT_ERROR = 1000;         //检查content失败
    public static final String CHECK_CONTENT_ERROR_MSG = "检查content失败";

    public static final int CHECK_COOKIE_ERROR = 1010;          //校验cookie失败
    public static final String CHECK_COOKIE_ERROR_MSG = "校验cookie失败";

    public static final int SYS_INTERNAL_ERROR = 1020;          //系统内部错误
    public static final String SYS_INTERNAL_ERROR_MSG = "系统内部错误";

    /**
     * NETWORK_ERROR and OTHER_ERROR are the only negative codes, so they cannot collide with the
     * 1000-series values.
     */
    public static final int OTHER_ERROR = -1000;              // 其他错误
    public static final String OTHER_ERROR_MSG = "其他错误";
}
