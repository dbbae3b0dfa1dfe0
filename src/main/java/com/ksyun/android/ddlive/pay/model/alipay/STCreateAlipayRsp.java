/*
 * Carries one PayInfo string as a public field, and nothing in this class sets it.
 */
package com.ksyun.android.ddlive.pay.model.alipay;

public class STCreateAlipayRsp {
    
    public String PayInfo;
}
