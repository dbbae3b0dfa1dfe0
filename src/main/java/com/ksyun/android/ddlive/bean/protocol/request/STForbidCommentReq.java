/*
 * Identifies an audience member in a room by OpenId and nickname, plus a boolean CancelForbid
 * flag. All four fields are private and set together by the constructor, in the order room,
 * OpenId, nickname, flag. The accessors read or replace them one at a time, and the nickname is
 * not checked against the OpenId.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STForbidCommentReq {

    private int RoomId;
    private int AudienceOpenId;
    private String AudienceNickName;
    private boolean CancelForbid;

    public STForbidCommentReq(int roomId, int audienceOpenId, String audienceNickName, boolean cancelForbid) {
        RoomId = roomId;
        AudienceOpenId = audienceOpenId;
        AudienceNickName = audienceNickName;
        CancelForbid = cancelForbid;
    }

    public String getAudienceNickName() {
        return AudienceNickName;
    }

    public void setAudienceNickName(String audienceNickName) {
        AudienceNickName = audienceNickName;
    }

    public int getAudienceOpenId() {
        return AudienceOpenId;
    }

    public void setAudienceOpenId(int audienceOpenId) {
        AudienceOpenId = audienceOpenId;
    }

    public boolean isCancelForbid() {
        return CancelForbid;
    }

    public void setCancelForbid(boolean cancelForbid) {
        CancelForbid = cancelForbid;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
