/*
 * Two public int fields, a business id and an open id, with no accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class QueryClientOpenId {

    public int BusinessId;
    public int OpenId;
}
