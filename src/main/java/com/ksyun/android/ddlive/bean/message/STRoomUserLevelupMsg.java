/*
 * Announces that a user in a room reached a new level. It carries the user's id, nickname, level,
 * platform code, official flag and VIP identity list. Every field except the list has a setter.
 * The list is private and can only be read, so it stays null unless filled by other means.
 * getIsVip reduces the list to a yes/no flag.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * @Descrip 房间用户等级提升通知
 */
public class STRoomUserLevelupMsg {

    /**
     * 房间内个人等级提升通知
     * */
    public int OpenId;// int32, 用户ID
    public String NickName;// string, 用户昵称
    public int Level;// int16, 用户等级
    public int BusinessId;// int32, 业务ID, 1-android 2-ios
    public boolean IsOfficial;// 是否官方
    private List<Integer> VipAttrList;// int32[], 用户身份列表, 0-非VIP; 1-黄钻; 2-紫钻; 3-绿钻; 4-DJ; 5-钻石VIP

    public int getBusinessId() {
        return BusinessId;
    }

    public int getLevel() {
        return Level;
    }

    public String getNickName() {
        return NickName;
    }

    public int getOpenId() {
        return OpenId;
    }

    public List<Integer> getVipAttrList() {
        return VipAttrList;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    /**
     * Null and empty lists both give false; a list with any entry gives true.
     */
    public boolean getIsVip() {
        boolean result = false;

        if (null != VipAttrList && !VipAttrList.isEmpty()) {
            result = true;
        }

        return result;
    }

}
