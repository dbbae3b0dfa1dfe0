/*
 * Gathers the shared constants for room messages: int codes for each message kind, string keys
 * that match field names, string names for listener types, and int codes for motion and on-screen
 * position. It also carries a message time and type in two protected fields that subclasses can
 * reach directly. The numeric codes are not contiguous, so any check against them must name each
 * value rather than assume a range.
 */
package com.ksyun.android.ddlive.bean.message;

public class STMessage {
    //聊天内容类型
    public static final int COMMENT = 1;            //纯文本弹幕
    /**
     * This block covers 1 to 12 and 23 to 34. Codes 22, 18 and 20 follow below, and 19 is
     * CHAT_TYPE_ROOM_USER_LEVEL_UP near the end. Codes 13 to 17 and 21 have no constant in this
     * class.
     */
    public static final int CLICK_LIKE = 2;         //跳动爱心
    public static final int GIFT = 3;            //礼物弹幕
    public static final int ANCHORMAN_LEVEL = 4;    //主播等级
    public static final int AUDIENCE_LIST = 5;      //观众列表
    public static final int AUDIENCE_NUM = 6;       //直播间人数变化（注，前台计算）
    public static final int GAIN_NUM = 7;           //粉丝人数变化
    public static final int SYSTEM = 8;          //系统消息
    public static final int RELATION = 9;           //关系
    public static final int ROOM_BROADCAST = 10;    //直播间广播
    public static final int ROOM_IN_OUT = 11;       //出入房间
    public static final int END_LIVE = 12;       //结束直播
    public static final int LIVE_STATE = 23;       //直播过程中，和直播服务器的状态变化
    public static final int OUT_ROOM = 24;       //停止推流
    public static final int RECHARGE = 25;          //充值记录
    /**
     * FORBID (26) and USER_COMMENT_FORBIDDEN (20) are different codes, so a check for one does not
     * match the other.
     */
    public static final int FORBID = 26;            //禁言
    public static final int WARNING = 27;           //告警
    public static final int SHARE_ROOM = 28;        //分享直播间
    public static final int RELATION_EX = 29;       //关系扩展

    public static final int ANCHOR_REMIND = 30;     //主播提醒消息
    public static final int AGENT_REMIND = 31;      //特使提醒消息
    public static final int ANCHOR_LIVE_URL_RELOAD = 32;    //主播换流

    public static final int ALL_CHATROOM_BROADCAST  = 33;   //全平台广播
    public static final int RED_PACKET_GRABED_MSG  = 34;   //红包被抢

    /**
     * Declared out of numeric order; its value 22 sits just below LIVE_STATE's 23.
     */
    public static final int ROOM_MANAGER  = 22;                  //管理员变更

    public static final int USER_LEVEL_UP  = 18;              //观众升级
    public static final int USER_COMMENT_FORBIDDEN  = 20;              //禁言



    //########################################################################
    //相关字段定义
    public static final String CHARMVALUE = "CharmValue";
    /**
     * BUSINESSID and BUSINESS_ID hold the same string, so either name yields the same key.
     */
    public static final String BUSINESSID = "BusinessId";
    public static final String BUSINESS_ID = "BusinessId";
    /**
     * These keys match, letter for letter, field names in STAudienceNumMsg such as PkCharmGap and
     * PkControl. The match is case-sensitive, so PkRank and pkRank are different strings.
     */
    public static final String PK_CHARMGAP = "PkCharmGap";
    public static final String PK_CONTROL = "PkControl";
    public static final String PK_RANK = "PkRank";
    public static final String TOTAL = "Total";

    //########################################################################
    //监听类型定义
    public static final String ANCHOR_REMIND_MSG = "AnchorRemindMsg";
    /**
     * Every value in this listener block is a distinct string, so none can stand in for another in
     * a string comparison.
     */
    public static final String AGENT_REMIND_MSG = "AgentRemindMsg";
    public static final String ANCHOR_LIVE_URL_RELOAD_MSG = "AnchorLiveUrlReloadMsg";
    public static final String LIVE_STATE_MSG = "LiveStateMsg";

    public static final String ROOM_MANAGER_MSG = "RoomManagerMsg";

    public static final String COMMENT_MSG = "CommentMsg";
    public static final String CLICK_LIKE_MSG = "ClickLikeMsg";
    public static final String GIFT_MSG = "GiftMsg";
    public static final String ANCHOR_MAN_LEVEL_MSG = "AnchorManLevelMsg";
    public static final String AUDIENCE_LIST_MSG = "AudienceListMsg";
    public static final String AUDIENCE_NUM_MSG = "AudienceNumMsg";
    public static final String AUDIENCE_LIST_ROOM_LIST = "RoomUserList";

    public static final String GAIN_NUM_MSG = "GainNumMsg";
    public static final String SYSTEM_MSG = "SystemMsg";
    public static final String RELATION_MSG = "RelationMsg";
    public static final String RELATION_MSG_EX = "RelationMsgEx";
    public static final String ROOM_BROAD_CAST_MSG = "RoomBroadCastMsg";
    public static final String ROOM_IN_OUT_MSG = "RoomInOutMsg";
    public static final String END_LIVE_MSG = "EndLiveMsg";
    public static final String OUT_ROOM_MSG = "OutRoomMsg";
    public static final String RECHARGE_MSG = "RechargeMsg";
    public static final String FORBID_MSG = "ForbidMsg";
    public static final String WARN_MSG = "WarnMsg";
    public static final String SHARE_ROOM_MSG = "ShareRoomMsg";
    /**
     * RoomUserLevelupMsg here and UserLevelupMsg further down are different strings, so the two
     * names are not interchangeable.
     */
    public static final String ROOM_USER_LEVELUP_MSG = "RoomUserLevelupMsg";
    public static final String USER_COMMENT_FORBIDEN = "UserCommentForbiddenMsg";
    /**
     * These three constants reuse their string value as the constant name, unlike the upper-case
     * names around them.
     */
    public static final String RedPacketGrabedMsg = "RedPacketGrabedMsg";
    public static final String AllRoomBroadcastMsg = "AllRoomBroadcastMsg";
    public static final String UserLevelupMsg = "UserLevelupMsg";


    //########################################################################
    //M字段定义
    public static final String POS_TYPE = "PosType";
    /**
     * More keys. ROOMID's value RoomId matches the RoomId field name used across these message
     * classes.
     */
    public static final String MSG_TYPE = "MsgType";
    public static final String ROOMID = "RoomId";
    public static final String NO = "No";
    public static final String OPEN_ID = "OpenId";
    public static final String NAME = "Name";
    public static final String TIME = "Time";
    public static final String LEVEL = "Level";

    //########################################################################
    //点赞相关
    public static final String NUM = "Num";
    public static final String PEOPLE_NUM = "PeopleNum";

    //########################################################################
    //横滑动与纵滑动相关
    public static final int VERTICAL_SLIP = 1;      //垂直滑动
    /**
     * Same three values as STCommentMsg's constants of the same names.
     */
    public static final int HORIZENTAL_SLIP = 2;    //水平滑动
    public static final int CONTINIOUS = 3;         //连续

    //########################################################################
    //坐标位置相关

    public static final int X_LEFT = 1;      //x坐标，左
    public static final int X_MIDDILE = 2;      //x坐标，中间

    public static final int X_RIGHT = 3;      //x坐标，右

    /**
     * The Y constants reuse the X values 1 to 3, so 1 means left on the X axis but bottom on the Y
     * axis. A position int is only meaningful once its axis is known.
     */
    public static final int Y_BOTTOM = 1;      //y坐标，下
    public static final int Y_MIDDLE = 2;      //y坐标，中间
    public static final int Y_TOP = 3;      //y坐标，上

    //########################################################################

    public static final int CHAT_TYPE_ROOM_USER_LEVEL_UP = 19;

    /**
     * Three more string keys, declared apart from the key blocks above.
     */
    public static final String OMIT_LOWER_VERSION_NO = "OmitLowerVersionNo";

    public static final String EFFECT_PARAM = "EffectParam";

    public static final String EFFECT_TYPE = "EffectType";

    /**
     * Protected, so subclasses read and write these two fields directly. msgTime is an int, so any
     * time stored here must fit in 32 bits.
     */
    protected int msgTime;
    /**
     * Holds a plain int with no check that it is one of the codes above.
     */
    protected int msgType;

    public int getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(int msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
