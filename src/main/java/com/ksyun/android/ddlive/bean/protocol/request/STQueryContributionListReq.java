/*
 * Holds an OpenId, a paging window given by QueryStartPos and QueryNumber, and a ContributionType
 * code. All four are package-access ints with getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryContributionListReq {
    int OpenId;  //主播ID
    int QueryStartPos;
    int QueryNumber;
    /**
     * No check limits which codes are accepted here; any int is stored.
     */
    int ContributionType;

    /**
     * Arguments follow field order, and all four are ints, so a swapped pair still compiles; for
     * example, passing the count before the start position goes unnoticed.
     */
    public STQueryContributionListReq(int openId, int queryStartPos, int queryNumber, int contributionType) {
        OpenId = openId;
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
        ContributionType = contributionType;
    }

    public int getContributionType() {
        return ContributionType;
    }

    public int getOpenId() {
        return OpenId;
    }

    public int getQueryNumber() {
        return QueryNumber;
    }

    public int getQueryStartPos() {
        return QueryStartPos;
    }

    public void setContributionType(int contributionType) {
        ContributionType = contributionType;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setQueryNumber(int queryNumber) {
        QueryNumber = queryNumber;
    }

    public void setQueryStartPos(int queryStartPos) {
        QueryStartPos = queryStartPos;
    }
}
