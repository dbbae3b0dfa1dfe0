/*
 * Holds the values for one anchor authority upload: real name, QQ number, phone, identity card
 * number, invite URL, referrer id, captcha, ID-card photo URLs, life-photo URLs, a step counter, a
 * flag and a business number. Every field except AgentId is public, so callers can write a value
 * directly or through its setter, and both reach the same field. Nothing here checks or converts a
 * value, and toString gathers all thirteen fields into one line.
 */
package com.ksyun.android.ddlive.bean.authority;

import java.util.ArrayList;
import java.util.List;

public class AnchorAuthorityUploadInfo {
    public String TureName;                 //真实姓名
    public String AnchorQQ;                 //QQ号码
    public String Phone;                    //电话
    public String AnchorIDCard;             //身份证号
    public String Url;                      //邀请码链接
    /**
     * AgentId is the only private field, so it can only be reached through getAgentId and
     * setAgentId; as an int it reads 0 until set.
     */
    private int AgentId;                    //推荐人id
    public String Captcha;                  //验证码
    public String IdCardReverseUrl;         //身份证反面照片
    public String IdCardWithHandUrl;        //手持身份证照片

    /**
     * Starts as an empty list, so getLifePhotoUrl is non-null unless setLifePhotoUrl(null) is
     * called; the getter returns the live list, so adding to it changes this object.
     */
    public List<String> LifePhotoUrl = new ArrayList<>();     //生活照链接

    public int getAgentId() {
        return AgentId;
    }

    public String getAnchorIDCard() {
        return AnchorIDCard;
    }

    public String getAnchorQQ() {
        return AnchorQQ;
    }

    public String getBizNo() {
        return BizNo;
    }

    public String getCaptcha() {
        return Captcha;
    }

    public String getIdCardReverseUrl() {
        return IdCardReverseUrl;
    }

    public String getIdCardWithHandUrl() {
        return IdCardWithHandUrl;
    }

    public List<String> getLifePhotoUrl() {
        return LifePhotoUrl;
    }

    public String getPhone() {
        return Phone;
    }

    public int getStep() {
        return Step;
    }

    public String getTureName() {
        return TureName;
    }

    public String getUrl() {
        return Url;
    }

    public boolean isbRetZmxy() {
        return bRetZmxy;
    }

    public void setAgentId(int agentId) {
        AgentId = agentId;
    }

    public void setAnchorIDCard(String anchorIDCard) {
        AnchorIDCard = anchorIDCard;
    }

    public void setAnchorQQ(String anchorQQ) {
        AnchorQQ = anchorQQ;
    }

    public void setBizNo(String bizNo) {
        BizNo = bizNo;
    }

    public void setCaptcha(String captcha) {
        Captcha = captcha;
    }

    public void setIdCardReverseUrl(String idCardReverseUrl) {
        IdCardReverseUrl = idCardReverseUrl;
    }

    public void setIdCardWithHandUrl(String idCardWithHandUrl) {
        IdCardWithHandUrl = idCardWithHandUrl;
    }

    /**
     * Stores the caller's list reference without copying entries, so later changes to that list
     * show up here.
     */
    public void setLifePhotoUrl(List<String> lifePhotoUrl) {
        LifePhotoUrl = lifePhotoUrl;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setStep(int step) {
        Step = step;
    }

    public void setTureName(String tureName) {
        TureName = tureName;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setbRetZmxy(boolean bRetZmxy) {
        this.bRetZmxy = bRetZmxy;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows; until set,
     * bRetZmxy is false, BizNo is null and Step is 0.
     */
    public boolean bRetZmxy;                            //是否返回芝麻信用
    public String BizNo;

    public int Step;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null'; AgentId,
        // Step and bRetZmxy print bare, and LifePhotoUrl uses the list's own format, e.g. [a.jpg,
        // b.jpg]. The result carries the identity card number and captcha as stored.
        return "AnchorAuthorityUploadInfo{" +
                "TureName='" + TureName + '\'' +
                ", AnchorQQ='" + AnchorQQ + '\'' +
                ", Phone='" + Phone + '\'' +
                ", AnchorIDCard='" + AnchorIDCard + '\'' +
                ", Url='" + Url + '\'' +
                ", AgentId=" + AgentId +
                ", Captcha='" + Captcha + '\'' +
                ", IdCardReverseUrl='" + IdCardReverseUrl + '\'' +
                ", IdCardWithHandUrl='" + IdCardWithHandUrl + '\'' +
                ", LifePhotoUrl=" + LifePhotoUrl +
                ", Step=" + Step +
                ", bRetZmxy=" + bRetZmxy +
                ", BizNo='" + BizNo + '\'' +
                '}';
    }
}
