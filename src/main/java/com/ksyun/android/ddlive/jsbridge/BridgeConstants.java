/*
 * Constants shared by the native side and the web page's script. They cover the JSON keys of a
 * bridge message, the names of JS methods that native calls, parameter keys, the numeric message
 * types that JS sends, callback result codes and web page paths. DefaultHandler reads the type and
 * params keys out of every incoming message.
 */
package com.ksyun.android.ddlive.jsbridge;

/**
 * js调用native常量集合
 */
public class BridgeConstants {

    /**
     * native与js交互通用属性（js消息，为HTML页面与protocol之间的交互）
     */
    public final static String KEY_MSG_TYPE        = "type";               // js消息标识
    /**
     * DefaultHandler reads this value with getString, so a nested JSON object arrives at
     * subscribers as its JSON text and still has to be parsed there.
     */
    public final static String KEY_MSG_PARAMS      = "params";             // js消息参数
    public final static String CALLBACK_KEY_RESULT = "result";             // 回调结果
    /**
     * Holds the same "reason" string as KEY_REASON, so either constant names the same JSON field.
     */
    public final static String CALLBACK_KEY_REASON = "reason";             // 回调原因

    /**
     * native to js method（native调用js的方法）
     */
    public final static String METHOD_ON_JUMP_TO_PLAYER_ROOM = "onJumpToPlayerRoom";    // native跳转播放页，通知js更新必要信息
    public final static String METHOD_ON_JUMP_TO_PUBLISH_ROOM = "onJumpToPublishRoom";  // native跳转推流页，通知js更新必要信息

    /**
     * js to native param（native调用js方法的参数）
     */
    public final static String KEY_ANCHOR_OPEN_ID     = "anchorOpenId";         // 主播openId
    public final static String KEY_ROOM_ID            = "roomId";               // 直播间房间号
    public final static String KEY_ANCHOR_URL         = "anchorUrl";            // 主播头像url
    public final static String KEY_ANCHOR_NAME        = "anchorName";           // 主播昵称
    public final static String KEY_ROOM_USER_NUM      = "roomUserNum";          // 直播间人数
    public final static String KEY_THUMBNAIL          = "thumbnail";            // 直播间封面
    public final static String KEY_PULL_STREAM_URL    = "pullStreamUrl";        // 拉流URL地址
    public final static String KEY_ANCHOR_POS         = "anchorPos";            // 主播位置
    public final static String KEY_ANCHOR_AUDIT_TYPE  = "anchorAuditType";      // 主播审核状态
    public final static String KEY_REASON             = "reason";               // 拒绝原因

    /**
     * js to native msg type（native从Web页面接收消息的MSG_TYPE）
     */
   public final static int BRIDGE_MSG_TYPE_JUMP_TO_PLAYER_ROOM = 101;         // Web页跳转到观看页面
   /**
    * Type codes are grouped by hundreds: 1xx room jumps, 2xx recharge, 3xx page and app checks,
    * 4xx avatar clicks, 5xx and 6xx VIP, 9xx closing the screen.
    */
   public final static int BRIDGE_MSG_TYPE_JUMP_TO_PUBLISH_ROOM = 102;        // Web页跳转到推流页面
   public final static int BRIDGE_MSG_TYPE_RECHARGE_MONEY       = 201;        // Web充值
   public final static int BRIDGE_MSG_TYPE_SET_TITLE            = 301;        // 设置Web页面标题
   public final static int BRIDGE_MSG_TYPE_UPDATE               = 302;        // 检查app是否需要升级
   public final static int BRIDGE_MSG_TYPE_CLICK_AVARTAR       = 401;         // Web页点击头像
   public final static int BRIDGE_MSG_TYPE_BUY_VIP              = 501;        // Web购买vip
   public final static int BRIDGE_MSG_TYPE_JUMP_BUY_VIP         = 601;        // js跳转到会员购买页
    public final static int BRIDGE_MSG_TYPE_COMMON_EXIT          = 901;        // js通知native关闭当前界面（finish()操作）

    /**
     * 回调结果
     */
    public final static int RESULT_FAILURE = 0;
    /**
     * Compared against the integer value stored under CALLBACK_KEY_RESULT.
     */
    public final static int RESULT_SUCCESS = 1;
     /**
     * 跳转h5页面相关路径
     */
    public final static String PATH_MY_PAY = "/my/pay";     // 充值页面
    /**
     * Both paths start with a slash and carry no scheme or host.
     */
    public final static String PATH_VIP = "/my/vip";        // VIP页面

}
