/*
 * Carries a single user key, which is public and set only by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class QueryCookieStatReq {

    public String UserKey = "";

    public QueryCookieStatReq(String userKey){
        UserKey = userKey;
    }
}
