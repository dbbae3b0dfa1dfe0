/*
 * Holds the constants the client shares for talking to its server and tagging its own data:
 * numeric result codes, environment selectors, enum-style codes for request and response fields,
 * global-configuration keys, chat message types, string keys and analytics event names. Nothing
 * here runs logic, and every member except isFinishCountDown is a compile-time constant, so there
 * is no initialization order to respect. Numbers are unique only within a group: the same 1 or 2
 * means something different in each group, so a field must be compared only against constants of
 * its own group. Because static final primitives and strings are inlined into callers by the Java
 * compiler, changing a value needs every user recompiled.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * No constructor is declared, so Java supplies a public no-argument one; all members are static
 * and are reached through the class name.
 */
public class BeanConstants {
    //  APP 代码的多重环境
    //  SANDBOX 沙箱环境
    //  PRE    预发布环境
    //  RELEASE 生产环境
    //  DEV    开发环境
    //  TEST   测试环境
    public static final int UPDATE_DB_ERROR = 1051;
    /**
     * Server error codes in this file mostly fall in the 1000 to 1430 band, with further bands at
     * 2001, 3001, 4001, 5001 to 5071, 6200 to 6202 and 6400 to 6406; success is only RESULT_OK
     * (200), so no range test on these numbers can stand in for a success check.
     */
    public static final int QUERY_DB_ERROR = 1050;
    public static final int GENERATE_CONTENT_ERROR = 1090;
    public static final int RPC_FAILED_ERROR = 1080;
    public static final int CREATE_COOKIE_ERROR = 1070;
    /**
     * Play modes start at 1, so 0, the default of an unset int field, matches neither live nor
     * replay.
     */
    public static final int LIVE_PLAY_MODE = 1;
    public static final int LIVE_REPLAY_MODE = 2;
    /**
     * The five environment selectors run without gaps from RELEASE_ENV 0 up to SANDBOX_ENV 4, one
     * for each environment listed above; because release is 0, a zero-initialized int selects
     * production.
     */
    public static final int SANDBOX_ENV = 4;
    public static final int PRE_ENV = 3;
    public static final int DEV_ENV = 2;
    public static final int TEST_ENV = 1;
    public static final int RELEASE_ENV = 0;

    public static final int CHATROOM_COMMENT_FORBIDDEN = 1300;
    //  cookie is not valid
    public static final int CHECK_COOKIE_ERROR = 1010;
    //检测有无权限
    public static final int CHECK_PERMISSION_ERROR = 1110;
    public static final int LEVEL_TOO_LOW = 1111;

    //  rpc param is not valid
    public static final int CHECK_PARAM_ERROR = 1100;
    public static final int NOT_FOUND_AGENT_INFO_ERROR = 1290;
    /**
     * Like RESULT_OK (200), this code reuses an HTTP status number rather than the four-digit
     * bands used by the other errors.
     */
    public static final int RESULT_NOT_IMPLEMENTED = 501;

    public static final int PRIVATE_LETTER_BLACKED = 1113;

    //  check string
    public static final int CHECK_CONTENT_ERROR = 1000;


    //  internal server error
    public static final int SYS_INTERNAL_ERROR = 1020;

    //  rpc request is success
    public static final int RESULT_OK = 200;
    // 1  is  first  enter room
    public static final int FIRST_ENTER_ROOM = 1;
    //  no account found on login
    public static final int LOGIN_NO_FOUND_ACCOUNT_ERROR = 1030;
    // verifycode is wrong
    public static final int VERIFICODE_WRONG = 1220;
    //  REGISTER has same account before
    public static final int REGISTER_HAD_ACCOUNT_ERROR = 1060;

    //  password is wrong
    public static final int LOGIN_PASSWORD_ERROR = 1040;
    //  user attribute  is empty
    public static final int USER_ATTR_EMPTY = 1210;
    //  图片验证码验证失败
    public static final int IMAGE_VCODE_VERIFY_ERROR = 6200;
    //  图片验证码为空或超时
    public static final int IMAGE_VCODE_EMPTY = 6201;
    //  图片验证码获取失败
    public static final int IMAGE_VCODE_GET_ERROR = 6202;
    //  用户在黑名单中
    public static final int UER_IN_BLACKLIST_ERROR = 1180;
    //  主播在黑名单中
    public static final int ANCHOR_IN_BLACKLIST_ERROR = 1190;
    //  重复操作
    public static final int DUPLICATE_OPERATION = 1200;
    //  入场房间人数达到上限
    public static final int NTER_ROOM_REACH_LIMIT_ERROR = 5071;
    //  入场的用户在房间的黑名单
    public static final int ENTER_ROOM_IN_BLACKLIST = 1380;
    //  房间管理员人数已经到达上限
    public static final int ROOM_MANAGER_TOO_MANY = 1370;
    //  主播的头像有敏感内容
    public static final int ANCHOR_HEAD_URL_NEED_CHECK = 1170;
    //  送礼id过期
    public static final int SENDGIFT_GIFT_ID_EXPIRE = 5013;
    //余额不足
    public static final int BALANCE_NOT_ENOUGH = 3001;
    //验证码校验时间错误
    public static final int RECAPTCHA_CHECK_TIME_ERROR = 1160;
    //验证码校验值错误
    public static final int RECAPTCHA_CHECK_VALUE_ERROR = 1150;
    //  获取 access token 失败
    public static final int GET_ACCESS_TOKEN_ERROR = 1130;
    //  获取第三方用户信息失败
    public static final int GET_THIRD_USER_INFO_ERROR = 1140;
    //  对外请求失败
    public static final int OUT_SERVICE_FAILED_ERROR = 1120;
    /**
     * Holds the same string as UserKey further down, so both fields name one key; changing one
     * value without the other makes them refer to different keys.
     */
    public static final String COOKIE = "UserKey";

    /**
     * Animation types are 1 to 3; 0 is not assigned, so an unset type matches none of the three.
     */
    public static final int ANIM_TYPE_KEY_FRAME = 1;
    public static final int ANIM_TYPE_GIF = 2;
    public static final int ANIM_TYPE_LOTTIE = 3;
    /**
     * String keys, not codes; the snapshot names differ only by suffix, so a typo in a caller's
     * literal would silently address another key instead of failing.
     */
    public static final String SNAPSHOTMESSAGE = "snapshotmessage";
    public static final String SNAPSHOT = "snapshot";
    public static final String SNAPSHOT_PRIMSG = "snapshot_privateMsg";

    /**
     * ENUM_EMPTY (0) marks an unset value and the sex codes follow as 1 to 3, so a
     * zero-initialized sex field reads as empty rather than as any sex.
     */
    public static final int ENUM_EMPTY = 0;
    public static final int ENUM_SEX_MAN = 1;
    public static final int ENUM_SEX_WOMAN = 2;
    public static final int ENUM_SEX_SECRET = 3;
    //被关注时推送
    public static final int ENUM_PUSH_ON_WHEN_CONCERNED = 103;
    //主播开播推送
    public static final int ENUM_PUSH_ON_WHEN_START_LIVE = 104;
    /**
     * Concern codes are 1 and 2, the same values CONCERN and NOTCONCERN use later in the file.
     */
    public static final int ENUM_CONCERN = 1;
    public static final int ENUM_CONCERNED = 2;
    public static final int ENUM_BLACKLIST = 1;
    /**
     * Unlike the rest, these are booleans, so ENUM_CLICK_LIKE_DELAYED is simply true and
     * ENUM_CLICK_LIKE_NOT_DELAYED is simply false.
     */
    public static final boolean ENUM_CLICK_LIKE_DELAYED = true;
    public static final boolean ENUM_CLICK_LIKE_NOT_DELAYED = false;
    /**
     * User-attribute selectors are not contiguous: 1, 2, 3, 10 to 18, 22 to 24, 27 and 34, spread
     * across this block and a later one, with -1 in ENUM_USER_All; a value in a gap, such as 5,
     * matches no attribute.
     */
    public static final int ENUM_USER_NAME = 1;
    public static final int ENUM_USER_URL = 2;
    public static final int ENUM_USER_SEX = 3;
    public static final int ENUM_USER_STAR = 23;
    public static final int ENUM_USER_CHARM = 16;
    public static final int ENUM_USER_ABSTRACT = 11;

    /**
     * First of the status codes; ONLINE 2, OFFLINE 3, OVERDULE 4 and WAITONLINE 5 are declared
     * further down.
     */
    public static final int ENUM_STATUS_WAIT = 1;
    /**
     * Click-like types are APP 0 and SERVER 1 here, with the negative codes -1 and -2 declared
     * further down; 0 is a real type in this group, not an unset marker.
     */
    public static final int ENUM_CLICK_LIKE_TYPE_APP = 0;
    public static final int ENUM_ESTATUS_OPEN = 1;
    public static final int ENUM_ANCHOR_TYPE = 4;
    public static final int ENUM_USER_THUMBNAIL = 14;
    public static final int ENUM_USER_MONEY = 13;
    public static final int ENUM_USER_REGISTER = 1;
    public static final int ENUM_USER_LEVEL = 12;
    public static final int ENUM_ANCHOR_BIND_WITH_AGENT = 7;
    public static final int ENUM_USER_POS = 10;
    public static final int ENUM_USER_DIAMOND = 15;
    public static final int ENUM_EVER_EFFECTIVE = 1;
    /**
     * ENUM_GLOBAL_ keys form one numbering for global settings, in bands 120 to 146, 183 to 191,
     * 199 to 214 and 222 to 225; each number must stay unique among them, or one lookup would
     * return another setting.
     */
    public static final int ENUM_GLOBAL_RECOMMEND_REFRESH_TIME = 125;
    public static final int ENUM_GLOBAL_HEARTBEAT_LIVE = 129;
    public static final int ENUM_CHARMVALUE = 0;
    //  用户观看中心跳间隔
    public static final int ENUM_GLOBAL_HEARTBEAT_INROOM = 122;
    //  用户退出房间心跳间隔
    public static final int ENUM_GLOBAL_HEARTBEAT_OUTROOM = 121;
    /**
     * Living state pairs 1 with ENUM_NOT_LIVING 2 declared further down; 0 is neither.
     */
    public static final int ENUM_IS_LIVING = 1;
    public static final int ENUM_GLOBAL_NEW_IMAGE_URL = 185;
    public static final int ENUM_GLOBAL_RECOMMEND_IMAGE_URL = 184;
    public static final int ENUM_GLOBAL_RELATION_IMAGE_URL = 183;
    /**
     * Both defaults here are 0, so an unset int field already holds the default room and the
     * no-update value.
     */
    public static final int ENUM_ROOM_DEFAULT = 0;
    public static final int ENUM_UPDATE_NOTHING = 0;
    public static final int ENUM_USER_VIP_STATUS = 34;
    public static final int ENUM_GLOBAL_FEEDBACK_URL = 212;
    /**
     * URL choice is 1 for default and 2 for not default; 0 selects neither.
     */
    public static final int ENUM_DEFAULT_URL = 1;
    public static final int ENUM_NO_DEFAULT_URL = 2;
    public static final int ENUM_GLOBAL_USER_PROTOCOL = 124;
    public static final int ENUM_GLOBAL_RANKING_LIST_INFO = 201;
    public static final int ENUM_GLOBAL_SHARE_URL = 200;
    public static final int ENUM_GLOBAL_CHARM_URL_PREFIX = 203;
    public static final int ENUM_GLOBAL_BANNER_LIST_INFO = 210;
    //  qq 登录
    public static final int ENUM_LOGIN_QQ = 3;
    //  app 分享类型
    public static final int ENUM_SHARE_WECHAT_MOMENTS = 4;
    //  app 拉取用户相关信息类型
    public static final int ENUM_USER_BIRTHDAY = 27;
    //  app 拉取用户相关信息类型
    public static final int ENUM_USER_All = -1;
    /**
     * Plain string keys; the two message names differ in case and wording from any other key, so
     * lookups must use these fields rather than retyped literals.
     */
    public static final String BUSINESS_ID = "business_id";
    public static final String LIVING_MESSAGE = "LivingMessage";
    public static final String SYSTEM_MESSAGE = "SystemMessage";
    /**
     * Shares the value 1000 with CHECK_CONTENT_ERROR, which is harmless only as long as the two
     * are never compared against the same field.
     */
    public static final int LiveMainAcToAnchorAc_RequestCode = 1000;
    /**
     * 全局参数
     */
    public static final int ENUM_GLOBAL_USE_PLATFORM_FUWUHAO = 205;
    /**
     * Image-filter string keys; WHITEN_RATIO, at the very end of the class, belongs with
     * RUDDY_RATIO and GRIND_RATIO.
     */
    public static final String IMG_FILTER_STATUS = "img_filter_status";
    public static final String RUDDY_RATIO = "ruddy_ratio";
    public static final String GRIND_RATIO = "grind_ratio";
    public static final String AUDIT_SUCCESS = "audit_success";
    /**
     * One of the few pairs where 0 carries meaning, so an unset int reads as NOT_CONTINUE.
     */
    public static final int IS_CONTINUE = 1;
    public static final int NOT_CONTINUE  = 0;
    /**
     * A complete literal URL with a fixed BusinessId query value; it is not built from the
     * environment selectors, so switching environment leaves it unchanged.
     */
    public static final String SERVICE_AGREMENT_URL = "http://203.0.113.10:8980/feedback/GetUserProtocol?BusinessId=1000";
    //  private-letter 拉取的私信类型
    public static final int PRIVATE_LETTER = 2;
    public static final int REMIND_MESSAGE_TYPE = 3;

    /**
     * String keys; UserKey repeats the value of COOKIE above.
     */
    public static final String TOKEN = "Token";
    public static final String UserKey = "UserKey";
    public static final String HAS_RIGHT = "HasRight";
    public static final String BANNERSHOWTIME = "banner_showTime";
    public static final String AVATAR_AUDIT = "avatar_audit";
    /**
     * Data-type tags: 1 for int and 2 for string.
     */
    public static final int ENUM_DATA_STRING = 2;
    public static final int ENUM_DATA_INT = 1;
    public static final int ENUM_CLICK_LIKE_TYPE_SERVER = 1;
    /**
     * Red-packet result codes span 6400 to 6406; the rest are declared further down.
     */
    public static final int REDPACKET_ALREADY_GRAB_PACKET = 6403;
    public static final String ANCHOR_OPENID = "Anchor_openId";
    /**
     * String key names only; the environment numbers stored under ENV_TYPE are the *_ENV constants
     * above.
     */
    public static final String ENV_TYPE = "ENV_TYPE";
    public static final String ENV_BID = "ENV_BID";
    /**
     * Cookie states are 1 to 3, continued by ENUM_COOKIE_NO_FOUND; 0 is not a state.
     */
    public static final int ENUM_COOKIE_NORMAL = 1;
    public static final int ENUM_COOKIE_NOT_INIT = 2;

    public static final int ENUM_COOKIE_NO_FOUND = 3;
    /**
     * A standard HTTP request header name and value that ask for a gzip or deflate compressed
     * response body.
     */
    public static final String AcceptEncoding = "Accept-Encoding";
    public static final String Gzip = "gzip,deflate";

    /**
     * String keys for level-up data, all sharing the level_up_ prefix.
     */
    public static final String LEVEL_UP_LEVEL = "level_up_level";
    public static final String LEVEL_UP_SLOGAN = "level_up_slogan";
    public static final String LEVEL_UP_JUMP = "level_up_jump";
    public static final String LEVEL_UP_SHOW = "level_up_show";
    public static final String MSG_ID = "msgId";
    public static final String ISOFFICIAL = "is_official";
    public static final String CONFIG_SHARE_URL = "config_share_url";
    /**
     * Same numbers as ENUM_CONCERN and ENUM_CONCERNED: 1 and 2.
     */
    public static final int CONCERN = 1;
    public static final int NOTCONCERN = 2;
    /**
     * Slide modes are VERTICAL_SLIP 1, HORIZENTAL_SLIP 2 and CONTINIOUS 3, declared out of order.
     */
    public static final int HORIZENTAL_SLIP = 2;
    public static final String USER_LOCATION = "user_location";
    public static final String TOGGLEFOLLOW = "ToggleFollow";
    public static final String TOGGLEFANS = "ToggleFans";
    public static final int CONTINIOUS = 3;
    public static final int VERTICAL_SLIP = 1;
    public static final int OFF = 2;
    /**
     * Switch codes start at 1, so a zero-initialized switch field is neither ON nor OFF.
     */
    public static final int ON = 1;
    public static final String STATUE_IS_LIVING = "statue_is_living";
    public static final String USER_OPENID = "useropenid";
    public static final int CONTAIN_VOD = 1;
    //网络类型
    public static final int NETWORK_ALL = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    /**
     * A count limit of 100, not a code, in the same ENUM_CLICK_LIKE_ family as the click-like
     * types.
     */
    public static final int ENUM_CLICK_LIKE_LIMIT_NUMBER = 100;
    /**
     * BID_ values are fixed numbers in the 1002 to 1016 range; BID_LANGHUA and BID_XINHUO follow
     * later.
     */
    public static final int BID_MITAO = 1011;
    public static final int BID_YEMEI = 1010;
    public static final int BID_QIUTIAN = 1008;
    public static final int BID_A11 = 1002;
    /**
     * Encoding modes are soft 1 and hard 2; the decoding modes further down reuse 1 and 2 and add
     * 3 and 4.
     */
    public static final int ENUM_VIDEO_SOFT_ENCODING = 1;
    public static final int ENUM_VIDEO_HARD_ENCODING = 2;
    public static final String VIP_DATE = "vip_date";
    /**
     * Validation result codes in the 5000 band, next to the other 50xx codes.
     */
    public static final int ERROR_ID_CARD_INVALID = 5009;
    public static final int ERROR_PHONE_INVALID = 5008;
    /**
     * Another ENUM_GLOBAL_ key, 128, inside the 120 to 146 band.
     */
    public static final int ENUM_RECOMMAND_GLOBAL_SHARE_GET_DRILL = 128;
    public static final String CONTRIBUTION_TYPE = "ContributionType";
    public static final int ENUM_YUNPIAO_NUM = 6;
    /**
     * Identities are 1 and 2, with IDNETITY_MANAGER 3 declared further down.
     */
    public static final int IDENTITY_ANCHOR = 1;
    public static final int IDENTITY_WATCHER = 2;
    /**
     * UPANIM is 0 and DOWNANIM 1, so here 0 is a real direction.
     */
    public static final int UPANIM = 0;
    /**
     * -1 is used as a selector for all, as ENUM_USER_All also is; neither is a valid single code.
     */
    public static final int QUERY_ALL_GLOBAL_LIST = -1;
    //  登录类型
    public static final int ENUM_LOGIN_NORMAL = 1;
    //  客户端类型
    public static final int ENUM_CLIENT_ANDROID = 2;
    //  客户端类型
    public static final int ENUM_CLIENT_HTML = 4;
    /**
     * Update levels are NOTHING 0, SHOULD 1 and MUST 2, declared in separate places.
     */
    public static final int ENUM_UPDATE_MUST = 2;
    public static final int ENUM_STATUS_ONLINE = 2;
    public static final int ENUM_IN_BLACKLIST = 2;
    /**
     * Follow 1 and fans 2; the same numbers as ENUM_CONCERN and ENUM_CONCERNED.
     */
    public static final int ENUM_FOLLOW = 1;
    public static final int ENUM_FANS = 2;
    /**
     * List types are ATTENTION 1, RECOMMEND 2 and NEW 3.
     */
    public static final int ENUM_LIST_RECOMMEND = 2;
    public static final int ENUM_LIST_NEW = 3;
    public final static int ENUM_CONCERNED_NUM = 8;
    /**
     * Message positions run from DEFAULT 0 to RANK_BOTTOM 7, with the other values declared
     * further down.
     */
    public final static int ENUM_MSG_POS_TYPE_CENTER = 2;
    public final static int ENUM_BLOCK = 3;
    /**
     * Chat types 0 to 7 and 18 to 22 are defined here; 8 to 17 are not, so a received type in that
     * range matches none of these constants.
     */
    public static final int CHAT_TYPE_WATCHERJOINORLEAVEARRIVAL = 0;
    public static final int CHAT_TYPE_ROOMMESSAGEARRIVAL = 1;
    public static final int CHAT_TYPE_FOLLOWROOMOWNERARRIVAL = 2;
    public static final int CHAT_TYPE_SYSTEMMESSAGEARRIVAL = 3;
    public static final int CHAT_TYPE_COMMENTARRIVAL = 4;
    public static final int CHAT_TYPE_FAVOURITEARRIVAL = 5;
    public static final int CHAT_TYPE_GIFTMESSAGEARRIVAL = 6;
    public static final int CHAT_TYPE_SYSTEMMESSAGERULEARRIVAL = 7;
    public static final int CHAT_TYPE_USER_LEVEL_UP = 18;
    public static final int CHAT_TYPE_ROOM_USER_LEVEL_UP = 19;
    public static final int CHAT_TYPE_USER_FORBID = 20;
    public static final int CHAT_TYPE_SHARE_ROOM = 21;
    public static final int CHAT_TYPE_GRAB_RED_PACKET = 22;
    public static final String FAIL_REASON = "fail_reason";
    /**
     * Another ENUM_GLOBAL_ key, at the bottom of the 199 to 214 band.
     */
    public final static int ENUM_GLOBAL_ROOM_CLICK_LIKE_JOIN_DURATION = 199;


    /**
     * The only member that is neither final nor constant, so it is shared state across the
     * process; volatile makes each write visible to other threads, but an increment such as
     * isFinishCountDown++ is still a separate read and write, not one atomic step.
     */
    public static volatile int isFinishCountDown = 0;
    public final static int ENUM_STATUS_WAITONLINE = 5;
    /**
     * Special codes 3 and 4; 1 and 2 are not assigned in this group.
     */
    public static final int SPECIAL_FONT_COLOR = 3;
    public static final int SPECIAL_ENTER_ROOM_EFFECT = 4;

    /** Basic charm*/
    public final static int ENUM_GLOBAL_BASE_CHARMS = 222;

    /**
     * Text-filter failure code, alongside the other 12xx codes.
     */
    public static final int TEXT_FILTER_CHECK_ERROR = 1250;

    public static final int ANIMATION = 2;
    public static final int BID_LANGHUA = 1015;
    public static final int BID_XINHUO = 1016;
    /**
     * Pop-up choices are 1 here and 2 in MY_MANAGER_REMOVE_POP.
     */
    public static final int BLACK_LIST_REMOVE_POP = 1;
    public static final int DOWNANIM = 1;
    /**
     * Agent operations are 1 to 4: bind, unbind, and two forbid states, declared out of order.
     */
    public static final int ENUM_AGENT_ANCHOR_FOBBIDEN = 3;
    public static final int ENUM_AGENT_ANCHOR_UNFOBBIDEN = 4;
    public static final int ENUM_AGENT_UNBIND_WITH_ANCHOR = 2;
    public static final int ENUM_AGNET_BIND_WITH_ANCHOR = 1;
    /**
     * ENUM_ANCHOR_ codes reuse numbers inside the group, for example 2 in ENUM_ANCHOR_FORBID and
     * ENUM_ANCHOR_AUDIT_DECLINE, so the field being tested decides which one applies.
     */
    public static final int ENUM_ANCHOR_AUDIT = 3;
    public static final int ENUM_ANCHOR_AUDIT_DECLINE = 2;
    public static final int ENUM_ANCHOR_AUDIT_PASS = 1;
    public static final int ENUM_ANCHOR_COVER_DECLINE = 4;
    public static final int ENUM_ANCHOR_COVER_PASS = 3;
    public static final int ENUM_ANCHOR_FOBBIDEN = 5;
    public static final int ENUM_ANCHOR_FORBID = 2;
    public static final int ENUM_ANCHOR_IMAGE_DECLINE = 10;
    public static final int ENUM_ANCHOR_IMAGE_PASS = 9;
    public static final int ENUM_ANCHOR_ROOMID = 5;
    public static final int ENUM_ANCHOR_UNBIND_WITH_AGENT = 8;
    public static final int ENUM_ANCHOR_UNFOBBIDEN = 6;
    public static final int ENUM_AUDIT_ANCHOR_FORBID = 7;
    /**
     * Audit states run from ENUM_NOT_SUBMIT_AUDIT 1 to ENUM_AUDIT_ANCHOR_FORBID 7, declared out of
     * order across this block.
     */
    public static final int ENUM_AUDIT_FIRST_SUCCESS = 5;
    public static final int ENUM_AUDIT_LOADING = 2;
    public static final int ENUM_AUDIT_REFUSE = 4;
    public static final int ENUM_AUDIT_SECOND_REFUSE = 6;
    public static final int ENUM_AUDIT_SUCCESS = 3;
    public static final int ENUM_AVATAR = 5;
    public static final int ENUM_BLOCKED = 4;
    /**
     * Negative click-like types sit below APP 0 and SERVER 1, so a test such as type >= 0
     * separates them.
     */
    public static final int ENUM_CLICK_LIKE_TYPE_FORBID = -1;
    public static final int ENUM_CLICK_LIKE_TYPE_RONGYUN = -2;
    /**
     * Client types run from ENUM_UNKNOW_CLIENT 0 to WX_PROGRAM 7, with ANDROID 2 and HTML 4
     * declared earlier.
     */
    public static final int ENUM_CLIENT_H5 = 6;
    public static final int ENUM_CLIENT_IOS = 1;
    public static final int ENUM_CLIENT_SERVER = 3;
    public static final int ENUM_CLIENT_WEIXIN = 5;
    public static final int ENUM_CLIENT_WX_PROGRAM = 7;
    public static final int ENUM_CONCERN_NUM = 7;
    public static final int ENUM_CONSUME = 4;
    public static final int ENUM_ENTER_ROOM_TYPE = 1;
    public static final int ENUM_ESTATUS_CLOSE = 2;
    public static final int ENUM_FIND_PASSWORD = 2;
    public static final int ENUM_GLOBAL_ABOUT_URL = 123;
    /**
     * Android media settings occupy global keys 130 to 146 with no gaps; adding one must avoid
     * this range.
     */
    public static final int ENUM_GLOBAL_ANDROID_AUDIO_BITRATE = 131;
    public static final int ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE = 132;
    public static final int ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY = 140;
    public static final int ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR = 138;
    public static final int ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE = 137;
    public static final int ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS = 139;
    public static final int ENUM_GLOBAL_ANDROID_LOG_STATISTICS = 141;
    public static final int ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX = 142;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX = 146;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN = 145;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI = 144;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_DECODING = 135;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_ENCODING = 143;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE = 134;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_GOP = 136;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION = 133;
    public static final int ENUM_GLOBAL_ANDROID_VIDEO_STANDARD = 130;
    public static final int ENUM_GLOBAL_BASE_FOLLOW = 224;
    public static final int ENUM_GLOBAL_BASE_GIVES = 223;
    public static final int ENUM_GLOBAL_BASE_TOFOLLOW = 225;
    /**
     * Global keys 126 and 127, between the heartbeat and share keys.
     */
    public static final int ENUM_GLOBAL_DIAMONDS_BARRAGE = 127;
    public static final int ENUM_GLOBAL_ENDLIVE_TIME = 126;
    public static final int ENUM_GLOBAL_IDCARD_SAMPLE_PHOTO_URL_CORRECT = 190;
    public static final int ENUM_GLOBAL_IDCARD_SAMPLE_PHOTO_URL_INCORRECT = 191;
    public static final int ENUM_GLOBAL_LIVE_PROTOCOL = 188;
    public static final int ENUM_GLOBAL_MY_DIAMOND_ACCOUNT_URL = 204;
    public static final int ENUM_GLOBAL_MY_INCOME_URL = 187;
    public static final int ENUM_GLOBAL_MY_INVITE_URL = 186;
    public static final int ENUM_GLOBAL_MY_LEVEL_URL = 214;
    public static final int ENUM_GLOBAL_REAL_NAME_AUTH_URL = 211;
    /**
     * Global key 120, the lowest in the ENUM_GLOBAL_ numbering.
     */
    public static final int ENUM_GLOBAL_THUMBUP = 120;
    public static final int ENUM_HISTORY_PLAY_NUM = 9;
    public static final int ENUM_INFO = 3;
    public static final int ENUM_LIST_ATTENTION = 1;
    /**
     * Login types are NORMAL 1, WECHAT 2, QQ 3 and WEIBO 4.
     */
    public static final int ENUM_LOGIN_WECHAT = 2;
    public static final int ENUM_LOGIN_WEIBO = 4;
    /**
     * Manager operations run from UNKNOW 0 to DELETE 4.
     */
    public static final int ENUM_MANAGER_ADD = 1;
    public static final int ENUM_MANAGER_DELETE = 4;
    public static final int ENUM_MANAGER_SELECT = 3;
    public static final int ENUM_MANAGER_UNKNOW = 0;
    public static final int ENUM_MANAGER_UPDATE = 2;
    /**
     * Effect types use -1 as default and 1 to 4; 0 is unassigned.
     */
    public static final int ENUM_MSG_EFFECT_TYPE_DEFAULT = -1;
    public static final int ENUM_MSG_EFFECT_TYPE_FADE = 2;
    public static final int ENUM_MSG_EFFECT_TYPE_NONE = 1;
    public static final int ENUM_MSG_EFFECT_TYPE_ROTATION = 4;
    public static final int ENUM_MSG_EFFECT_TYPE_TRANSLATION = 3;
    public static final int ENUM_MSG_POS_TYPE_COMMENT_BOTTOM = 4;
    public static final int ENUM_MSG_POS_TYPE_COMMENT_TOP = 3;
    public static final int ENUM_MSG_POS_TYPE_DANMAKU_BOTTOM = 6;
    public static final int ENUM_MSG_POS_TYPE_DANMAKU_TOP = 5;
    public static final int ENUM_MSG_POS_TYPE_DEFAULT = 0;
    public static final int ENUM_MSG_POS_TYPE_NORMAL = 1;
    public static final int ENUM_MSG_POS_TYPE_RANK_BOTTOM = 7;
    /**
     * Blacklist operation codes: 1 to add and 2 to remove.
     */
    public static final int ENUM_NOT_IN_BLACKLIST = 1;
    public static final int ENUM_NOT_LIVING = 2;
    public static final int ENUM_NOT_SUBMIT_AUDIT = 1;
    public static final int ENUM_OPER_IN_BLACKLIST = 1;
    public static final int ENUM_OPER_OUT_BLACKLIST = 2;
    /**
     * Room-entry type 1 and quit type 2.
     */
    public static final int ENUM_QUIT_ROOM_TYPE = 2;
    public static final int ENUM_ROOM_BARRAGE = 2;
    public static final int ENUM_ROOM_COMMENT = 1;
    /**
     * Room states run from LIVING 1 to PREPARE 4.
     */
    public static final int ENUM_ROOM_LIVE_PAUSE = 3;
    public static final int ENUM_ROOM_LIVE_PREPARE = 4;
    public static final int ENUM_ROOM_LIVING = 1;
    public static final int ENUM_ROOM_NO_LIVE = 2;
    /**
     * Share targets are UNKNOW 0 to QZone 5, with WECHAT_MOMENTS 4 declared earlier.
     */
    public static final int ENUM_SHARE_QQ = 1;
    public static final int ENUM_SHARE_QZone = 5;
    public static final int ENUM_SHARE_UNKNOW = 0;
    public static final int ENUM_SHARE_WECHAT = 3;
    public static final int ENUM_SHARE_WEIBO = 2;
    public static final int ENUM_STATUS_OFFLINE = 3;
    public static final int ENUM_STATUS_OVERDULE = 4;
    /**
     * Submit-audit steps 1 to 3 with DEFAULT 0.
     */
    public static final int ENUM_SUBMIT_AUDIT_STEP_1 = 1;
    public static final int ENUM_SUBMIT_AUDIT_STEP_2 = 2;
    public static final int ENUM_SUBMIT_AUDIT_STEP_3 = 3;
    public static final int ENUM_SUBMIT_AUDIT_STEP_DEFAULT = 0;
    public static final int ENUM_UNKNOW_CLIENT = 0;
    public static final int ENUM_UPDATE_SHOULD = 1;
    /**
     * More user-attribute selectors, in the same numbering as ENUM_USER_NAME and the others.
     */
    public static final int ENUM_USER_AGE = 24;
    public static final int ENUM_USER_EXPERIENCE_VALUE = 17;
    public static final int ENUM_USER_HOMETOWN = 22;
    public static final int ENUM_USER_INVEST = 18;
    /**
     * Decoding modes 1 to 4.
     */
    public static final int ENUM_VIDEO_COMBINE_DECODING = 4;
    public static final int ENUM_VIDEO_HARD264_DECODING = 2;
    public static final int ENUM_VIDEO_HARD265_DECODING = 3;
    public static final int ENUM_VIDEO_SOFT_DECODING = 1;
    /**
     * Result codes in their own bands: 5001 here, and 4001 and 2001 just below.
     */
    public static final int FINANCIAL_APPLEPAY_FAIL = 5001;
    public static final int IDNETITY_MANAGER = 3;
    public static final int ILLEGAL_REQUEST = 4001;
    public static final int INFO_NOT_EXISTS = 2001;
    public static final int MY_MANAGER_REMOVE_POP = 2;
    /**
     * 0-based push types, separate from the ENUM_PUSH_ codes 103 and 104.
     */
    public static final int PUSH_TYPE_WHEN_CONCERNED = 0;
    public static final int PUSH_TYPE_WHEN_START_LIVE = 1;
    /**
     * Red-packet codes, continuing from REDPACKET_ALREADY_GRAB_PACKET 6403.
     */
    public static final int REDPACKET_ALREADY_OUTOF_EXPIRE = 6406;
    public static final int REDPACKET_CANNOT_GRAB_PACKET = 6405;
    public static final int REDPACKET_CREATE_PACKET_ERROR = 6400;
    public static final int REDPACKET_GRAB_NOT_START = 6404;
    public static final int REDPACKET_GRAB_PACKET_ERROR = 6401;
    public static final int REDPACKET_PACKET_IS_EMPTY = 6402;
    /**
     * Repeat-submission codes in the 14xx band.
     */
    public static final int SUBMIT_ANCHOR_AUDIT_IDCARD_REPEAT = 1430;
    public static final int SUBMIT_ANCHOR_AUDIT_PHONE_REPEAT = 1420;
    public static final int SYNC_MESSAGE_TYPE = 4;
    /**
     * Value 1, the same as many other groups.
     */
    public static final int Thumbnail = 1;
    // 友盟自定义事件
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_FORGET_PASSWORD = "entrance_forget_password";
    /**
     * Analytics names: event ids, then KEY_ attribute names, then VALUE_ attribute values.
     */
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_FORGET_PASSWORD_CLICK_EVENT = "entrance_forget_password_click_event";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_FORGET_PASSWORD_RESULT = "entrance_forget_password_result";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_LOGIN = "entrance_login";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_LOGIN_CLICK_EVENT = "entrance_login_click_event";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_LOGIN_RESULT = "entrance_login_result";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_REGISTER = "entrance_register";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_REGISTER_CLICK_EVENT = "entrance_register_click_event";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_REGISTER_RESULT = "entrance_register_result";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_REGISTER_UPLOAD_INFO_CLICK_EVENT = "entrance_register_upload_info_click_event";
    public static final String UMENG_CUSTOM_EVENT_ENTRANCE_REGISTER_UPLOAD_INFO_RESULT = "entrance_register_upload_info_result";
    public static final String UMENG_CUSTOM_EVENT_HOME_CLICK_EVENT = "home_click_event";
    public static final String UMENG_CUSTOM_EVENT_HOME_LIST_CLICK_EVENT = "home_list_click_event";
    public static final String UMENG_CUSTOM_EVENT_HOME_TAB_EVENT = "home_tab_event";
    /**
     * Attribute names attached to events, not event ids themselves.
     */
    public static final String UMENG_CUSTOM_EVENT_KEY_AMOUNT = "amount";
    public static final String UMENG_CUSTOM_EVENT_KEY_FAILURE_REASON = "failure_reason";
    public static final String UMENG_CUSTOM_EVENT_KEY_TYPE = "type";
    public static final String UMENG_CUSTOM_EVENT_LIVE_BARRAGE_EVENT_RESULT = "live_barrage_event_result";
    public static final String UMENG_CUSTOM_EVENT_LIVE_COMMENT_EVENT = "live_comment_event";
    public static final String UMENG_CUSTOM_EVENT_LIVE_COMMENT_EVENT_RESULT = "live_comment_event_result";
    public static final String UMENG_CUSTOM_EVENT_LIVE_ROOM_CLICK_EVENT = "live_room_click_event";
    public static final String UMENG_CUSTOM_EVENT_LIVE_ROOM_JOIN_ROOM_EVENT = "live_room_join_room_event";
    public static final String UMENG_CUSTOM_EVENT_LIVE_ROOM_JOIN_ROOM_EVENT_RESULT = "live_room_join_room_event_result";
    public static final String UMENG_CUSTOM_EVENT_LIVE_ROOM_WATCH_TYPE = "live_room_watch_type";
    public static final String UMENG_CUSTOM_EVENT_LIVE_SHARE_EVENT = "live_share_event";
    public static final String UMENG_CUSTOM_EVENT_LIVE_SHARE_EVENT_RESULT = "live_share_event_result";
    public static final String UMENG_CUSTOM_EVENT_LIVE_STREAMER_START_LIVE_EVENT = "live_streamer_start_live_event";
    public static final String UMENG_CUSTOM_EVENT_LIVE_STREAMER_START_LIVE_EVENT_RESULT = "live_streamer_start_live_event_result";
    public static final String UMENG_CUSTOM_EVENT_MONEY_LIVE_GIFT_EVENT = "money_live_gift_event";
    public static final String UMENG_CUSTOM_EVENT_MONEY_LIVE_GIFT_EVENT_RESULT = "money_live_gift_event_result";
    public static final String UMENG_CUSTOM_EVENT_MONEY_RECHARGE_ENTRANCE_EVENT = "money_recharge_entrance_event";
    public static final String UMENG_CUSTOM_EVENT_MONEY_RECHARGE_EVENT = "money_recharge_event";
    public static final String UMENG_CUSTOM_EVENT_MONEY_RECHARGE_EVENT_RESULT = "money_recharge_event_result";
    public static final String UMENG_CUSTOM_EVENT_PERSONAL_CENTER_CLICK_EVENT = "personal_center_click_event";
    public static final String UMENG_CUSTOM_EVENT_PERSONAL_CENTER_SETTING_CLICK_EVENT = "personal_center_setting_click_event";
    public static final String UMENG_CUSTOM_EVENT_TAB_EVENT = "tab_event";
    /**
     * Attribute values; several are reused across events, such as success and failure.
     */
    public static final String UMENG_CUSTOM_EVENT_VALUE_ABOUT = "about";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ALIPAY = "alipay";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ALIPAY_FAILURE = "alipay_failure";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ALIPAY_SUCCESS = "alipay_success";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ANCHOR_FOLLOW = "anchor_follow";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ANCHOR_HEAD = "anchor_head";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ANCHOR_POP_BLACKLIST = "anchor_pop_blacklist";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ANCHOR_POP_FOLLOW = "anchor_pop_follow";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ANCHOR_POP_HOMEPAGE = "anchor_pop_homepage";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ANCHOR_POP_MAIL = "anchor_pop_mail";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ANCHOR_POP_REPORT = "anchor_pop_report";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ANCHOR_POP_REPORT_GOV = "audience_pop_report_gov";
    public static final String UMENG_CUSTOM_EVENT_VALUE_APP = "app";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_BLACKLIST = "audience_pop_blacklist";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_DISABLE_MESSAGE = "audience_pop_disable_message";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_FOLLOW = "audience_pop_follow";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_HOMEPAGE = "audience_pop_homepage";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_MAIL = "audience_pop_mail";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_REPORT = "audience_pop_report";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_REPORT_GOV = "audience_pop_report_gov";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_ROOM_MANAGER = "audience_pop_room_manager";
    public static final String UMENG_CUSTOM_EVENT_VALUE_AUDIENCE_POP_ROOM_MANAGER_LIST = "audience_pop_room_manager_list";
    public static final String UMENG_CUSTOM_EVENT_VALUE_BANNER = "banner";
    public static final String UMENG_CUSTOM_EVENT_VALUE_BILLBOARD = "billboard";
    public static final String UMENG_CUSTOM_EVENT_VALUE_BLACKLIST = "blacklist";
    public static final String UMENG_CUSTOM_EVENT_VALUE_CHARM_BILLBOARD = "charm_billboard";
    public static final String UMENG_CUSTOM_EVENT_VALUE_CHARM_BILLBOARD_LIST = "charm_billboard_list";
    public static final String UMENG_CUSTOM_EVENT_VALUE_FAILURE = "failure";
    public static final String UMENG_CUSTOM_EVENT_VALUE_FANS_LIST = "fans_list";
    public static final String UMENG_CUSTOM_EVENT_VALUE_FEEDBACK = "feedback";
    public static final String UMENG_CUSTOM_EVENT_VALUE_FOLLOW = "follow";
    public static final String UMENG_CUSTOM_EVENT_VALUE_FOLLOW_LIST = "follow_list";
    public static final String UMENG_CUSTOM_EVENT_VALUE_HOME = "home";
    public static final String UMENG_CUSTOM_EVENT_VALUE_HOME_PERSONAL_CENTER_MY_ACCOUNT = "home_personal_center_my_account_recharge";
    public static final String UMENG_CUSTOM_EVENT_VALUE_LIVE = "live";
    public static final String UMENG_CUSTOM_EVENT_VALUE_LIVE_ROOM = "live_room";
    public static final String UMENG_CUSTOM_EVENT_VALUE_LIVE_ROOM_GIFT_RECHARGE = "live_room_gift_recharge";
    public static final String UMENG_CUSTOM_EVENT_VALUE_LIVE_ROOM_NOT_ENOUGH_RECHARGE = "live_room_not_enough_recharge";
    public static final String UMENG_CUSTOM_EVENT_VALUE_LIVE_STREAM = "live_stream";
    public static final String UMENG_CUSTOM_EVENT_VALUE_LOGOUT = "logout";
    public static final String UMENG_CUSTOM_EVENT_VALUE_MESSAGE_REMIND = "message_remind";
    public static final String UMENG_CUSTOM_EVENT_VALUE_MY_ACCOUNT = "my_account";
    public static final String UMENG_CUSTOM_EVENT_VALUE_MY_GRADE = "my_grade";
    public static final String UMENG_CUSTOM_EVENT_VALUE_MY_INFO = "my_info";
    public static final String UMENG_CUSTOM_EVENT_VALUE_MY_MESSAGE = "my_message";
    public static final String UMENG_CUSTOM_EVENT_VALUE_MY_PROFIT = "my_profit";
    public static final String UMENG_CUSTOM_EVENT_VALUE_MY_PUBLISH = "my_publish";
    public static final String UMENG_CUSTOM_EVENT_VALUE_MY_RECOMMEND = "my_recommend";
    public static final String UMENG_CUSTOM_EVENT_VALUE_NEWEST = "newest";
    public static final String UMENG_CUSTOM_EVENT_VALUE_PERSONAL_CENTER = "personal_center";
    public static final String UMENG_CUSTOM_EVENT_VALUE_PERSONAL_PAGE = "personal_page";
    public static final String UMENG_CUSTOM_EVENT_VALUE_REAL_NAME_AUTH = "real_name_auth";
    public static final String UMENG_CUSTOM_EVENT_VALUE_RECOMMEND = "recommend";
    public static final String UMENG_CUSTOM_EVENT_VALUE_REGISTER = "register";
    public static final String UMENG_CUSTOM_EVENT_VALUE_REWARD_BILLBOARD_LIST = "reward_billboard_list";
    public static final String UMENG_CUSTOM_EVENT_VALUE_ROOM_MANAGER = "my_room_manager";
    public static final String UMENG_CUSTOM_EVENT_VALUE_SEARCH = "search";
    public static final String UMENG_CUSTOM_EVENT_VALUE_SEND_BARRAGE = "send_barrage";
    public static final String UMENG_CUSTOM_EVENT_VALUE_SEND_COMMENT = "send_comment";
    public static final String UMENG_CUSTOM_EVENT_VALUE_SETTING = "setting";
    public static final String UMENG_CUSTOM_EVENT_VALUE_SUCCESS = "success";
    public static final String UMENG_CUSTOM_EVENT_VALUE_UPLOAD_INFO = "upload_info";
    public static final String UMENG_CUSTOM_EVENT_VALUE_VIDEO = "video";
    public static final String UMENG_CUSTOM_EVENT_VALUE_WATCHER_JOIN_ROOM = "watcher_join_room";
    public static final String UMENG_CUSTOM_EVENT_VALUE_WECHAT = "wechat";
    public static final String UMENG_CUSTOM_EVENT_VALUE_WECHAT_FAILURE = "wechat_failure";
    public static final String UMENG_CUSTOM_EVENT_VALUE_WECHAT_SUCCESS = "wechat_success";
    /**
     * Upload types 1 to 3.
     */
    public static final int UPLOAD_TYPE_HEADER = 1;
    public static final int UPLOAD_TYPE_IDENTIFY = 2;
    public static final int UPLOAD_TYPE_LIFEPIC = 3;
    /**
     * Online states 1 and 2 and offline 3; 0 is none of them.
     */
    public static final int USER_OFFLINE = 3;
    public static final int USER_ONLINE_HOME = 1;
    public static final int USER_ONLINE_ROOM = 2;
    /**
     * Image-filter key belonging with RUDDY_RATIO and GRIND_RATIO.
     */
    public static final String WHITEN_RATIO = "whiten_ratio";
}
