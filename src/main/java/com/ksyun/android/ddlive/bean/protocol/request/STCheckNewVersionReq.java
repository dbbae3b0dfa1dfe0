/*
 * Carries only a business id, which is public and set by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STCheckNewVersionReq {
        public int BusinessId;


    public STCheckNewVersionReq(int businessdId) {
        this.BusinessId = businessdId;
    }
}
