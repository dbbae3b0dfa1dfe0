/*
 * Holds a relation type, an OpenId, a start position and a count, all ints set at once by the
 * constructor. The four fields are declared at the end of the class and are package-private, so
 * code outside this package reaches them only through the accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class QueryRelationListRsq {

    public QueryRelationListRsq(int relationType, int openId, int queryStartPos, int queryNumber){
        RelationType = relationType;
        OpenId = openId;
        QueryStartPos = queryStartPos;
        QueryNumber = queryNumber;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getQueryNumber() {
        return QueryNumber;
    }

    public void setQueryNumber(int queryNumber) {
        QueryNumber = queryNumber;
    }

    public int getQueryStartPos() {
        return QueryStartPos;
    }

    public void setQueryStartPos(int queryStartPos) {
        QueryStartPos = queryStartPos;
    }

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }

    int RelationType;
    int OpenId;
    int QueryStartPos;
    int QueryNumber;
}
