/*
 * Holds an open id and a reminder on/off flag, both boxed, so each stays null until it is set.
 */
package com.ksyun.android.ddlive.bean.business;

public class PushMsgConfig {
    private Long OpenId;
    private Boolean isRemind;//是否提醒

    public PushMsgConfig() {

    }

    /**
     * Leaves isRemind null, so getIsRemind returns null rather than false, and unboxing it into a
     * boolean would throw a NullPointerException.
     */
    public PushMsgConfig(Long openId) {
        OpenId = openId;
    }

    public PushMsgConfig(Long openId, Boolean isRemind) {
        OpenId = openId;
        this.isRemind = isRemind;
    }

    public Boolean getIsRemind() {
        return isRemind;
    }

    public Long getOpenId() {
        return OpenId;
    }

    public void setIsRemind(Boolean isRemind) {
        this.isRemind = isRemind;
    }

    public void setOpenId(Long openId) {
        OpenId = openId;
    }
}
