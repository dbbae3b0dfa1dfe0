package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Captcha response: Key identifies the challenge and BaseImage holds the picture.
 */
public class STGetVcodeRsp {
    public String Key;

    private String BaseImage;

    // Strips escaping backslashes from the Base64 image data
    public String getBaseImage() {
        // Throws NullPointerException if the payload had no BaseImage.
        return BaseImage.replace("\\","");
    }

}
