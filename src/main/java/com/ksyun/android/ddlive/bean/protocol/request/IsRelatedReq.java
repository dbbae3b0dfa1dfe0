/*
 * Pairs a relation type code with a user's OpenId, both plain ints set together by the
 * constructor. The type codes are not checked here, so any int is accepted.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class IsRelatedReq {
    int RelationType;
    int OpenId;

    public IsRelatedReq(int relationType, int openId) {
        RelationType = relationType;
        OpenId = openId;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }
}
