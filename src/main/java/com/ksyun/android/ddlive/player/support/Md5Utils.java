/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters.
 */
package com.ksyun.android.ddlive.player.support;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5Hex(String s) {

        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same non-ASCII input can hash
            // differently under different charsets.
            digest = md5.digest(s.getBytes());
        } catch (NoSuchAlgorithmException nsae) {
            // MD5 not supported?
            throw new RuntimeException("Huh, MD5 should be supported?", nsae);
        }
        StringBuilder hash = new StringBuilder(digest.length * 2);

        for (byte b : digest) {
            // b & 255 maps a negative byte such as -1 to 255. Values below 16 get a leading zero,
            // so 0x0A becomes "0a", keeping two digits per byte.
            if ((b & 255) < 16)
                hash.append("0");
            hash.append(Integer.toHexString(b & 255));
        }
        return hash.toString();
    }
}
