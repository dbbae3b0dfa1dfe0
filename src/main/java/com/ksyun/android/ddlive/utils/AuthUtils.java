/*
 * Computes an HMAC-SHA1 over text, keyed by secret, with both strings encoded as UTF-8, and turns
 * raw bytes into Base64 on one line. Passing the digest to base64 gives a printable signature.
 */
package com.ksyun.android.ddlive.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing helpers.
 */
public class AuthUtils {

    private static final String HMAC_SHA1 = "HmacSHA1";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] HmacSHA1Encrypt(String secret, String text) throws Exception {
        // A new Mac is made on each call, so callers on different threads share no signing state.
        Mac mac = Mac.getInstance(HMAC_SHA1);
        // A null secret or text throws NullPointerException here or below.
        mac.init(new SecretKeySpec(secret.getBytes(UTF8), HMAC_SHA1));
        return mac.doFinal(text.getBytes(UTF8));
    }

    /**
     * Standard Base64 on one line.
     */
    public static String base64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
