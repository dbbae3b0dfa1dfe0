package com.ksyun.android.ddlive.route;

import com.ksyun.android.ddlive.e.metadata.MethodLabel;
import com.ksyun.android.ddlive.e.metadata.ParamLabel;

/**
 * ParamLabel 需要和调用方保持一致
 */
public interface AppRoutes {
    /**
     * 打开主界面
     *
     * @param isMainClear
     * @param keyCanResume
     */
    @MethodLabel(value = "ksyapp://route/main")
    public void openMain(@ParamLabel(value = "IS_MAIN_CLEAR") boolean isMainClear,
                         @ParamLabel(value = "KEY_CAN_RESUME") boolean keyCanResume);

    /**
     * 打开登录界面
     *
     * @param isLoginOut
     */
    @MethodLabel(value = "ksyapp://route/login")
    public void openLogin(@ParamLabel(value = "IS_LOGIN_OUT") boolean isLoginOut);

    /**
     * 打开广告界面
     */
    @MethodLabel(value = "ksyapp://route/ad")
    public void openAd();

    /**
     * 打开回放界面
     *
     * @param keyRoomId
     * @param keyAnchorLevel
     * @param keyAnchorSex
     * @param keyAnchorUrl
     * @param keyRoomUserNum
     * @param keyAnchorName
     * @param keyPushStreamUrl
     * @param keyAnchorOpenId
     * @param keyLiveId
     * @param keyAnchorInfo
     */
    @MethodLabel(value = "ksyapp://route/playBack")
    public void openPlayBack(@ParamLabel(value = "KEY_ROOM_ID") int keyRoomId,
                             @ParamLabel(value = "KEY_ANCHOR_LEVEL") int keyAnchorLevel,
                             @ParamLabel(value = "KEY_ANCHOR_SEX") int keyAnchorSex,
                             @ParamLabel(value = "KEY_ANCHOR_URL") String keyAnchorUrl,
                             @ParamLabel(value = "KEY_ROOM_USER_NUM") int keyRoomUserNum,
                             @ParamLabel(value = "KEY_ANCHOR_NAME") String keyAnchorName,
                             @ParamLabel(value = "KEY_PUSH_STREAM_URL") String keyPushStreamUrl,
                             @ParamLabel(value = "KEY_ANCHOR_OPEN_ID") int keyAnchorOpenId,
                             @ParamLabel(value = "KEY_LIVE_ID") int keyLiveId,
                             @ParamLabel(value = "KEY_ANCHOR_INFO") String keyAnchorInfo);

    /**
     * 设置昵称等信息界面
     *
     * @param userName
     * @param userIcon
     * @param userGender
     */
    @MethodLabel(value = "ksyapp://route/registerInfo")
    public void openRegisterInfo(@ParamLabel(value = "KEY_USER_NAME") String userName,
                                 @ParamLabel(value = "KEY_USER_ICON") String userIcon,
                                 @ParamLabel(value = "KEY_USER_GENDER") String userGender);

    /**
     * 打开直播界面
     *
     * @param keyRoomId
     * @param keyAnchorLevel
     * @param keyAnchorSex
     * @param keyThumbnail
     * @param keyAnchorUrl
     * @param keyRoomUserNum
     * @param keyAnchorName
     * @param keyPushStreamUrl
     * @param keyAnchorOpenId
     * @param keyAnchorInfo
     * @param keyContentIndex
     * @param keyRelatedList
     */
    @MethodLabel(value = "ksyapp://route/livePlay/home")
    public void openLiveHome(@ParamLabel(value = "KEY_ROOM_ID") int keyRoomId,
                             @ParamLabel(value = "KEY_ANCHOR_LEVEL") int keyAnchorLevel,
                             @ParamLabel(value = "KEY_ANCHOR_SEX") int keyAnchorSex,
                             @ParamLabel(value = "KEY_THUMBNAIL") String keyThumbnail,
                             @ParamLabel(value = "KEY_ANCHOR_URL") String keyAnchorUrl,
                             @ParamLabel(value = "KEY_ROOM_USER_NUM") int keyRoomUserNum,
                             @ParamLabel(value = "KEY_ANCHOR_NAME") String keyAnchorName,
                             @ParamLabel(value = "KEY_PUSH_STREAM_URL") String keyPushStreamUrl,
                             @ParamLabel(value = "KEY_ANCHOR_OPEN_ID") int keyAnchorOpenId,
                             @ParamLabel(value = "KEY_ANCHOR_INFO") String keyAnchorInfo,
                             @ParamLabel(value = "KEY_CONTENT_INDEX") int keyContentIndex,
                             @ParamLabel(value = "KEY_RELATED_LIST") String keyRelatedList);

    /**
     * 打开个人信息
     *
     * @param keyAnchorOpenId
     * @param keyAnchorName
     */
    @MethodLabel(value = "ksyapp://route/livePlay/userInfo")
    public void openUserInfo(@ParamLabel(value = "KEY_ANCHOR_OPEN_ID") int keyAnchorOpenId,
                             @ParamLabel(value = "KEY_ANCHOR_NAME") String keyAnchorName);

    /**
     * 直播结束界面
     *
     * @param keyEndType
     * @param keyLiveDesc
     * @param keyLiveTime
     * @param keyRoomId
     * @param keyAnchorLevel
     * @param keyAnchorName
     * @param keyAnchorUrl
     * @param keyAnchorSex
     * @param keyDurationTime
     * @param keyAllPeopleNum
     * @param keyCharmValue
     * @param keyIsRelated
     * @param keyEndWithoutData
     * @param keyAnchorInfo
     */
    @MethodLabel(value = "ksyapp://route/liveOver")
    public void openLiveOver(@ParamLabel(value = "KEY_END_TYPE") String keyEndType,
                             @ParamLabel(value = "KEY_LIVE_DESC") String keyLiveDesc,
                             @ParamLabel(value = "KEY_LIVE_TIME") String keyLiveTime,
                             @ParamLabel(value = "KEY_ROOM_ID") String keyRoomId,
                             @ParamLabel(value = "KEY_ANCHOR_OPEN_ID") String keyAnchorOpenId,
                             @ParamLabel(value = "KEY_ANCHOR_NAME") String keyAnchorName,
                             @ParamLabel(value = "KEY_ANCHOR_URL") String keyAnchorUrl,
                             @ParamLabel(value = "KEY_ALL_PEOPLE_NUM") String keyAllPeopleNum,
                             @ParamLabel(value = "KEY_DURTION_TIME") String keyDurationTime,
                             @ParamLabel(value = "KEY_ANCHOR_LEVEL") String keyAnchorLevel,
                             @ParamLabel(value = "KEY_ANCHOR_SEX") String keyAnchorSex,
                             @ParamLabel(value = "KEY_ANCHOR_INFO") String keyAnchorInfo,
                             @ParamLabel(value = "KEY_IS_RELATED") boolean keyIsRelated,
                             @ParamLabel(value = "KEY_END_WITHOUT_DATA") boolean keyEndWithoutData,
                             @ParamLabel(value = "KEY_CHARM_VALUE") String keyCharmValue);

    /**
     * 打开推荐关注
     *
     * @param list
     */
    @MethodLabel(value = "ksyapp://route/main/recommendFollowAnchor")
    public void openRecommendFollowAnchor(@ParamLabel(value = "list") String list);

    /**
     * 第三方支付
     */
    @MethodLabel(value = "ksyapp://route/personCenter/thirdPay")
    public void openThirdPay();

    /**
     * 购买VIP
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     * @param ifUseExternalTitle
     */
    @MethodLabel(value = "ksyapp://route/main/buyVip")
    public void openBuyVip(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                           @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar,
                           @ParamLabel(value = "ifUseExternalTitle") String ifUseExternalTitle);

    /**
     * 主播信息授权
     *
     * @param identity
     * @param status
     */
    @MethodLabel(value = "ksyapp://route/streamer/anchorAuthority")
    public void openAnchorAuthority(@ParamLabel(value = "EAnchorAuditType") int identity,
                                    @ParamLabel(value = "EAnchorAuditFailReason") String status);

    /**
     * 芝麻信用
     *
     * @param realName
     * @param phone
     * @param identity
     * @param isZhimaCertify
     */
    @MethodLabel(value = "ksyapp://route/streamer/sesameCredit")
    public void openSesameCredit(@ParamLabel(value = "TrueName") String realName,
                                 @ParamLabel(value = "Phone") String phone,
                                 @ParamLabel(value = "IDCard") String identity,
                                 @ParamLabel(value = "isbZhimaCertify") boolean isZhimaCertify);

    /**
     * 打开协议界面
     *
     * @param showToolbar
     * @param showProgressBar
     */
    @MethodLabel(value = "ksyapp://route/register/protocol")
    public void openProtocol(@ParamLabel(value = "ifShowToolbar") boolean showToolbar,
                             @ParamLabel(value = "ifShowProgressBar") boolean showProgressBar);

    /**
     * 进入开播流程
     *
     * @param showToolbar
     * @param trueName
     * @param phone
     * @param idCard
     * @param isZhimaCertify
     * @param title
     * @param url
     */
    @MethodLabel(value = "ksyapp://route/liveProtocol")
    public void openLiveProtocol(@ParamLabel(value = "isShowToolbar") boolean showToolbar,
                                 @ParamLabel(value = "title") String title, @ParamLabel(value = "url") String url,
                                 @ParamLabel(value = "TrueName") String trueName,
                                 @ParamLabel(value = "Phone") String phone, @ParamLabel(value = "IDCard") String idCard,
                                 @ParamLabel(value = "isbZhimaCertify") boolean isZhimaCertify);

    /**
     * 开播
     *
     * @param canResume
     */
    @MethodLabel(value = "ksyapp://route/streamer/home")
    public void openStreamerHome(@ParamLabel(value = "KEY_CAN_RESUME") boolean canResume);

    /**
     * 常用URL处理
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     * @param ifUseExternalTitle
     * @param url
     */
    @MethodLabel(value = "ksyapp://route/main/commonNoInteractHtml")
    public void openCommonNoInteractHtml(@ParamLabel(value = "url") String url,
                                         @ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                                         @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar,
                                         @ParamLabel(value = "ifUseExternalTitle") String ifUseExternalTitle);

    /**
     * 打开广告页
     *
     * @param url
     * @param ifShowToolbar
     * @param ifShowProgressBar
     */
    @MethodLabel(value = "ksyapp://route/main/adHtml")
    public void openAdHtml(@ParamLabel(value = "url") String url,
                           @ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                           @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar);

    /**
     * 我的反馈信息界面
     *
     * @param showToolbar
     * @param showProgressBar
     */
    @MethodLabel(value = "ksyapp://route/personCenter/mySetup/feedback")
    public void openFeedback(@ParamLabel(value = "ifShowToolbar") boolean showToolbar,
                             @ParamLabel(value = "ifShowProgressBar") boolean showProgressBar);

    /**
     * 我的管理员界面
     */
    @MethodLabel(value = "ksyapp://route/personCenter/mySetup/myManager")
    public void openMyManager();

    /**
     * 关于App界面
     */
    @MethodLabel(value = "ksyapp://route/personCenter/mySetup/about")
    public void openAbout();

    /**
     * 黑名单页面
     */
    @MethodLabel(value = "ksyapp://route/personCenter/mySetup/blackList")
    public void openBlackList();

    /**
     * 批量消息管理界面
     */
    @MethodLabel(value = "ksyapp://route/personCenter/mySetup/messageSetup")
    public void openMessageSetup();

    /**
     * 系统消息界面
     *
     * @param type
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myMessage/systemMessage")
    public void openSystemMessage(@ParamLabel(value = "MessageType") int type);

    /**
     * 消息界面
     *
     * @param tag
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myMessage")
    public void openMyMessage(@ParamLabel(value = "tag") String tag);

    /**
     * 私信用户界面
     *
     * @param openId
     * @param url
     * @param name
     * @param keyAnchorLevel
     * @param roomId
     * @param isOfficial
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myMessage/privateLetter")
    public void openPrivateLetter(@ParamLabel(value = "KEY_ANCHOR_OPEN_ID") String openId,
                                  @ParamLabel(value = "KEY_ANCHOR_URL") String url,
                                  @ParamLabel(value = "KEY_ANCHOR_NAME") String name,
                                  @ParamLabel(value = "KEY_ROOM_ID") String roomId,
                                  @ParamLabel(value = "KEY_ANCHOR_SEX") String keyAnchorSex,
                                  @ParamLabel(value = "KEY_ANCHOR_LEVEL") String keyAnchorLevel,
                                  @ParamLabel(value = "KEY_IS_OFFICIAL") boolean isOfficial);

    /**
     * 打开注册界面
     *
     * @param phoneNumber
     */
    @MethodLabel(value = "ksyapp://route/register")
    public void openRegister(@ParamLabel(value = "phoneNumber") String phoneNumber);

    /**
     * 获取密码
     */
    @MethodLabel(value = "ksyapp://route/getBackPsw")
    public void openGetBackPsw(@ParamLabel(value = "PHONENUM") String phonenum);

    /**
     * 我的粉丝
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     * @param openId
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myFans")
    public void openMyFans(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                           @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar,
                           @ParamLabel(value = "OpenId") int openId);

    /**
     * 信息修改，头像
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myInfoModify")
    public void openMyInfoModify();

    /**
     * 我的关注
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     * @param openId
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myAttention")
    public void openMyAttention(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                                @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar,
                                @ParamLabel(value = "OpenId") int openId);

    /**
     * 我的消费
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myConsume")
    public void openMyConsume(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                              @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar);

    /**
     * 我的收入
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myIncome")
    public void openMyIncome(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                             @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar);

    /**
     * 我的等级
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myGrade")
    public void openMyGrade(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                            @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar);

    /**
     * 认证
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     */
    @MethodLabel(value = "ksyapp://route/personCenter/authtication")
    public void openAuthentication(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                                   @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar);

    /**
     * 显示设置界面
     *
     * @param identity
     */
    @MethodLabel(value = "ksyapp://route/personCenter/mySetup")
    public void openMySetup(@ParamLabel(value = "identity") int identity);

    /**
     * 排行榜
     *
     * @param keyUserInfo
     */
    @MethodLabel(value = "ksyapp://route/main/rankList")
    public void openRankList(@ParamLabel(value = "rankList") String keyUserInfo);

    /**
     * 我发布的
     */
    @MethodLabel(value = "ksyapp://route/personCenter/myRelease")
    public void openMyRelease();

    /**
     * 云票
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     * @param openId
     */
    @MethodLabel(value = "ksyapp://route/personCenter/cloudTicket")
    public void openCloudTicket(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                                @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar,
                                @ParamLabel(value = "OpenId") int openId);

    /**
     * 搜索
     */
    @MethodLabel(value = "ksyapp://route/main/search")
    public void openSearch();

    /**
     * 魅力日
     *
     * @param ifShowToolbar
     * @param ifShowProgressBar
     * @param userId
     * @param type
     */
    @MethodLabel(value = "ksyapp://route/personCenter/mySetup/charmday")
    public void openCharmDay(@ParamLabel(value = "ifShowToolbar") boolean ifShowToolbar,
                             @ParamLabel(value = "ifShowProgressBar") boolean ifShowProgressBar,
                             @ParamLabel(value = "anchortype") int userId,
                             @ParamLabel(value = "Type") int type);

}
