/*
 * Keeps process-wide settings as static fields: heartbeat intervals, audio and video capture and
 * encoding parameters, camera flags, a player buffer limit, like-click rules, report types and
 * many web page URLs. Every field and method is static, so each setter overwrites the single value
 * that every later getter call in the process sees. Some fields are public and can be assigned
 * directly as well as through their setters, and both routes write the same slot. Two getters
 * derive their result instead of returning a field: getShare_url falls back to a stored
 * preference, and the click-like getters interpret one signed code.
 */
package com.ksyun.android.ddlive.bean.business;

import android.text.TextUtils;

import com.ksyun.android.ddlive.ui.widget.report.model.STQueryReportTypeInfoRsp;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.List;

/**
 * Setters store values exactly as given, with no range, null or empty check, so a setter called
 * with null makes the matching getter return null; only getShare_url treats an empty value as
 * unset.
 */
public class GlobalInfo {
    /**
     * Separate from ENUM_GLOBAL_HEARTBEAT_LIVE (default 10): changing either interval here leaves
     * that field untouched, and the in-room and out-of-room values are independent of each other
     * too.
     */
    public static int heart_beat_inroom_interval = 30;//30秒
    public static int heart_beat_outroom_interval = 30;//30秒
    //登陆用户的协议
    public static String user_protocol = "";
    //app 关于的网页
    public static String about_url = "";
    /**
     * Null until setReportList runs, so getReportList can return null. The setter keeps the
     * caller's list reference, so later edits to that list are seen through the getter.
     */
    public static List<STQueryReportTypeInfoRsp.STReportTypeInfo> reportList;

    public static String getAbout_url() {
        return about_url;
    }

    public static void setAbout_url(String about_url) {
        GlobalInfo.about_url = about_url;
    }

    public static String getShare_getdrill_url() {
        return share_getdrill_url;
    }

    public static void setShare_getdrill_url(String share_getdrill_url) {
        GlobalInfo.share_getdrill_url = share_getdrill_url;
    }

    //获取礼物可以中奖时显示的分享url
    private static String share_getdrill_url = "";

    /**
     * Used here only as the fallback argument to PreferencesUtil.getString in getShare_url; it
     * never overwrites share_url.
     */
    private static String SHARE_DEFAULT = "http://m.livehost.example/sharepage";
    private static String SHARE_DEFAULT_TEST = "http://test.m.livehost.example/sharepage";

    /**
     * Empty means unset: getShare_url then reads the "config_share_url" preference instead of
     * returning this field.
     */
    private static String share_url = "";

    /**
     * TextUtils.isEmpty is true for both null and "", so either value takes the preference path.
     * Example: after setShare_url("") the result is PreferencesUtil.getString("config_share_url",
     * SHARE_DEFAULT); after setShare_url with a non-empty string, that string comes back and the
     * preference is not read.
     */
    public static String getShare_url() {
        if (!TextUtils.isEmpty(share_url))
            return share_url;
        else
            return PreferencesUtil.getString("config_share_url", SHARE_DEFAULT);
    }

    public static void setShare_url(String share_url) {
        GlobalInfo.share_url = share_url;
    }

    /**
     * Gives the like interval in milliseconds. A positive clickLikeType is returned as-is, so 1500
     * gives 1500; 0, -1, -2, the initial -100 and any other non-positive value all leave ret at
     * 2000. The duration alone therefore cannot tell the free, not-allowed and default cases
     * apart; getClickLikeType returns that category. clickLikeType is public with no setter here,
     * so it is changed by direct assignment.
     */
    public static int getClickLikeDuration() {
        int ret = 2000;
        if (clickLikeType > 0) {
            ret = clickLikeType;
        } else if (clickLikeType == 0) {
        } else if (clickLikeType == -1) {

        } else if (clickLikeType == -2) {

        }
        return ret;
    }

    //点赞的类型-1 自由 ，0不允许点赞；-2 默认2s，>0 间隔时间ms
    public static int clickLikeType = -100;

    //获取点赞的类型
    public static int getClickLikeType() {
        // Maps clickLikeType to a category: any positive value gives 1, -1 gives -1, -2 gives -2,
        // and 0 plus every unlisted value, such as the initial -100 or -5, keeps this 0. Example:
        // clickLikeType = 800 gives 1 here and 800 from getClickLikeDuration.
        int ret = 0;
        if (clickLikeType > 0) {//自定义间隔
            ret = 1;
        } else if (clickLikeType == 0) {//不允许点赞
        } else if (clickLikeType == -1) {//无间隔
            ret = -1;
        } else if (clickLikeType == -2) {//默认间隔
            ret = -2;
        }
        return ret;
    }

    //实名认证的url
    private static String real_name_auth_url = "";

    public static String getReal_name_auth_url() {
        return real_name_auth_url;
    }

    public static void setReal_name_auth_url(String real_name_auth_url) {
        GlobalInfo.real_name_auth_url = real_name_auth_url;
    }

    /**
     * Private, so getEnumGlobalAndroidVideoStandard and its setter are the only way to read or
     * change it.
     */
    private static int ENUM_GLOBAL_ANDROID_VIDEO_STANDARD = 1;//视频标准

    /**
     * Starts as "" rather than null, as do the other image and ID-card sample URLs below, so their
     * getters return an empty string until a setter runs; a setter given null replaces that.
     */
    private static String relationImageUrl = "";

    public static String getRelationImageUrl() {
        return relationImageUrl;
    }

    public static void setRelationImageUrl(String relationImageUrl) {
        GlobalInfo.relationImageUrl = relationImageUrl;
    }

    private static String recommendImageUrl = "";

    public static String getRecommendImageUrl() {
        return recommendImageUrl;
    }

    public static void setRecommendImageUrl(String recommendImageUrl) {
        GlobalInfo.recommendImageUrl = recommendImageUrl;
    }

    private static String newImageUrl = "";

    public static String getNewImageUrl() {
        return newImageUrl;
    }

    public static void setNewImageUrl(String newImageUrl) {
        GlobalInfo.newImageUrl = newImageUrl;
    }

    public static String getIdCardSamplePhotoUrlCorrect() {
        return idCardSamplePhotoUrlCorrect;
    }

    public static void setIdCardSamplePhotoUrlCorrect(String idCardSamplePhotoUrlCorrect) {
        GlobalInfo.idCardSamplePhotoUrlCorrect = idCardSamplePhotoUrlCorrect;
    }

    public static String getIdCardSamplePhotoUrlIncorrect() {
        return idCardSamplePhotoUrlIncorrect;
    }

    public static void setIdCardSamplePhotoUrlIncorrect(String idCardSamplePhotoUrlIncorrect) {
        GlobalInfo.idCardSamplePhotoUrlIncorrect = idCardSamplePhotoUrlIncorrect;
    }

    private static String idCardSamplePhotoUrlCorrect = "";//身份证正确示例

    private static String idCardSamplePhotoUrlIncorrect = "";//身份证错误示例

    public static int getEnumGlobalAndroidVideoStandard() {
        return ENUM_GLOBAL_ANDROID_VIDEO_STANDARD;
    }

    public static void setEnumGlobalAndroidVideoStandard(int standard) {
        ENUM_GLOBAL_ANDROID_VIDEO_STANDARD = standard;
    }

    /**
     * Kept as a raw string; this class neither parses nor checks it.
     */
    private static String enum_global_ranking_list_info = "";

    public static String getEnum_global_ranking_list_info() {
        return enum_global_ranking_list_info;
    }

    public static void setEnum_global_ranking_list_info(String enum_global_ranking_list_info) {
        GlobalInfo.enum_global_ranking_list_info = enum_global_ranking_list_info;
    }

    private static String enum_global_bannner_list_info = "";

    public static String getEnum_global_bannner_list_info() {
        return enum_global_bannner_list_info;
    }

    public static void setEnum_global_bannner_list_info(String enum_global_bannner_list_info) {
        GlobalInfo.enum_global_bannner_list_info = enum_global_bannner_list_info;
    }

    public static int ENUM_GLOBAL_ANDROID_AUDIO_BITRATE = 48;//声音比特率

    public static int getEnumGlobalAndroidAudioBitrate() {
        return ENUM_GLOBAL_ANDROID_AUDIO_BITRATE;
    }

    public static void setEnumGlobalAndroidAudioBitrate(int bitrate) {
        ENUM_GLOBAL_ANDROID_AUDIO_BITRATE = bitrate;
    }

    /**
     * 44100 samples per second is the common CD-audio rate.
     */
    public static int ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE = 44100;//声音采样率

    public static int getEnumGlobalAndroidAudioSamplerate() {
        return ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE;
    }

    public static void setEnumGlobalAndroidAudioSamplerate(int samplerate) {
        ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE = samplerate;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION = 0;//视频分辨率
    //media.android.camera.resolution

    public static int getEnumGlobalAndroidVideoResolution() {
        return ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION;
    }

    public static void setEnumGlobalAndroidVideoResolution(int resolution) {
        ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION = resolution;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE = 15;//视频帧率

    public static int getEnumGlobalAndroidVideoFramerate() {
        return ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE;
    }

    public static void setEnumGlobalAndroidVideoFramerate(int framerate) {
        ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE = framerate;
    }

    /**
     * Defaults to 2 while ENUM_GLOBAL_ANDROID_VIDEO_ENCODING defaults to 1; the two codes are
     * separate fields and setting one leaves the other unchanged.
     */
    private static int ENUM_GLOBAL_ANDROID_VIDEO_DECODING = 2;//视频解码方式

    public static int getEnumGlobalAndroidVideoDecoding() {
        return ENUM_GLOBAL_ANDROID_VIDEO_DECODING;
    }

    public static void setEnumGlobalAndroidVideoDecoding(int decoding) {
        ENUM_GLOBAL_ANDROID_VIDEO_DECODING = decoding;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_GOP = 2000;//media.android.camera.gop

    public static int getEnumGlobalAndroidVideoGop() {
        return ENUM_GLOBAL_ANDROID_VIDEO_GOP;
    }

    public static void setEnumGlobalAndroidVideoGop(int gop) {
        ENUM_GLOBAL_ANDROID_VIDEO_GOP = gop;
    }

    /**
     * The three camera flags start as landscape off, front mirror on and manual focus off, and
     * each is read through an is- getter rather than get-.
     */
    private static boolean ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE = false;//media.android.camera.landscape

    public static boolean isEnumGlobalAndroidCameraLandscape() {
        return ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE;
    }

    public static void setEnumGlobalAndroidCameraLandscape(boolean landscape) {
        ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE = landscape;
    }

    private static boolean ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR = true;//media.android.camera.frontmirror

    public static boolean isEnumGlobalAndroidCameraFrontmirror() {
        return ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR;
    }

    public static void setEnumGlobalAndroidCameraFrontmirror(boolean frontmirror) {
        ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR = frontmirror;
    }

    private static boolean ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS = false;//media.android.camera.manualfocus
    public static boolean isEnumGlobalAndroidCameraManualfocus() {
        return ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS;
    }

    public static void setEnumGlobalAndroidCameraManualfocus(boolean manualfocus) {
        ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS = manualfocus;
    }

    private static int ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY = 18;//美颜://media.android.camera.filterbeauty

    public static int getEnumGlobalAndroidCameraFilterbeauty() {
        return ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY;
    }

    public static void setEnumGlobalAndroidCameraFilterbeauty(int type) {
        ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY = type;
    }

    public static boolean ENUM_GLOBAL_ANDROID_LOG_STATISTICS = false;//日志统计

    public static boolean isEnumGlobalAndroidLogStatistics() {
        return ENUM_GLOBAL_ANDROID_LOG_STATISTICS;
    }

    public static void setEnumGlobalAndroidLogStatistics(boolean statistics) {
        ENUM_GLOBAL_ANDROID_LOG_STATISTICS = statistics;
    }

    private static int ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX = 5000;//player.android.buffertimemax

    public static int getEnumGlobalAndroidPlayerBuffertimemax() {
        return ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX;
    }

    public static void setEnumGlobalAndroidPlayerBuffertimemax(int timemax) {
        ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX = timemax;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_ENCODING = 1;//视频编码方式

    public static int getEnumGlobalAndroidVideoEncoding() {
        return ENUM_GLOBAL_ANDROID_VIDEO_ENCODING;
    }

    public static void setEnumGlobalAndroidVideoEncoding(int encoding) {
        ENUM_GLOBAL_ANDROID_VIDEO_ENCODING = encoding;
    }

    /**
     * The bitrate defaults keep min ≤ initial ≤ max (300 ≤ 500 ≤ 700). The three setters store
     * values independently and never compare them, so keeping that order depends on the caller.
     */
    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI = 500;//推流视频初始码率

    public static int getEnumGlobalAndroidVideoBitrateOri() {
        return ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI;
    }

    public static void setEnumGlobalAndroidVideoBitrateOri(int bitrate) {
        ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI = bitrate;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN = 300;//推流视频码率最小值

    public static int getEnumGlobalAndroidVideoBitrateMin() {
        return ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN;
    }

    public static void setEnumGlobalAndroidVideoBitrateMin(int bitrate) {
        ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN = bitrate;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX = 700;//推流视频码率最大值

    public static int getEnumGlobalAndroidVideoBitrateMax() {
        return ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX;
    }

    public static void setEnumGlobalAndroidVideoBitrateMax(int bitrate) {
        ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX = bitrate;
    }

    private static boolean ENUM_USE_PLATFORM_FUWUHAO = false;//是否使用本平台的服务号

    public static boolean isEnumUsePlatformFuwuhao() {
        return ENUM_USE_PLATFORM_FUWUHAO;
    }

    public static void setEnumUsePlatformFuwuhao(boolean use) {
        ENUM_USE_PLATFORM_FUWUHAO = use;
    }

    /**
     * This URL and the eight below start with built-in addresses, unlike the empty URL fields
     * above, so their getters return a usable value before any setter runs. A setter replaces the
     * default outright; passing null or "" leaves no fallback, unlike share_url.
     */
    private static String recommendUrl = "http://m.livehost.example/invite/index";

    public static String getRecommendUrl() {
        return recommendUrl;
    }

    public static void setRecommendUrl(String url) {
        GlobalInfo.recommendUrl = url;
    }

    private static String myIncomeUrl = "http://m.livehost.example/my/income";

    public static String getMyIncomeUrl() {
        return myIncomeUrl;
    }

    public static void setMyIncomeUrl(String url) {
        GlobalInfo.myIncomeUrl = url;
    }

    private static String liveProtocolUrl = "http://m.livehost.example/law/agreement";

    public static String getLiveProtocolUrl() {
        return liveProtocolUrl;
    }

    public static void setLiveProtocolUrl(String url) {
        GlobalInfo.liveProtocolUrl = url;
    }

    private static String feedbackUrl = "http://m.livehost.example/my/feedback";

    public static String getFeedbackUrl() {
        return feedbackUrl;
    }

    public static void setFeedbackUrl(String url) {
        GlobalInfo.feedbackUrl = url;
    }

    private static String myGradeUrl = "http://m.livehost.example/my/grade";

    public static String getMyGradeUrl() {
        return myGradeUrl;
    }

    public static void setMyGradeUrl(String url) {
        GlobalInfo.myGradeUrl = url;
    }

    private static String cloudTicketUrl = "http://m.livehost.example/my/charms";

    public static String getCloudTicketUrl() {
        return cloudTicketUrl;
    }

    public static void setCloudTicketUrl(String url) {
        GlobalInfo.cloudTicketUrl = url;
    }

    private static String myConsumeUrl = "http://m.livehost.example/my/gives";

    public static String getMyConsumeUrl() {
        return myConsumeUrl;
    }

    public static void setMyConsumeUrl(String url) {
        GlobalInfo.myConsumeUrl = url;
    }

    private static String myAttentionuUrl = "http://m.livehost.example/my/follow";

    public static String getMyAttentionuUrl() {
        return myAttentionuUrl;
    }

    public static void setMyAttentionuUrl(String url) {
        GlobalInfo.myAttentionuUrl = url;
    }

    private static String myRelationUrl = "http://m.livehost.example/my/tofollow";

    public static String getMyRelationUrl() {
        return myRelationUrl;
    }

    public static void setMyRelationUrl(String url) {
        GlobalInfo.myRelationUrl = url;
    }

    public static int ENUM_GLOBAL_DIAMONDS_BARRAGE = 1;//每条弹幕多少钻石

    public static int getEnumGlobalDiamondsBarrage() {
        return ENUM_GLOBAL_DIAMONDS_BARRAGE;
    }

    public static void setEnumGlobalDiamondsBarrage(int num) {
        ENUM_GLOBAL_DIAMONDS_BARRAGE = num;
    }

    /**
     * There is a setter but no getter in this class; the field is public, so readers take it
     * directly.
     */
    public static int ENUM_GLOBAL_RECOMMEND_REFRESH_TIME = 50;//多少时间刷新直播间 50s

    public static void setEnumGlobalRecommendRefreshTime(int time) {
        ENUM_GLOBAL_RECOMMEND_REFRESH_TIME = time;
    }

    public static int ENUM_GLOBAL_HEARTBEAT_LIVE = 10;//每隔多少秒心跳直播间 10s

    public static int getEnumGlobalHeartbeatLive() {
        return ENUM_GLOBAL_HEARTBEAT_LIVE;
    }

    public static void setEnumGlobalHeartbeatLive(int time) {
        ENUM_GLOBAL_HEARTBEAT_LIVE = time;
    }

    private static String enum_global_charm_url_prefix = "";
    public static String getEnum_global_charm_url_prefix() {
        return enum_global_charm_url_prefix;
    }

    public static void setEnum_global_charm_url_prefix(String enum_global_charm_url_prefix) {
        GlobalInfo.enum_global_charm_url_prefix = enum_global_charm_url_prefix;
    }

    /**
     * Starts empty, unlike the neighbouring page URLs with built-in addresses, so getMyAccountUrl
     * returns "" until set.
     */
    private static String myAccountUrl = "";
    public static String getMyAccountUrl() {
        return myAccountUrl;
    }

    public static void setMyAccountUrl(String myAccountUrl) {
        GlobalInfo.myAccountUrl = myAccountUrl;
    }

    private static int ENUM_GLOBAL_ENDLIVE_TIME = 30;//结束直播间数据停留时间 30s

    public static int getEnumGlobalEndliveTime() {
        return ENUM_GLOBAL_ENDLIVE_TIME;
    }

    public static void setEnumGlobalEndliveTime(int time) {
        ENUM_GLOBAL_ENDLIVE_TIME = time;
    }


    //连续点击点赞间隔
    private static int thumbup_interval = 0;

    /**
     * Independent of clickLikeType: neither click-like getter reads this field, so setting it does
     * not change their results.
     */
    public static int getThumbup_interval() {
        return thumbup_interval;
    }

    public static void setThumbup_interval(int thumbUp_interval) {
        thumbup_interval = thumbUp_interval;
    }

    public static int getHeart_beat_inroom_interval() {
        return heart_beat_inroom_interval;
    }

    /**
     * Writes the same public field that other code can assign directly, so whichever write comes
     * last wins.
     */
    public static void setHeart_beat_inroom_interval(int heart_beat_inroom_interval) {
        GlobalInfo.heart_beat_inroom_interval = heart_beat_inroom_interval;
    }

    public static int getHeart_beat_outroom_interval() {
        return heart_beat_outroom_interval;
    }

    public static void setHeart_beat_outroom_interval(int heart_beat_outroom_interval) {
        GlobalInfo.heart_beat_outroom_interval = heart_beat_outroom_interval;
    }

    public static String getUser_protocol() {
        return user_protocol;
    }

    public static void setUser_protocol(String user_protocol) {
        GlobalInfo.user_protocol = user_protocol;
    }

    public static List<STQueryReportTypeInfoRsp.STReportTypeInfo> getReportList() {
        return reportList;
    }

    public static void setReportList(List<STQueryReportTypeInfoRsp.STReportTypeInfo> reportList) {
        GlobalInfo.reportList = reportList;
    }
}
