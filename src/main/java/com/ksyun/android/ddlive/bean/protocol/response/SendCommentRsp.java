/*
 * Carries two private ints, a charm value and a diamond count, with plain getters and setters;
 * both are 0 until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class SendCommentRsp {

    private int CharmValue;
    private int Diamond;

    public int getCharmValue() {
        return CharmValue;
    }

    public int getDiamond() {
        return Diamond;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public void setDiamond(int diamond) {
        Diamond = diamond;
    }
}
