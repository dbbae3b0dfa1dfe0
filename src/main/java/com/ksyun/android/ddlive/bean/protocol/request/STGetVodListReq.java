/*
 * Holds an OpenId plus a paging window, QueryBegin and QueryNum, as private ints that getters and
 * setters read and replace.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STGetVodListReq {
    private int OpenId;
    private int QueryBegin;
    private int QueryNum;

    /**
     * Stores all three values unchecked, so a zero or negative count passes through as given.
     */
    public STGetVodListReq(int openId, int queryBegin, int queryNum) {
        OpenId = openId;
        QueryBegin = queryBegin;
        QueryNum = queryNum;
    }

    public int getOpenId() {
        return OpenId;
    }

    public int getQueryBegin() {
        return QueryBegin;
    }

    public int getQueryNum() {
        return QueryNum;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setQueryBegin(int queryBegin) {
        QueryBegin = queryBegin;
    }

    public void setQueryNum(int queryNum) {
        QueryNum = queryNum;
    }
}
