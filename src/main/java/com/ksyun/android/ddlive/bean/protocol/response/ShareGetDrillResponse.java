/*
 * Holds a user count, an invite code and an invite text. The only constructor sets all three, and
 * setters can change them afterwards. There is no no-argument constructor, so any code that
 * creates an instance must supply every value.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class ShareGetDrillResponse {

    private int UserNum;
    private int InviteCode;
    private String InviteText;

    public ShareGetDrillResponse(int userNum, int inviteCode, String inviteText) {
        UserNum = userNum;
        InviteCode = inviteCode;
        InviteText = inviteText;
    }

    public int getInviteCode() {
        return InviteCode;
    }

    public String getInviteText() {
        return InviteText;
    }

    public int getUserNum() {
        return UserNum;
    }

    public void setInviteCode(int inviteCode) {
        InviteCode = inviteCode;
    }

    public void setInviteText(String inviteText) {
        InviteText = inviteText;
    }

    public void setUserNum(int userNum) {
        UserNum = userNum;
    }
}
