/*
 * Holds a start position and an item count for a paged query, set in the constructor and changed
 * through setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryConsumeListReq {
    /**
     * Both fields have package access, so classes in this package can read and write them without
     * the accessors.
     */
    int QueryStartPos;
    int QueryNumber;

    public STQueryConsumeListReq(int queryStartPos, int queryNumber) {
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
    }

    public int getQueryNumber() {
        return QueryNumber;
    }

    public int getQueryStartPos() {
        return QueryStartPos;
    }

    public void setQueryNumber(int queryNumber) {
        QueryNumber = queryNumber;
    }

    public void setQueryStartPos(int queryStartPos) {
        QueryStartPos = queryStartPos;
    }
}
