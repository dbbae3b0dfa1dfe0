/*
 * Holds two private Strings, ZmxyParams and ZmxySign, each with a getter and setter, and prints
 * both through toString.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STGetZmxyInfoRsp {

    /**
     * ZmxyParams : 111
     * ZmxySign : 111
     */

    private String ZmxyParams;
    private String ZmxySign;

    public String getZmxyParams() {
        return ZmxyParams;
    }

    public void setZmxyParams(String ZmxyParams) {
        this.ZmxyParams = ZmxyParams;
    }

    public String getZmxySign() {
        return ZmxySign;
    }

    public void setZmxySign(String ZmxySign) {
        this.ZmxySign = ZmxySign;
    }

    /**
     * Both values are wrapped in single quotes, so an unset field prints as 'null' rather than
     * being left out.
     */
    @Override
    public String toString() {
        return "STGetZmxyInfoRsp{" +
                "ZmxyParams='" + ZmxyParams + '\'' +
                ", ZmxySign='" + ZmxySign + '\'' +
                '}';
    }
}
