/*
 * Carries one public flag, NeedVcode, which is false until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STSendReCaptchaByVcodeRsp {
    public boolean NeedVcode;
}
