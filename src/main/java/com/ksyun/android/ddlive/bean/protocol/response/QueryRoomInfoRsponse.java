/*
 * Holds room details as five public int fields and a package-private list of RoomUserInfo entries,
 * each with a getter and a setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

/**
 * The int fields start at 1 through 5 and the list starts empty, so each getter returns those
 * starting values until a setter or a direct field write replaces them. setRoomUserList can also
 * replace the list with null.
 */
public class QueryRoomInfoRsponse {
    public int AnchorOpenId = 1;
    public int AnchorName = 2;
    public int IsConcern = 3;
    public int CharmValue = 4;
    public int ConcernedNum = 5;
    ArrayList<RoomUserInfo> RoomUserList = new ArrayList<RoomUserInfo>();

    public int getAnchorName() {
        return AnchorName;
    }

    public int getAnchorOpenId() {
        return AnchorOpenId;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public int getConcernedNum() {
        return ConcernedNum;
    }

    public int getIsConcern() {
        return IsConcern;
    }

    public ArrayList<RoomUserInfo> getRoomUserList() {
        return RoomUserList;
    }

    public void setAnchorName(int anchorName) {
        AnchorName = anchorName;
    }

    public void setAnchorOpenId(int anchorOpenId) {
        AnchorOpenId = anchorOpenId;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public void setConcernedNum(int concernedNum) {
        ConcernedNum = concernedNum;
    }

    public void setIsConcern(int isConcern) {
        IsConcern = isConcern;
    }

    public void setRoomUserList(ArrayList<RoomUserInfo> roomUserList) {
        RoomUserList = roomUserList;
    }
}
