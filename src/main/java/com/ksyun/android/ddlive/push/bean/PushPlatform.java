/*
 * Holds the integer code used for PushInfo.Platform. Only Android is defined.
 */
package com.ksyun.android.ddlive.push.bean;

public class PushPlatform {
    public static final int PLATFORM_ANDROID = 0x01;
}
