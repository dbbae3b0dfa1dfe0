/*
 * Carries a reminder's subtype, text and reason as public fields and has no methods.
 */
package com.ksyun.android.ddlive.bean.message;

public class STAnchorRemindMsg {
    public int SubType;
    public String Text;
    public String Reason;
}
