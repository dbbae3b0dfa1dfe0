/*
 * Holds a starting position and a count for a list query, both private ints set by the constructor
 * with no range check; negative values are stored as given.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STGetMyVodListReq {

    private int QueryBegin;
    private int QueryNum;

    public STGetMyVodListReq(int queryBegin, int queryNum) {
        QueryBegin = queryBegin;
        QueryNum = queryNum;
    }

    public int getQueryBegin() {
        return QueryBegin;
    }

    public void setQueryBegin(int queryBegin) {
        QueryBegin = queryBegin;
    }

    public int getQueryNum() {
        return QueryNum;
    }

    public void setQueryNum(int queryNum) {
        QueryNum = queryNum;
    }
}
