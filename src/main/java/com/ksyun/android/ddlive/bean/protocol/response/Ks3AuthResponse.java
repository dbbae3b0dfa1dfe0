/*
 * Carries a signature string and the date string it goes with. Both are public, and the accessors
 * pass them through unchanged, so any formatting is left to the caller.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class Ks3AuthResponse {

    /**
     * Signagture : AWS <ACCESS_KEY_ID>:<SIGNATURE>
     * Date : Thu, 08 Sep 2016 08:59:32 GMT
     */

    public String Signagture;
    public String Date;

    public String getDate() {
        return Date;
    }

    public String getSignagture() {
        return Signagture;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setSignagture(String signagture) {
        Signagture = signagture;
    }
}
