/*
 * Records a like event in a room: the like and people counts plus the liker's identity. It is
 * built through one of two constructors, and getIsVip derives a flag from the VIP attribute list.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * 点赞
 */
public class STClickLikeMsg{

    public int RoomId;
    public int Num;
    public int PeopleNum;
    public int OpenId;
    public int BusinessId;
    public String Name;
    public int Level;
    public boolean IsOfficial;
    private List<Integer> VipAttrList;

    /**
     * True only when VipAttrList is non-null and holds at least one entry, so an empty list counts
     * as not VIP.
     */
    public boolean getIsVip() {
        return VipAttrList != null && !VipAttrList.isEmpty();
    }

    public List<Integer> getVipAttrList() {
        return VipAttrList;
    }

    /**
     * Leaves IsOfficial false and VipAttrList null, so getIsVip returns false. BusinessId comes
     * before OpenId in the parameter list.
     */
    public STClickLikeMsg(int RoomId, int Num, int PeopleNum, int BusinessId, int OpenId, String Name, int Level) {
        this.RoomId = RoomId;
        this.Num = Num;
        this.PeopleNum = PeopleNum;
        this.BusinessId = BusinessId;
        this.OpenId = OpenId;
        this.Name = Name;
        this.Level = Level;
    }

    /**
     * Unboxes isOfficial into the primitive field, so passing null throws a NullPointerException.
     */
    public STClickLikeMsg(int roomId, int num, int peopleNum, int businessId, int openId, String name, int level, Boolean isOfficial) {
        RoomId = roomId;
        Num = num;
        PeopleNum = peopleNum;
        BusinessId = businessId;
        OpenId = openId;
        Name = name;
        Level = level;
        IsOfficial = isOfficial;
    }

}
