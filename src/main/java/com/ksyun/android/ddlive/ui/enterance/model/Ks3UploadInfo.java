/*
 * Plain mutable holder for the details of an upload target: bucket name, domain, object key and
 * download URL. Each field has a getter and setter with no validation or defaults, so any field
 * never set reads as null. The field names keep their capitalised form.
 */
package com.ksyun.android.ddlive.ui.enterance.model;

public class Ks3UploadInfo {

    private String BucketName;
    private String Ks3Domain;
    private String ObjectKey;
    private String DownloadUrl;

    public String getBucketName() {
        return BucketName;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getKs3Domain() {
        return Ks3Domain;
    }

    public String getObjectKey() {
        return ObjectKey;
    }

    public void setBucketName(String BucketName) {
        this.BucketName = BucketName;
    }

    public void setDownloadUrl(String DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }

    public void setKs3Domain(String Ks3Domain) {
        this.Ks3Domain = Ks3Domain;
    }

    public void setObjectKey(String ObjectKey) {
        this.ObjectKey = ObjectKey;
    }
}
