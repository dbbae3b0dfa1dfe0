/*
 * Central store of shared values: SimpleDateFormat patterns, small integer codes for states,
 * events and enums, string tags and bundle keys, app-scheme route URIs, and three helpers that
 * build Chinese VIP purchase text. Every field is static final except three volatile fields, which
 * are the only mutable state and can be written from any thread. The final int, long and String
 * fields are compile-time constants that Java copies into each class reading them, so a changed
 * value needs those classes recompiled too.
 */
package com.ksyun.android.ddlive.utils;

public class Constants {
    /**
     * This key and E_ANCHOR_AUDIT_REASON below hold values that differ from their field names (the
     * reason key ends in FailReason), so code must use the fields rather than spelled-out names.
     */
    public static final String E_ANCHOR_AUDIT_TYPE = "EAnchorAuditType";

    public static final String E_ANCHOR_AUDIT_REASON = "EAnchorAuditFailReason";

    //默认的时间格式
    public static final String TYPE_DEFAULT = "yyyy/MM/dd HH:mm";

    public static final int IGNORE_NOT_READ = 1;

    /**
     * 聊天时间的格式
     */
    public static final String CHAT_TYPE_WITH_YEAR = "yyyy-MM-dd HH:mm";

    /**
     * Pattern letters follow java.text.SimpleDateFormat: MM is the zero-padded month and dd the
     * day, so this yields a five-character month-day string with no year or time.
     */
    public static final String CHAT_TYPE_WITHOUT_YEAR = "MM-dd";

    /**
     * HH is the 24-hour hour and mm the minute, so a quarter past two in the afternoon renders as
     * 14:15.
     */
    public static final String CHAT_TYPE_WITHOUT_YEAR_AND_MONTH = "HH:mm";

    //用户未注册状态
    public final static int USER_NOT_REGISTER = 0;

    //普通用户状态
    public final static int USER_NORMAL = 1;

    //主播用户状态
    public final static int USER_ANCHOR = 2;

    //代理用户状态
    public final static int USER_AGENT = 3;

    //推荐用户状态
    public final static int USER_RECOMMEND = 4;

    //上传头像类型
    public static final int ENUM_UPLOAD_AVARTAR = 5;
    //上传修改的用户名
    public static final int ENUM_UPLOAD_NAME = 6;
    //上传修改的城市
    public static final int ENUM_UPLOAD_CITY = 2;

    //上传修改的性别
    public static final int ENUM_UPLOAD_SEX = 1;

    //上传修改的年龄
    public static final int ENUM_UPLOAD_AGE = 8;

    //上传修改的出生日期
    public static final int ENUM_UPLOAD_BIRTH = 3;

    //上传修改的星座
    public static final int ENUM_UPLOAD_STAR = 4;

    //上传修改的个性签名
    public static final int ENUM_UPLOAD_DISCRIPTION = 7;

    //直播开始的事件
    public static final int ENUM_LIVE_EVENT_SHOW = 1;

    //直播开始停止
    public static final int ENUM_LIVE_EVENT_NO_SHOW = 2;

    //杀掉app
    public static final int ENUM_LIVE_EVENT_KILL_PROCESS = 3;

    //默认的事件
    public static final int ENUM_LIVE_EVENT_DEFAULT = 0;

    /**
     * Route kinds are the distinct codes 0, 1 and 2, with 0 as the default.
     */
    public final static int ROUTE_TYPE_DEFAULT = 0;

    public final static int ROUTE_TYPE_NAVIGATION = 1;

    public final static int ROUTE_TYPE_ACTION = 2;

    /**
     * 编辑框为空
     */
    public static final int EDIT_IS_NULL = 1;

    /**
     * 编辑框不为空
     */
    public static final int EDIT_NOT_NULL = 2;

    //布局种类
    public static final int LAYOUT_LINEAR_VERTICAL = 1;
    /**
     * Layout kinds run 1 to 3 together with LAYOUT_LINEAR_VERTICAL above, each value distinct.
     */
    public static final int LAYOUT_GRID = 2;
    public static final int LAYOUT_STARG = 3;

    /**
     * Dialog kinds 1 and 2 reuse the same numbers as the layout and edit codes, so these ints only
     * mean something when compared within their own group.
     */
    public static final int NICKNAME_DIALOG = 1;
    public static final int BRIEF_DIALOG = 2;

    /**
     * 写log的等级
     */
    public static final int WRITE_ALL_LOG = 1;

    /**
     * Log levels are not ordered by verbosity: 1 writes everything, 3 only warnings and errors, 2
     * nothing, so compare them for equality and never as a range such as level < 3.
     */
    public static final int NOT_WRITE_LOG = 2;

    public static final int WRITE_WARN_AND_ERROR_LOG = 3;

    //watchNum
    public final static String TAG_PLAYER_TOP_WATCHNUM = "watchNum";

    //ticketNum
    public final static String TAG_PLAYER_TOP_TICKET = "ticketNum";

    //liveName
    public final static String TAG_PLAYER_TOP_NAME = "liveName";

    //CharmButton
    public final static String TAG_PLAYER_TOP_CHARM = "CharmButton";

    //RightArrowButton
    public final static String TAG_PLAYER_TOP_ARROW = "RightArrowButton";

    //FollowButton
    public final static String TAG_PLAYER_TOP_FOLLOW = "FollowButton";
    //LiveOverButton
    public final static String TAG_PLAYER_TOP_LIVE_OVER = "LiveOverButton";


    //冒泡页的标志
    public final static String TAG_PLAYER_CHAT = "ChatItem";

    //礼物的标志
    public final static String TAG_PLAYER_GIFT = "GiftItem";

    //分享的标志
    public final static String TAG_PLAYER_SHARE = "ShareItem";

    //播放页截屏的标志
    public final static String TAG_PLAYER_CAPTURE = "ScreenShotItem";

    //前缀
    public final static String TAG_PREFEX = "KsyLog";

    public final static String TAG_LIVE_VIEW = "LiveView";

    public final static String TAG_NOTICE_VIEW = "NoticeView";

    //回播视图
    public final static String TAG_REPLAY_VIEW = "ReplayView";

    //推流页分享
    public final static String TAG_STREAM_SHARE = "ShareItem";

    //推流页聊天
    public final static String TAG_STREAM_CHAT = "ChatItem";

    //推流页截屏
    public final static String TAG_STREAM_CAPTURE = "ScreenShotItem";

    //推流页美颜
    public final static String TAG_STREAM_MORE = "BeautyMoreItem";
    public static final String TAG_SET_ITEM = "SetItem";

    public final static String TAG_NEWEST_ITEM = "NewestItem";

    public final static String TAG_PROFILE_PAGE = "ProfilePage";

    public final static String TAG_COMMIN_PAGE = "CommonPage";

    public final static String TAG_MESSAGE_PAGE = "MessagePage";

    //个人中心进入方式
    public final static String TAG_FOLLOW = "follow";

    //个人中心进入方式
    public final static String TAG_BLACK = "black";

    //关注页
    public final static String TAG_FOLLOW_ITEM = "FollowItem";

    //标题页
    public final static String TAG_TITLE_ITEM = "TitleView";
    //公共的浏览页面
    public static final String PAGE_URI_COMMON_PAGE = "ksyapp://route/common/page";
    public final static String TAG_IGNORREBUTTON_ITEM = "IgnoreButton";

    public final static String TAG_RANK_BUTTON = "RankButton";

    public final static String TAG_SEARCH_BUTTON = "SearchButton";

    //我的设置页
    public final static String TAG_SET_EXIT_TEXT = "ExitTextItem";

    /**
     * Holds the same string as TAG_HEADER_VIEW below, just as the streamer share, chat and capture
     * tags repeat the player tags, so a match on the tag string cannot tell these pairs apart.
     */
    public final static String TAG_HEADERVIEW_ITEM = "HeaderView";

    public final static String TAG_ITEM_USER = "userInfoItem";

    public final static String TAG_CONTAINER_ITEM = "containerItem";

    public final static String TAG_RADIOGROUP_ITEM = "radioGroupItem";

    public final static String TAG_RADIOBUTTON_ITEM = "radioButtonItem";

    //私信页面
    public final static String TAG_LETTER = "letter";

    //头部视图
    public final static String TAG_HEADER_VIEW = "HeaderView";

    public final static String TAG_LIVEANDCHARMLIST = "liveAndCharmlist";

    //Tab栏
    public final static String TAG_Tab_Bar = "Tabbar";

    //标题栏
    public final static String TAG_NAVI_VIEW = "NaviView";

    //标题栏
    public final static String TAG_SET_LAYOUT = "SetNaviView";

    //手机号码
    public static final String KEY_PHONE_NUMBER = "phoneNumber";

    //个人中心
    public static final String KEY_PERSON_CENTER = "personCenter";

    /**
     * REPLAY_TYPE 2, PLAYER_TYPE 1 and STREAMER_TYPE 3 further down form one set of distinct
     * codes.
     */
    public static final int REPLAY_TYPE = 2;

    public static final int PLAYER_TYPE = 1;

    public static final String KEY_OPEN_ID = "KEY_OPEN_ID";

    public static final String KEY_IS_OFFICIAL = "KEY_IS_OFFICIAL";

    public static final String KEY_PUSH_STREAM_URL = "KEY_PUSH_STREAM_URL";

    public static final String KEY_USER_ICON = "KEY_USER_ICON";

    public static final String KEY_USER_NAME = "KEY_USER_NAME";

    public static final int STREAMER_TYPE = 3;

    public static final String KEY_LIVE_DESC = "KEY_LIVE_DESC";

    /**
     * Unlike its KEY_ neighbours, the stored value has an underscore the field name lacks
     * (KEY_AVATAR_URL), so the field must be used rather than the name retyped.
     */
    public static final String KEY_AVATARURL = "KEY_AVATAR_URL";

    public static final String TAG_PUBLISH_PAGE = "PublishPage";

    public static final String KEY_USER_GENDER = "KEY_USER_GENDER";

    public static final String KEY_IS_RETRUN_VALUE = "KEY_IS_RETRUN_VALUE";

    public static final String KEY_SEND_NAME = "KEY_SEND_NAME";

    public static final String KEY_ROOM_ID = "KEY_ROOM_ID";

    public static final String KEY_LIVE_ID = "KEY_LIVE_ID";

    public static final String KEY_OVER_LIVE = "KEY_OVER_LIVE";

    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";
    public static final String KEY_CHARM_VALUE = "KEY_CHARM_VALUE";

    public static final String KEY_LIVE_TIME = "KEY_LIVE_TIME";

    public static final int DEFAULT_COMMENT_STAY_NUM = 1;

    public static final int DEFAULT_COMMENT_STAY_NUM_TWO = 2;

    public static final String KEY_ALL_PEOPLE_NUM = "KEY_ALL_PEOPLE_NUM";

    public static final String TAG_ITEM_VIEW = "ItemView";

    public static final String KEY_ROOM_USER_NUM = "KEY_ROOM_USER_NUM";

    //消息类型
    public static final String MESSAGE_TYPE = "MessageType";

    /**
     * Shares the long value 0 with TOPIC_ID_CANCEL, so a topic id of 0 cannot on its own say which
     * of the two was meant.
     */
    public static final long DEFAULT_TOPIC_ID = 0;

    public static final String DB_NAME = "info.db";

    /**
     * Route URIs here and below use the scheme held in APP_SCHEME followed by a route/ path;
     * KSYAPP_ACTION_SHARE uses an action/ path instead.
     */
    public static final String PAGE_ANCHOR_POP = "ksyapp://route/live/popupwindow";

    public static final String PAGE_REAL_NAME_MEAUTH = "ksyapp://route/anchorrealnameauth";

    public final static String TAG_ANCHOR_POP_ID = "IDView";

    public final static String TAG_ANCHOR_POP_NAME = "NameView";
    public final static String TAG_ANCHOR_POP_VALUE = "InfoValueView";
    public final static String TAG_ANCHOR_POP_TITLE = "InfoTitleView";
    public final static String TAG_ANCHOR_POP_SIGN = "SignView";
    public final static String TAG_HOME_PAGE = "HomePage";
    public static final String APP_SCHEME = "ksyapp";

    public static final String OPEN_ID = "OpenId";

    public static final String ANCHOR_OPEN_ID = "AnchorOpenId";

    public static final String ANCHOR_ROOMID = "anchor_roomid";

    public static final String ANCHORTYPE = "anchortype";

    /**
     * Room states are -1, 1 and 2; -1 marks neither in nor out, and 0 is not one of the codes.
     */
    public static final int USERSTATE_NOT_IN_OR_OUT_ROOM = -1;

    public static final int USERSTATE_OUT_ROOM = 1;

    public static final int USERSTATE_IN_ROOM = 2;

    /**
     * A negative identity, distinct from every USER_* status above, which run 0 to 4.
     */
    public static final int USER_IDENTITY = -1;

    public static final String KEY_DURTION_TIME = "KEY_DURTION_TIME";

    public static final String PICK_IMAGE_TYPE = "image/jpg";

    public static final long TOPIC_ID_CANCEL = 0;

    public static final String KEY_CONTENT_INDEX = "KEY_CONTENT_INDEX";

    public static final String KEY_ANCHOR_SEX = "KEY_ANCHOR_SEX";

    public static final String KEY_ANCHOR_URL = "KEY_ANCHOR_URL";

    public static final String KEY_ANCHOR_NAME = "KEY_ANCHOR_NAME";

    public static final String KEY_ANCHOR_OPEN_ID = "KEY_ANCHOR_OPEN_ID";

    public static final String KEY_ADD_TOPIC_RESULT = "KEY_ADD_TOPIC_RESULT";

    public static final String KEY_RELATED_LIST = "KEY_RELATED_LIST";

    public static final String KEY_TOPIC_RESULT_TYPE = "KEY_TOPIC_RESULT_TYPE";

    public static final String KEY_CAN_RESUME = "KEY_CAN_RESUME";

    public static final String KEY_END_WITHOUT_DATA = "KEY_END_WITHOUT_DATA";

    public static final String KEY_IS_RELATED = "KEY_IS_RELATED";

    public static final String ACTIVITY_USER_BUNDLE_FLAG = "activity_bundle";

    public static final String KEY_END_TYPE = "KEY_END_TYPE";

    public static final String KEY_MESSAGE_TAG = "tag";

    public static final String PAGE_MY_INFO_INFO = "ksyapp://route/myinfo";

    public static final String PAGE_URI_MAIN = "ksyapp://route/main";

    public static final String PAGE_URI_PROFILE = "ksyapp://route/profile";

    //我的设置页
    public static final String PAGE_URI_MY_SETTUP = "ksyapp://route/settup";

    //我的信息
    public static final String PAGE_URI_MY_MESSAGE = "ksyapp://route/message";

    //用户详情
    public static final String PAGE_URI_USER_INFO = "ksyapp://route/otheruserinfo";

    //播放顶部
    public static final String PAGE_URI_PLAYER_TOP = "ksyapp://route/liveplayer/top";

    //推流美颜
    public static final String PAGE_URI_STREAM_BEAUTY = "ksyapp://route/streamer/beauty";

    //直播列表
    public static final String PAGE_URI_LIVE_LIST = "ksyapp://route/livelist";
    //主播申请
    public static final String PAGE_ANCHOR_APPLY = "ksyapp://route/anchor_apply";
    //魅力榜
    public static final String PAGE_URI_LIVE_CHARM = "ksyapp://route/charmranklist";

    //排行榜
    public static final String PAGE_URI_RANK_LIST = "ksyapp://route/rank";

    //播放页底部
    public static final String PAGE_URI_FOOT_PLAYER = "ksyapp://route/liveplayer/bottom";

    //推流页底部
    public static final String PAGE_URI_FOOT_STREAM = "ksyapp://route/streamer/bottom";

    public final static int SYSTEM_MESSAGE_TYPE = 1;

    public final static int PRIVATE_LETTER_TYPE = 6;

    public static final String KSY_USER_IDENTITY = "identity";

    public static final String HOMEPAGE_INFO = "HomePageInfo";

    public static final int JUMP_LIVE_MAIN_ACTIVITY = 1;

    public static final int JUMP_LOGIN_ACTIVITY = 2;
    //注册，主播登陆key

    public static final String PROVIDER = "provider";

    public static final String ROUTE = "route";
    public static final String STREAMER_TAG = "streamer";
    /**
     * 每条消息的刷新条数
     */
    public static final int MESSAGE_COUNT = 20;

    //房间信息
    public static final String KEY_ROOM_INFO = "KEY_ROOM_INFO";

    //主播信息
    public static final String KEY_ANCHOR_INFO = "KEY_ANCHOR_INFO";
    public static final String KEY_ANCHOR_LEVEL = "KEY_ANCHOR_LEVEL";

    public static final String KEY_THUMBNAIL = "KEY_THUMBNAIL";
    public static final String JUMP_TYPE = "JUMP_TYPE";
    public static final int REFRESH_NOT_ENOUGH_MONEY = 1;
    public static final int KSY_MODULE_1 = 1;
    public static final int KSY_MODULE_0 = 0;
    /**
     * These four keys are all different strings, so they can sit side by side in one key-value
     * container without overwriting each other.
     */
    public static final String KSY_PASS_EXTERNAL_TITLE = "ifUseExternalTitle";
    public static final String KSY_PASS_SHOW_PROGRESSBAR = "ifShowProgressBar";
    public static final String KSY_PASS_SHOW_TOOLBAR = "ifShowToolbar";
    public static final String KSY_PASS_URL = "url";
    public static final String TAG_RECOMMEND_ITEM = "RecommendItem";
    /**
     * TYPE holds RELATION_TYPE and EXTENDTYPE holds Type; the field names do not match their
     * values, so look them up by field.
     */
    public static final String TYPE = "RELATION_TYPE";
    public static final String ACTION = "action";
    public static final String TABS = "tab";
    public static final String EXTENDTYPE = "Type";
    public static final String KSYAPP_ACTION_SHARE = "ksyapp://action/share";

    /**
     * Values 1, 2, 3 and 20; the last is not contiguous with the first three.
     */
    public static final int KSYUN_PK_FIRST = 1;
    public static final int KSYUN_PK_SECOND = 2;
    public static final int KSYUN_PK_THIRD = 3;
    public static final int KSYUN_PK_TWENTY = 20;

    /**
     * Mutable, unlike the other fields; volatile makes each write visible to other threads at once
     * but does not make a check-then-set on it atomic.
     */
    public static volatile boolean isFollow = false;

    /**
     * An update such as followTimes++ reads and writes in two steps, so two threads doing it
     * together can lose a count despite volatile.
     */
    public static volatile int followTimes = 0;

    /**
     * Starts at 0; because of volatile, readers on any thread see the latest write.
     */
    public static volatile int livingOpenId = 0;

    public static final int SEARCH_RESULT = 1;

    public static final int SEARCH_RECOMMEND_RESULT = 2;

    public static final String TAG_RANK_PAGE = "RankPage";

    /**
     * Request code 101 is non-negative and fits in 16 bits, the range Android accepts for results
     * of activities started from a fragment.
     */
    public static final int REQUEST_CODE_ADD_TOPIC = 101;

    /**
     * Topic choice results 1 to 3 are distinct; cancel is 1 here while TOPIC_ID_CANCEL is the id
     * 0, so the two belong to separate scales.
     */
    public static final int CHOOSE_TOPIC_CANCEL = 1;

    public static final int CHOOSE_TOPIC_ADD = 2;

    public static final int CHOOSE_TOPIC_CHOOSE = 3;

    public static final int MESSAGE_NUMBER_LIMIT = 999;

    /**
     * 999,999,999 is the largest nine-digit number and stays below Integer.MAX_VALUE
     * (2,147,483,647), so it fits an int without overflow.
     */
    public static final int DIAMOND_NUMBER_LIMIT = 999999999;

    /**
     * Key names whose values are the lower-case form of the field name, except KSYUN_ROUTER, whose
     * value ksyunrouter has no underscore.
     */
    public static final String KSYUN_ACTION = "ksyun_action";

    public static final String KSYUN_ACTION_URL = "ksyun_action_url";

    public static final String KSYUN_HTTP_URL = "ksyun_http_url";

    public static final String KSYUN_HTTP_URL_TEST = "ksyun_http_url_test";

    public static final String KSYUN_PROVIDER = "ksyun_provider";

    public static final String KSYUN_ROUTER = "ksyunrouter";

    public static final String KSYUN_URL_ANDROID = "ksyun_url_android";

    public static final String TAB_RELATION = "TAB_RELATION";

    //网络类型
    public static final int ENUM_NETWORK_WIFI = 1;

    /**
     * Network codes run 1 to 6 with -1 as the default, so 0 is not a network code.
     */
    public static final int ENUM_NETWORK_CHINA_MOBILE = 2;

    public static final int ENUM_NETWORK_CHINA_UNICOM = 3;

    public static final int ENUM_NETWORK_CHINA_TELECOM = 4;

    public static final int ENUM_NETWORK_OTHER = 5;

    public static final int ENUM_NETWORK_NO_SERVICE = 6;

    public static final int ENUM_NETWORK_DEFAULT = -1;

    /**
     * Push-stream states use 0 as default, 1 to 4 for stages and -1 for dismissed; unlike the
     * network codes, 0 here is a real value.
     */
    public static final int ENUM_PUSH_STREAM_DEFAULT = 0;

    public static final int ENUM_PUSH_STREAM_SUCCESS = 1;

    public static final int ENUM_PUSH_STREAM_END = 2;

    public static final int ENUM_PUSH_STREAM_CONNECTING = 3;

    public static final int ENUM_PUSH_STREAM_RUNNING = 4;

    public static final int ENUM_PUSH_STREAM_DISMISS = -1;

    /**
     * Two widths, 480 and 320; the recommend list width is 1.5 times the newest list width.
     */
    public static final int IMAGE_WIDTH_RECOMMEND_LIST = 480;

    public static final int IMAGE_WIDTH_NEWEST_LIST = 320;

    /**
     * Failure reasons 1 and 2 and the animation end types below reuse the same numbers, so compare
     * each only within its own pair.
     */
    public static final int SEND_FAILED_REASON_NO_MONEY = 1;

    public static final int SEND_FAILED_REASON_NETWORK = 2;

    public static final int ANIMATION_END_TYPE_REMOVE = 1;

    public static final int ANIMATION_END_TYPE_SUCCESS = 2;

    /**
     * Builds the pay prompt by appending in order; price 30 and balance 100 give 需支付：30钻（余额100钻）.
     * Negative values print with a minus sign.
     */
    public static String getVipPriceAndBalance(long price, long balance) {
        StringBuilder str = new StringBuilder();
        str.append("需支付：").append(price);
        str.append("钻（余额");
        str.append(balance);
        str.append("钻）");
        return str.toString();
    }

    /**
     * expireTime is a day count; 3 yields 您的会员将于3天后过期！, and 0 or negative numbers print as given.
     */
    public static String getVipExpireTime(int expireTime) {
        StringBuilder str = new StringBuilder();
        str.append("您的会员将于").append(expireTime);
        str.append("天后过期！");
        return str.toString();
    }

    /**
     * Appends name after a fixed label; a null name prints as the text null, since
     * StringBuilder.append(String) writes null as those four letters.
     */
    public static String getVipName(String name) {
        StringBuilder str = new StringBuilder();
        str.append("商品名称：VIP ").append(name);
        return str.toString();
    }

}
