// Stand-in for KS3's PutObjectRequest: puts one file under a key of a bucket.
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.model.acl.CannedAccessControlList;

import java.io.File;

public class PutObjectRequest {
    private final String bucket;
    private final String key;
    private final File file;
    private CannedAccessControlList cannedAcl = CannedAccessControlList.Private;

    public PutObjectRequest(String bucket, String key, File file) {
        this.bucket = bucket;
        this.key = key;
        this.file = file;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public CannedAccessControlList getCannedAcl() {
        return cannedAcl;
    }

    public void setCannedAcl(CannedAccessControlList cannedAcl) {
        this.cannedAcl = cannedAcl;
    }

    @Override
    public String toString() {
        return "PutObjectRequest{" + bucket + "/" + key + ", file=" + file + ", acl=" + cannedAcl + "}";
    }
}
