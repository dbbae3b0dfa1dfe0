/*
 * Tells a room that a user shared it. It carries the share text together with the user's id,
 * nickname, level, platform code, official flag and VIP identity list. Every field except the
 * private list has a setter. The list can only be read, and getIsVip reduces it to a flag.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * @Descrip 分享房间通知
 */
public class STShareRoomMsg {
    public int BusinessId;// int8, 终端平台 1.android 2.ios
    public int Level;// int16, 用户等级
    public String NickName;// string, 用户昵称
    public int OpenId;// uint32, 用户账号ID
    public String Text;// string, 分享文字
    public boolean IsOfficial;// bool, 是否官方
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

    public String getText() {
        return Text;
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

    public void setText(String text) {
        Text = text;
    }

    /**
     * True only for a non-null, non-empty list. A missing list and [] both count as not VIP.
     */
    public boolean getIsVip() {
        boolean result = false;

        if (null != VipAttrList && !VipAttrList.isEmpty()) {
            result = true;
        }

        return result;
    }
}
