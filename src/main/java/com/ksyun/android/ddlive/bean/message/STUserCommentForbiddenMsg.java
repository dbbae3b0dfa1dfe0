/*
 * Announces that a user was barred from commenting. It carries the user's id, nickname, level,
 * platform code, the ban length in seconds, an official flag and a VIP identity list. Most fields
 * are private behind accessors, but IsOfficial is also public and can be written directly. The
 * list has no setter, and getIsVip derives a flag from it.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * @Descrip 禁言通知
 */
public class STUserCommentForbiddenMsg {

    private int OpenId;// uint32, 用户ID
    private String NickName;// string, 用户昵称
    private int Level;// uint16, 用户等级
    private int BusinessId;// uint32, 业务ID, 1-android 2-ios
    /**
     * Held as a signed int that no code here checks, so zero or negative values pass through
     * unchanged.
     */
    private int DurationSecond;// uint32, 禁言持续时间
    public boolean IsOfficial;// bool, 是否官方
    private List<Integer> VipAttrList;// int32[], 用户身份列表, 0-非VIP; 1-黄钻; 2-紫钻; 3-绿钻; 4-DJ; 5-钻石VIP

    public int getBusinessId() {
        return BusinessId;
    }

    public int getDurationSecond() {
        return DurationSecond;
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

    public void setDurationSecond(int durationSecond) {
        DurationSecond = durationSecond;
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
     * False for a null or empty list, and true as soon as the list holds any entry.
     */
    public boolean getIsVip() {
        boolean result = false;

        if (null != VipAttrList && !VipAttrList.isEmpty()) {
            result = true;
        }

        return result;
    }

}
