/*
 * Holds a search Keyword plus a paging window of QueryBegin and QueryNum, all public fields that
 * also have getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STSearchUserListReq {
    public String Keyword;
    public int QueryBegin;
    public int QueryNum;

    /**
     * Stores the keyword as given, so null or an untrimmed string passes through, and the two ints
     * are not range-checked.
     */
    public STSearchUserListReq(String keyword, int queryBegin, int queryNum) {
        Keyword = keyword;
        QueryBegin = queryBegin;
        QueryNum = queryNum;
    }

    public String getKeyword() {
        return Keyword;
    }

    public int getQueryBegin() {
        return QueryBegin;
    }

    public int getQueryNum() {
        return QueryNum;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public void setQueryBegin(int queryBegin) {
        QueryBegin = queryBegin;
    }

    public void setQueryNum(int queryNum) {
        QueryNum = queryNum;
    }
}
