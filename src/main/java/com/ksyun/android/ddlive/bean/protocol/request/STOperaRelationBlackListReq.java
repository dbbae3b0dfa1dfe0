/*
 * Holds a BusinessId, OpenId, RoomId and an operation code as private ints, each with a getter and
 * a setter.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STOperaRelationBlackListReq {

    /**
     * Type
     * 1	拉黑
     * 2	解除拉黑
     * 3	禁言
     * 4	解除禁言
     */

    private int BusinessId;
    private int OpenId;
    /**
     * The constructor and setter store any int here without checking it against the codes listed
     * above.
     */
    private int OperBlackListType;
    private int RoomId;

    /**
     * Parameter order differs from field order: roomId comes third and operBlackListType fourth.
     * Swapping these two int arguments still compiles but stores the wrong values.
     */
    public STOperaRelationBlackListReq(int businessId, int openId, int roomId, int operBlackListType) {
        BusinessId = businessId;
        OpenId = openId;
        OperBlackListType = operBlackListType;
        RoomId = roomId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public int getOpenId() {
        return OpenId;
    }

    public int getOperBlackListType() {
        return OperBlackListType;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setOperBlackListType(int operBlackListType) {
        OperBlackListType = operBlackListType;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
