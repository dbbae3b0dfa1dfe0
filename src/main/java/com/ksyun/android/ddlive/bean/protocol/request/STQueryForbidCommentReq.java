/*
 * Holds a RoomId and a list of OpenId values, both set in the constructor and replaceable through
 * setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.List;

public class STQueryForbidCommentReq {
    private int RoomId;
    private List<Integer> OpenIdList;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through here; a null list is stored as given.
     */
    public STQueryForbidCommentReq(int roomId, List<Integer> openIdList) {
        RoomId = roomId;
        OpenIdList = openIdList;
    }

    public List<Integer> getOpenIdList() {
        return OpenIdList;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setOpenIdList(List<Integer> openIdList) {
        OpenIdList = openIdList;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
