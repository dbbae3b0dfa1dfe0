/*
 * Collects three groups of constants: the numeric type codes of remind messages, the string keys
 * that name each remind payload, and the event codes for review and blacklist notices. The type
 * codes are plain ints with gaps between them (2, 3, 4, 7, 8, 9, 13 to 18). Any new type must take
 * a value not already used here.
 */
package com.ksyun.android.ddlive.push.bean;

public class RemindMsgType {
    public static final int TYPE_CLICK_LIKE_MSG = 2;
    public static final int TYPE_GIFT_MSG = 3;
    public static final int TYPE_ANCHOR_MAN_LEVEL_MSG = 4;
    public static final int TYPE_GAIN_NUM_MSG = 7;
    public static final int TYPE_RMT_SYSTEM = 8;
    public static final int TYPE_RELATION_MSG = 9;
    public static final int TYPE_SIMPLE_REMIND_MSG = 13;//纯文本信息
    public static final int TYPE_START_LIVE_REMIND_MSG = 14;//开播提醒
    public static final int TYPE_ANCHORMAN_RIGHT_MSG = 15;//主播权限管理提醒
    public static final int TYPE_ANCHORMAN_BLACK_LIST_MSG = 16;//被封内容提醒
    public static final int TYPE_HTML_ADVERTISE = 17;//html广告
    public static final int TYPE_PICTURE_ADVERTISE = 18; //图片广告

    /**
     * KEY_SYSTEM_MSG repeats the value of STPushMessage.KEY_STSTEM_MSG, so the two must change
     * together.
     */
    public static final String KEY_ANCHOR_MAN_LEVEL_MSG = "AnchorManLevelMsg";
    public static final String KEY_RELATION_MSG = "RelationMsg";
    public static final String KEY_SYSTEM_MSG = "SystemMsg";
    public static final String KEY_SIMPLE_REMIND_MSG = "SimpleRemindMsg";
    public static final String KEY_START_LIVE_REMIND_MSG = "StartLiveRemindMsg";
    public static final String KEY_ANCHOR_MAN_RIGHT_MSG = "AnchormanRightMsg";
    public static final String KEY_ANCHOR_MAN_BLACK_LIST_MSG = "AnchormanBlacklistMsg";
    public static final String KEY_HTML_ADVERTISE = "HtmlAdvertiseMsg";
    public static final String KEY_PICTURE_ADVERTISE="PictureAdvertiseMsg";

    /**
     * The review pair (1, 2) and the blacklist pair (3, 4) do not overlap, so one int can hold any
     * of the four without ambiguity.
     */
    public static final int EAS_CHECK_REJECTED = 1;//审核未通过通知
    public static final int EAS_CHECK_PASSED = 2;//审核通过通知
    public static final int ESBS_BLACKLIST_ON = 3;//加入黑名单
    public static final int ESBS_BLACKLIST_OFF = 4;//取消黑名单
}
