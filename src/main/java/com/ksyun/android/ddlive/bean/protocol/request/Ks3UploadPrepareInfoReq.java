/*
 * Carries one upload type code; the constructor accepts any int, not just the two codes listed on
 * the field.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class Ks3UploadPrepareInfoReq {

    /**
     * 上传类型: 1：拍照上传  2：形象认证时上传
     */
    public int UploadType;

    public Ks3UploadPrepareInfoReq(int uploadType){
        UploadType = uploadType;
    }

    public int getUploadType() {
        return UploadType;
    }

    public void setUploadType(int uploadType) {
        UploadType = uploadType;
    }
}
