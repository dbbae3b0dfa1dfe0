/*
 * Holds just an integer remind type code; its possible values are listed as TYPE_ constants in
 * RemindMsgType.
 */
package com.ksyun.android.ddlive.push.bean;

public class STRemindMsg {
    public int RemindMsgType;
}
