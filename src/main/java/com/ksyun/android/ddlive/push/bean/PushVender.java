/*
 * Integer codes for PushInfo.Vender, one for each id wrapper that PushInfo carries.
 */
package com.ksyun.android.ddlive.push.bean;

public class PushVender {
    public static final int VENDER_BAIDU = 0x01;
    public static final int VENDER_JPUSH = 0x02;
}
