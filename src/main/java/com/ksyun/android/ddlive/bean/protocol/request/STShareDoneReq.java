/*
 * Holds a channel code, RoomId, NickName and user Level as public fields, all set by one
 * constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STShareDoneReq {
    public int QuDaoId; // 渠道 3：微信分享,4：朋友圈，5：微博
    public int RoomId;  //房间ID
    public String NickName; //昵称
    /**
     * Level has no getter or setter, unlike the other three fields, so it is read or changed only
     * through the public field.
     */
    public int Level; //用户等级

    /**
     * Stores QuDaoId without checking it against the codes listed above.
     */
    public STShareDoneReq(int quDaoId, int roomId, String nickName, int level) {
        QuDaoId = quDaoId;
        RoomId = roomId;
        NickName = nickName;
        Level = level;
    }

    public String getNickName() {
        return NickName;
    }

    public int getQuDaoId() {
        return QuDaoId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setQuDaoId(int quDaoId) {
        QuDaoId = quDaoId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
