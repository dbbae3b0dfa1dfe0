/*
 * Integer constants for client system types, numbered 0 to 6, with 0 for an unknown client.
 */
package com.ksyun.android.ddlive.bean.business;

public class EClientSysType {
    //客户端系统类型
    public static final int ENUM_UNKNOW_CLIENT=0;
    public static final int ENUM_CLIENT_IOS=1;
    public static final int ENUM_CLIENT_ANDROID=2;
    public static final int ENUM_CLIENT_SERVER=3;
    public static final int ENUM_CLIENT_HTML=4;
    public static final int ENUM_CLIENT_WEIXIN=5;
    public static final int ENUM_CLIENT_H5=6;
}
