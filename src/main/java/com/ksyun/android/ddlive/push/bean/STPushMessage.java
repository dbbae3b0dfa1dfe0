/*
 * Gathers the string keys that name parts of a pushed message envelope, such as error number,
 * response header and message lists. It also holds the integer codes that tell system, mail,
 * remind and chat-room-rule messages apart.
 */
package com.ksyun.android.ddlive.push.bean;

public class STPushMessage {
    public static final String KEY_ERRNO = "ErrNo";
    public static final String KEY_NO = "No";
    public static final String KEY_RSPJSON = "RspJson";
    public static final String KEY_RESHEADER = "RspHeader";
    /**
     * Has the same value as RemindMsgType.KEY_SYSTEM_MSG, so keep the two in step.
     */
    public static final String KEY_STSTEM_MSG = "SystemMsg";
    public static final String KEY_REMIND_MSGLIST = "MsgList";
    public static final String KEY_REMIND_MSG_TYPE = "RemindMsgType";
    public static final String KEY_REMIND_MSG = "RemindMsg";
    public static final String KEY_REMIND_MOREMSG = "MoreMsg";
    public static final String KEY_MAIL_MSG = "MailMsg";
    public static final String KEY_REMIND_ALERT = "Alert";
    public static final String KEY_REMIND_SNAPSHOT = "Snapshot";
    public static final String KEY_MESSAGE_TYPE = "MessageType";
    public static final String KEY_TIME = "Time";

    /**
     * The kind codes run consecutively from 1 to 4.
     */
    public static final int TYPE_SYSTEM = 0x01;
    public static final int TYPE_MAIL = 0x02;
    public static final int TYPE_REMIND = 0x03;
    public static final int TYPE_CHAT_ROOM_RULE = 0x04;
}
