/*
 * Records a user entering or leaving a room; IsEnter tells which. It also carries the user's id,
 * level, nickname, avatar URL, platform code, official flag and VIP identity list. The list is
 * private but has both a getter and a setter, so it can be filled after the object is created.
 * getIsVip derives a flag from the list, and toString prints every field.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * Room in out notify bean
 */
public class STRoomInOutMsg {

    /**
     *  进入/离开房间
     * */
    public int RoomId;// uint32, 房间ID
    public int OpenId;// int32, 用户ID
    public int Level;// int16, 用户等级
    public String  Name;// string, 用户昵称
    public String ImageUrl;// string, 头像地址
    public boolean IsEnter;// bool, true表示进入，false表示离开
    public int BusinessId;// int8, 业务ID: 1.android 2.ios
    public boolean IsOfficial;// bool, 是否官方
    private List<Integer> VipAttrList;// int32[], 用户身份列表, 0-非VIP; 1-黄钻; 2-紫钻; 3-绿钻; 4-DJ; 5-钻石VIP

    public int getBusinessId() {
        return BusinessId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getLevel() {
        return Level;
    }

    public String getName() {
        return Name;
    }

    public int getOpenId() {
        return OpenId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public boolean isEnter() {
        return IsEnter;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setIsEnter(boolean isEnter) {
        IsEnter = isEnter;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public List<Integer> getVipAttrList() {
        return VipAttrList;
    }

    public void setVipAttrList(List<Integer> vipAttrList) {
        VipAttrList = vipAttrList;
    }

    /**
     * True only when VipAttrList is non-null and non-empty. Null and [] give false, while any
     * element, even [0], gives true.
     */
    public boolean getIsVip() {
        boolean result = false;

        if (null != VipAttrList && !VipAttrList.isEmpty()) {
            result = true;
        }

        return result;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty name prints as '' and a null one
        // as 'null'. The list prints through its own toString, or as null.
        return "STRoomInOutMsg{" +
                "RoomId=" + RoomId +
                ", OpenId=" + OpenId +
                ", Level=" + Level +
                ", Name='" + Name + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", IsEnter=" + IsEnter +
                ", BusinessId=" + BusinessId +
                ", IsOfficial=" + IsOfficial +
                ", VipAttrList=" + VipAttrList +
                '}';
    }
}
