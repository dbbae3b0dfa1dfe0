/*
 * Holds one private String Url with a getter, a setter and toString.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 获取支付宝的zhima Rsp
 */

public class STGetZfbZhimaInfoRsp {

    /**
     * Url : 获取
     */

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    /**
     * Prints the Url between single quotes, showing 'null' when it is unset.
     */
    @Override
    public String toString() {
        return "STGetZfbZhimaInfoRsp{" +
                "Url='" + Url + '\'' +
                '}';
    }
}
