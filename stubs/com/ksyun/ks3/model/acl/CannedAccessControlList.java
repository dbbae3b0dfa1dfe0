// Stand-in for KS3's CannedAccessControlList: the canned ACL of an uploaded object.
package com.ksyun.ks3.model.acl;

public enum CannedAccessControlList {
    Private, PublicRead, PublicReadWrite
}
