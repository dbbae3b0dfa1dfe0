/*
 * Holds identity details, a hint text, an int audit Type, a boolean certification flag and a
 * reason text. Each member is a plain getter or setter except getReason.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.text.TextUtils;

public class EAnchorAuditType {
    public String IDCard;
    public String TrueName;
    public String Phone;
    public String HintText;
    public int Type; // 当前审核状态
    public boolean bZhimaCertify;
    public String Reason;

    public String getHintText() {
        return HintText;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getPhone() {
        return Phone;
    }

    /**
     * Returns an empty string when Reason is null or empty, so callers can show or compare it
     * without a null check. The field itself still keeps null.
     */
    public String getReason() {
        return TextUtils.isEmpty(Reason)?"":Reason;
    }

    public String getTrueName() {
        return TrueName;
    }

    public int getType() {
        return Type;
    }

    /**
     * The getter and setter keep the field's b prefix in their names, so any code that matches on
     * those names must use isbZhimaCertify and setbZhimaCertify.
     */
    public boolean isbZhimaCertify() {
        return bZhimaCertify;
    }

    public void setHintText(String hintText) {
        HintText = hintText;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setbZhimaCertify(boolean bZhimaCertify) {
        this.bZhimaCertify = bZhimaCertify;
    }
}
