package com.ksyun.android.ddlive.utils;

/**
 * Name kept for callers of the connectivity check; the work is in NetworkUtil
 * (isNetworkConnected(Context)).
 */
public class ConnectionUtil extends NetworkUtil {
}
