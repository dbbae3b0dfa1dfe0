/*
 * Holds a forbid type and its text. The fields have package access, so code outside this package
 * must use the accessors.
 */
package com.ksyun.android.ddlive.bean.message;

public class STForbidMsg {
    int ForbidType;
    String Text;

    public int getForbidType() {
        return ForbidType;
    }

    public String getText() {
        return Text;
    }

    public void setForbidType(int forbidType) {
        ForbidType = forbidType;
    }

    public void setText(String text) {
        Text = text;
    }
}
