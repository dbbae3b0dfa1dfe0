/*
 * Gathers the data of an anchor application: a real name, QQ and phone numbers, an agent id,
 * several photo URLs, a captcha, a step number, an emergency-channel flag and a BizNo string.
 * Three constructors build it with growing argument lists. The eleven-argument one fills
 * everything except bRetZmxy and BizNo, and the thirteen-argument one fills those two as well.
 * Every field has its own getter and setter, and AgentId is the only private field.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.List;

public class STAnchorSubmitAuditReq {
    //真实用户名
    public String TureName;

    //主播QQ
    public String AnchorQQ;

    //手机号
    public String Phone;

    //渠道商id
    private int AgentId;

    //照片地址
    public String AnchorIDCard;

    public String Url;

    public String IdCardReverseUrl;

    public String IdCardWithHandUrl;

    /**
     * Stored by reference; the caller's list is not copied, so later edits to it change this
     * request.
     */
    public List<String> LifePhotoUrl;

    //验证码
    public String Captcha;

    //申请主播步数
    public int Step;

    //是否返回芝麻信用紧急通道标志
    public boolean bRetZmxy;

    /**
     * Set only by the thirteen-argument constructor or by setBizNo; otherwise it stays null.
     */
    public String BizNo;

    // Arguments are not stored; all fields keep their defaults.
    public STAnchorSubmitAuditReq(String trueName, String anchorQQ, String phone, int agentId,
            String anchorIDCard, String url) {
    }

    /**
     * Leaves bRetZmxy false and BizNo null, and stores the arguments in the other eleven fields;
     * note that captcha comes before lifePhotoUrl in the parameter list.
     */
    public STAnchorSubmitAuditReq(String trueName, String anchorQQ, String phone, int agentId,
            String anchorIDCard, String url, String idCardReverseUrl, String idCardWithHandUrl,
            String captcha, List<String> lifePhotoUrl, int step) {
        this.TureName = trueName;
        this.AnchorQQ = anchorQQ;
        this.Phone = phone;
        this.AgentId = agentId;
        this.AnchorIDCard = anchorIDCard;
        this.Url = url;
        this.IdCardReverseUrl = idCardReverseUrl;
        this.IdCardWithHandUrl = idCardWithHandUrl;
        this.Captcha = captcha;
        this.LifePhotoUrl = lifePhotoUrl;
        this.Step = step;
    }

    /**
     * Works like the eleven-argument form plus two trailing values: bRetStep2 is stored in
     * bRetZmxy, and the parameter BizNo, which shadows the field, is written through this.BizNo.
     */
    public STAnchorSubmitAuditReq(String trueName, String anchorQQ, String phone, int agentId,
            String anchorIDCard, String url, String idCardReverseUrl, String idCardWithHandUrl,
            String captcha, List<String> lifePhotoUrl, int step, boolean bRetStep2, String BizNo) {
        this.TureName = trueName;
        this.AnchorQQ = anchorQQ;
        this.Phone = phone;
        this.AgentId = agentId;
        this.AnchorIDCard = anchorIDCard;
        this.Url = url;
        this.IdCardReverseUrl = idCardReverseUrl;
        this.IdCardWithHandUrl = idCardWithHandUrl;
        this.Captcha = captcha;
        this.LifePhotoUrl = lifePhotoUrl;
        this.Step = step;
        this.bRetZmxy = bRetStep2;
        this.BizNo = BizNo;
    }

    public int getAgentId() {
        return AgentId;
    }

    public void setAgentId(int agentId) {
        AgentId = agentId;
    }

    public String getAnchorIDCard() {
        return AnchorIDCard;
    }

    public void setAnchorIDCard(String anchorIDCard) {
        AnchorIDCard = anchorIDCard;
    }

    public String getAnchorQQ() {
        return AnchorQQ;
    }

    public void setAnchorQQ(String anchorQQ) {
        AnchorQQ = anchorQQ;
    }

    public String getBizNo() {
        return BizNo;
    }

    public void setBizNo(String bizNo) {
        BizNo = bizNo;
    }

    public String getCaptcha() {
        return Captcha;
    }

    public void setCaptcha(String captcha) {
        Captcha = captcha;
    }

    public String getIdCardReverseUrl() {
        return IdCardReverseUrl;
    }

    public void setIdCardReverseUrl(String idCardReverseUrl) {
        IdCardReverseUrl = idCardReverseUrl;
    }

    public String getIdCardWithHandUrl() {
        return IdCardWithHandUrl;
    }

    public void setIdCardWithHandUrl(String idCardWithHandUrl) {
        IdCardWithHandUrl = idCardWithHandUrl;
    }

    public List<String> getLifePhotoUrl() {
        return LifePhotoUrl;
    }

    public void setLifePhotoUrl(List<String> lifePhotoUrl) {
        LifePhotoUrl = lifePhotoUrl;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getStep() {
        return Step;
    }

    public void setStep(int step) {
        Step = step;
    }

    /**
     * The getter and setter keep the field's TureName spelling, while the setter's parameter is
     * named trueName.
     */
    public String getTureName() {
        return TureName;
    }

    public void setTureName(String trueName) {
        TureName = trueName;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * The accessors for bRetZmxy put a lowercase b right after is and set, and the setter's
     * parameter is named bRetStep2.
     */
    public boolean isbRetZmxy() {
        return bRetZmxy;
    }

    public void setbRetZmxy(boolean bRetStep2) {
        this.bRetZmxy = bRetStep2;
    }
}
