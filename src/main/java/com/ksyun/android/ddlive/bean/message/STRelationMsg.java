/*
 * Describes a follow event: the room, the following user's id, level, nickname, avatar URL,
 * platform code, official flag and VIP identity list. The constructor sets every field except the
 * list. The list has no setter here, so it stays null unless something else fills it, and in that
 * case getIsVip reports false. The accessors pass values through unchanged.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * 关注信息
 */

public class STRelationMsg {

    public int RoomId;//int32,主播账号ID
    public int OpenId;//uint32,关注用户账号ID
    public int Level;//int16,用户等级
    public String Name;//string,用户昵称
    public String ImageUrl;//string,用户头像地址
    public int BusinessId;//uint32, 终端平台 1.android 2.ios
    public boolean  IsOfficial;
    private List<Integer> VipAttrList;// int32[], 用户身份列表, 0-非VIP; 1-黄钻; 2-紫钻; 3-绿钻; 4-DJ; 5-钻石VIP

    /**
     * The parameters come in a different order from the fields: name and imageUrl come before
     * openId and level. Callers must follow this signature, not the field layout.
     */
    public STRelationMsg(int roomId,String name,String imageUrl,int openId,int level,int businessId,boolean isOffical){
        this.RoomId = roomId;
        this.Name = name;
        this.ImageUrl = imageUrl;
        this.OpenId = openId;
        this.Level = level;
        this.BusinessId = businessId;
        this.IsOfficial = isOffical;
    }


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

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOfficial(boolean offical) {
        IsOfficial = offical;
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

    /**
     * Any non-empty list counts, whatever codes it holds. For example, [0] gives true, while null
     * or [] gives false.
     */
    public boolean getIsVip() {
        boolean result = false;

        if (null != VipAttrList && !VipAttrList.isEmpty()) {
            result = true;
        }

        return result;
    }

}
