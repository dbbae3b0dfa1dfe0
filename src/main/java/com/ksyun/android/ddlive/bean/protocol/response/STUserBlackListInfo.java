/*
 * Describes one blacklist entry and converts it into the business-layer UserBlackListInfo. The
 * constructor sets seven fields but takes no official flag, so IsOfficial stays false unless
 * setOfficial is called before convertToUserBlackInfo copies it.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;

/**
 * 黑名单信息结构体
 *
 */

public class STUserBlackListInfo {
    public int BusinessId;           // 拉黑业务类型

    /**
     * OpenId is an int here, while STSearchUserInfo uses a long; the conversion widens it back to
     * long.
     */
    public int OpenId;              // 被拉黑用户id

    public String NickName;           // 昵称

    public int Sex;                 // 性别

    public String Url;               // 用户头像地址

    public String Detail;            // 拉黑描述

    public int Level;               // 用户等级

    public boolean IsOfficial;

    public STUserBlackListInfo(int businessId, int openId, String nickName, int sex, String url, String detail, int level) {
        this.BusinessId = businessId;
        this.OpenId = openId;
        this.NickName = nickName;
        this.Sex = sex;
        this.Url = url;
        this.Detail = detail;
        this.Level = level;
    }

    /**
     * Builds a new UserBlackListInfo and copies every field into it, reading OpenId through
     * getOpenId and widening it to long, so an OpenId of 42 becomes 42L. Null NickName, Url or
     * Detail values are passed through unchanged.
     */
    public UserBlackListInfo convertToUserBlackInfo(){
        UserBlackListInfo userBlackListInfo = new UserBlackListInfo();
        userBlackListInfo.setBusinessId(BusinessId);
        userBlackListInfo.setDetail(Detail);
        userBlackListInfo.setLevel(Level);
        userBlackListInfo.setNickName(NickName);
        userBlackListInfo.setOpenId((long) getOpenId());
        userBlackListInfo.setSex(Sex);
        userBlackListInfo.setUrl(Url);
        userBlackListInfo.setIsOfficial(IsOfficial);

        return userBlackListInfo;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public String getDetail() {
        return Detail;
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

    public int getSex() {
        return Sex;
    }

    public String getUrl() {
        return Url;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setDetail(String detail) {
        Detail = detail;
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

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
