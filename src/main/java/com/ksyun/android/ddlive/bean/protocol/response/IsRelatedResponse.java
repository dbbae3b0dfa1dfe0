/*
 * Holds the answer to a relationship check, a boolean result and an integer relation code; both
 * are public and also have a getter and a setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class IsRelatedResponse {
    public boolean Result;
    public int RelationType;  //具体关系（0表示没关系，1表示关注过该主播，2表示是粉丝，3表示互粉）

    public int getRelationType() {
        return RelationType;
    }

    public boolean isResult() {
        return Result;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }

    public void setResult(boolean result) {
        Result = result;
    }
}
