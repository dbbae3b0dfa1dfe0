/*
 * Holds only a paging window, QueryBegin and QueryNum, with no user or room id; both are private
 * ints with getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryRelationBlackListReq {
    private int QueryBegin;
    private int QueryNum;

    /**
     * Both values are stored unchecked.
     */
    public STQueryRelationBlackListReq(int queryBegin, int queryNum) {
        QueryBegin = queryBegin;
        QueryNum = queryNum;
    }

    public int getQueryBegin() {
        return QueryBegin;
    }

    public int getQueryNum() {
        return QueryNum;
    }

    public void setQueryBegin(int queryBegin) {
        QueryBegin = queryBegin;
    }

    public void setQueryNum(int queryNum) {
        QueryNum = queryNum;
    }
}
