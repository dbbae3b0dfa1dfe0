// Stand-in for KS3's AuthListener: asked for the request signature before an upload.
package com.ksyun.ks3.services;

public interface AuthListener {
    /** Called on the upload's worker thread; may block. */
    AuthResult onCalculateAuth(String httpMethod, String contentMd5, String contentType, String date,
                               String canonicalizedHeaders, String canonicalizedResource);
}
