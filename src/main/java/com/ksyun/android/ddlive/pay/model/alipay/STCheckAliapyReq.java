/*
 * Holds three strings for an Alipay check request, all set once by the constructor and readable as
 * public fields.
 */
package com.ksyun.android.ddlive.pay.model.alipay;

public class STCheckAliapyReq {
    
    public String Memo;
    
    public String Result;
    
    public String ResultStatus;

    public STCheckAliapyReq(String Memo, String Result, String ResultStatus) {
        this.Memo = Memo;
        this.Result = Result;
        this.ResultStatus = ResultStatus;
    }
}
