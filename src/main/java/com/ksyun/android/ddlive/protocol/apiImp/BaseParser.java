/*
 * Turns server replies into beans and app state. Each reply carries an RspHeader with the status
 * and an RspJson with the payload. parseJsonObject builds a BaseResponse from both and then runs
 * checkResponse, which turns one failure code into an EventBus event. The other parsers take such
 * a response and copy typed entries, keyed by numeric codes, into a UserInfo or into GlobalInfo's
 * static settings. parseFullUserInfo and parseGlobalInfo also change process-wide state: the VIP
 * flag in UserInfoManager and a saved preference.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GlobalConfigInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryGlobalConfigListRsponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeclares the static methods of LogicBaseParser. Static methods are hidden, not overridden, so
 * the class named at the call site decides which copy runs. BaseParser.parseJsonObject posts a
 * KsyunEventBus event, while LogicBaseParser.parseJsonObject posts a BaseEventBus event, and the
 * two copies must be kept in step by hand.
 */
public class BaseParser extends LogicBaseParser {
    /**
     * Top-level keys of each reply; LogicBaseParser declares the same names privately, so a change
     * here does not reach it.
     */
    private static final String RspHeader = "RspHeader";
    private static final String RspJson = "RspJson";

    /**
     * Null responses and successful ones pass silently. For a failure, only error number 1010 has
     * an effect: an EventResponse carrying that number is posted on the default EventBus so a
     * subscriber elsewhere can react. Every other error number is left to the caller, who still
     * gets the response back from the parse methods.
     */
    public static void checkResponse(BaseResponse baseResponse) {
        if (baseResponse != null && !baseResponse.isSuccess()) {
            switch (baseResponse.getErrNo()) {
                case 1010:
                    EventBus.getDefault().post(new KsyunEventBus.EventResponse(baseResponse.getErrNo()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gson variant. RspHeader must be a nested object, while RspJson must be a JSON string whose
     * text is itself JSON: getAsString takes the text out and json2Bean parses it a second time
     * into clazz. A missing key leaves that part of the response unset, and the response is
     * returned in every case, never null.
     */
    public static <T> BaseResponse<T> parseJsonObject(JsonObject jsonObject, Class<T> clazz) {
        BaseResponse<T> baseResponse = new BaseResponse<T>();
        if (jsonObject.has(RspHeader)) {
            baseResponse.setRspHeader(GsonUtil.json2Bean(jsonObject.getAsJsonObject(RspHeader), BaseResponse.RspHeader.class));
        }
        if (jsonObject.has(RspJson)) {
            baseResponse.setRspObject(GsonUtil.json2Bean(jsonObject.get(RspJson).getAsString(), clazz));
        }
        // Runs before returning, so the 1010 event fires no matter which caller parsed the reply.
        checkResponse(baseResponse);
        return baseResponse;
    }

    /**
     * org.json variant, used by parseGlobalInfo. Unlike the Gson one, RspJson may be a nested
     * object or a string, since get(...).toString() yields JSON text either way. A null clazz
     * skips the payload, so only the header is read.
     */
    public static <T> BaseResponse<T> parseJsonObject(JSONObject jsonObject, Class<T> clazz) {
        BaseResponse<T> baseResponse = new BaseResponse<T>();
        try {
            if (jsonObject.has(RspHeader)) {
                baseResponse.setRspHeader(GsonUtil.json2Bean(jsonObject.getString(RspHeader), BaseResponse.RspHeader.class));
            }
            if (jsonObject.has(RspJson) && clazz != null) {
                baseResponse.setRspObject(GsonUtil.json2Bean(jsonObject.get(RspJson).toString(), clazz));
            }
        } catch (JSONException e) {
            // A bad field is only logged: whatever was set before the exception stays, the rest
            // stays unset, and the response is still checked and returned.
            e.printStackTrace();
        }
        checkResponse(baseResponse);
        return baseResponse;
    }


    /**
     * The payload must be a BeginLiveResponse, as the cast requires. Only two values are copied:
     * the room id, and the begin-live concerned count, which is stored as the room's cloud ticket
     * number.
     */
    public static RoomInfo parseRoomInfo(BaseResponse getRoomInfoRes) {
        BeginLiveResponse beginLiveInfo = (BeginLiveResponse) getRoomInfoRes.getRspObject();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomId(beginLiveInfo.getRoomId());
        roomInfo.setCloudTicketNum(beginLiveInfo.getConcernedNum());
        return roomInfo;
    }

    /**
     * Fills only name, avatar and gender. The given UserInfo is updated in place and returned, or
     * a new one is made when it is null, and fields with no matching entry keep their old values.
     * A null response, a null payload, or an empty outer or inner list returns the object
     * unchanged. Only the first entry of the outer list is read: with two AttrListBeans, the
     * second is ignored.
     */
    public static UserInfo parseUserInfo(BaseResponse<QueryUserAttrResponse> baseResponse, UserInfo userInfo) {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (baseResponse == null || baseResponse.getRspObject() == null) {
            return userInfo;
        }
        QueryUserAttrResponse userAttrResponse = baseResponse.getRspObject();
        List<QueryUserAttrResponse.AttrListBean> attr_list = userAttrResponse.getUserAttrList();
        if (attr_list == null || attr_list.size() == 0) {
            return userInfo;
        }

        QueryUserAttrResponse.AttrListBean attr_list_bean = attr_list.get(0);
        if (attr_list_bean.getUserAttrList() == null || attr_list_bean.getUserAttrList().size() == 0) {
            return userInfo;
        }

        List<QueryUserAttrResponse.AttrListBean.UserAttrListBean> list = attr_list_bean.getUserAttrList();
        // attribute type codes: 1 name, 2 avatar url, 3 gender
        for (QueryUserAttrResponse.AttrListBean.UserAttrListBean userAttr : list) {
            // Each case just overwrites its field, so if a type code appears twice the later entry
            // wins; codes other than 1 to 3 are skipped.
            switch (userAttr.getAttrType()) {
                case 1:
                    userInfo.setUserName(userAttr.getValueString());
                    break;
                case 2:
                    userInfo.setAvatarUrl(userAttr.getValueString());
                    break;
                case 3:
                    userInfo.setUserSex(userAttr.getValueInt());
                    break;
                default:
                    break;
            }

        }
        return userInfo;
    }

    /**
     * This fills a UserInfo the same way as parseUserInfo, but over a much wider
     * set of type codes. It also updates the process-wide VIP flag in UserInfoManager.
     */
    public static UserInfo parseFullUserInfo(BaseResponse<QueryUserAttrResponse> baseResponse, UserInfo userInfo) {
        // Same null and empty handling as parseUserInfo: a null UserInfo is replaced, and a
        // missing response, payload or list returns early, which leaves the VIP flag in
        // UserInfoManager untouched.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (baseResponse == null || baseResponse.getRspObject() == null) {
            return userInfo;
        }
        QueryUserAttrResponse userAttrResponse = baseResponse.getRspObject();
        List<QueryUserAttrResponse.AttrListBean> attr_list = userAttrResponse.getUserAttrList();
        if (attr_list == null || attr_list.size() == 0) {
            return userInfo;
        }

        // As in parseUserInfo, only the first AttrListBean is read.
        QueryUserAttrResponse.AttrListBean attr_list_bean = attr_list.get(0);
        if (attr_list_bean.getUserAttrList() == null || attr_list_bean.getUserAttrList().size() == 0) {
            return userInfo;
        }

        List<QueryUserAttrResponse.AttrListBean.UserAttrListBean> list = attr_list_bean.getUserAttrList();
        // switch on the server's user attribute type codes
        for (QueryUserAttrResponse.AttrListBean.UserAttrListBean userAttr : list) {
            switch (userAttr.getAttrType()) {
                case 1:
                    userInfo.setUserName(userAttr.getValueString());
                    // A name entry also resets the VIP state to 0 and false, in both the bean and
                    // UserInfoManager, so the result depends on list order. With type 1 before
                    // type 34, the value from 34 stands; with 34 before 1, the user ends up
                    // non-VIP.
                    userInfo.setIsVip(0);
                    UserInfoManager.setUserIsVip(false);
                    break;
                case 2:
                    userInfo.setAvatarUrl(userAttr.getValueString());
                    break;
                case 3:
                    userInfo.setUserSex(userAttr.getValueInt());
                    break;
                case 4:
                    // Stored as a boolean: only 1 means anchor, so 0, 2 or any other value gives
                    // false.
                    userInfo.setIsAnchor(userAttr.getValueInt() == 1);
                    break;
                case 5:
                    userInfo.setAnchorRoomId(userAttr.getValueInt());
                    break;
                case 7:
                    userInfo.setConcernNum(userAttr.getValueInt());
                    break;
                case 8:
                    userInfo.setConcernedNum(userAttr.getValueInt());
                    break;
                case 9:
                    userInfo.setHistoryPlayNum(userAttr.getValueInt());
                    break;
                case 10:
                    userInfo.setUserPos(userAttr.getValueInt());
                    break;
                case 11:
                    userInfo.setUserAbstract(userAttr.getValueString());
                    break;
                case 12:
                    userInfo.setLevel(userAttr.getValueInt());
                    break;
                case 13:
                    userInfo.setUserMoney(userAttr.getValueInt());
                    break;
                case 14:
                    userInfo.setUserThumbnail(userAttr.getValueString());
                    break;
                case 15:
                    userInfo.setUserDiamond(userAttr.getValueInt());
                    break;
                case 16:
                    userInfo.setUserCharm(userAttr.getValueInt());
                    break;
                case 17:
                    userInfo.setUserExperience(userAttr.getValueInt());
                    break;
                case 18:
                    userInfo.setUserInvest(userAttr.getValueInt());
                    break;
                case 22:
                    userInfo.setUserCity(userAttr.getValueString());
                    break;
                case 23:
                    userInfo.setUserStar(userAttr.getValueString());
                    break;
                case 24:
                    userInfo.setUserAge(userAttr.getValueInt());
                    break;
                case 27:
                    userInfo.setUserBathdate(userAttr.getValueString());
                    break;
                case 34:
                    // The log tag names parseUserInfo although this is parseFullUserInfo.
                    LogUtil.d("VIP", "BaseParser->parseUserInfo:会员状态:" + userAttr.getValueInt());
                    userInfo.setIsVip(userAttr.getValueInt());
                    // Besides the bean, the process-wide flag is set, true only for the value 1.
                    // The log lines around it print the raw value and then the flag as stored.
                    UserInfoManager.setUserIsVip(userAttr.getValueInt() == 1);
                    LogUtil.d("VIP", "BaseParser->parseUserInfo:>>>" + UserInfoManager.getUserIsVip());
                    break;
                // Codes with no case, such as 6, 19 or 25, are ignored.
                default:
                    break;
            }

        }
        return userInfo;
    }


    /**
     * Parses the config reply with this class's parseJsonObject, so error 1010 also posts its
     * event here, and returns null when the reply is not successful. The setters and clickLikeType
     * are reached through the class name, so on success the loop writes each known config code
     * into GlobalInfo's static state. The new GlobalInfo instance that is returned has none of its
     * fields set by this method.
     */
    public static GlobalInfo parseGlobalInfo(JSONObject jso) {
        BaseResponse<QueryGlobalConfigListRsponse> queryGlobalConfigListRsponse = parseJsonObject(jso, QueryGlobalConfigListRsponse.class);
        if (queryGlobalConfigListRsponse != null && queryGlobalConfigListRsponse.isSuccess()) {
            GlobalInfo globalInfo = new GlobalInfo();

            // switch on the server's global config type codes
            for (GlobalConfigInfo configInfo : queryGlobalConfigListRsponse.getRspObject().getGlobalConfigList()) {
                // The switch has no default branch, so config codes without a case fall out of it
                // and are ignored.
                switch (configInfo.getConfigType()) {
                    case 120:
                        GlobalInfo.setThumbup_interval(configInfo.getValueInt());
                        break;
                    case 121:
                        GlobalInfo.setHeart_beat_outroom_interval(configInfo.getValueInt());
                        break;
                    case 122:
                        GlobalInfo.setHeart_beat_inroom_interval(configInfo.getValueInt());
                        break;
                    case 123:
                        GlobalInfo.setAbout_url(configInfo.getValueString());
                        break;
                    case 124:
                        GlobalInfo.setUser_protocol(configInfo.getValueString());
                        break;
                    case 125:
                        GlobalInfo.setEnumGlobalRecommendRefreshTime(configInfo.getValueInt());
                        break;
                    case 128:
                        GlobalInfo.setShare_getdrill_url(configInfo.getValueString());
                        break;
                    case 129:
                        GlobalInfo.setEnumGlobalHeartbeatLive(configInfo.getValueInt());
                        break;
                    case 130:
                        GlobalInfo.setEnumGlobalAndroidVideoStandard(configInfo.getValueInt());
                        break;
                    case 131:
                        GlobalInfo.setEnumGlobalAndroidAudioBitrate(configInfo.getValueInt());
                        break;
                    case 132:
                        GlobalInfo.setEnumGlobalAndroidAudioSamplerate(configInfo.getValueInt());
                        break;
                    case 133:
                        // The server value is shifted down by one before it is stored, e.g. 3 is
                        // stored as 2.
                        GlobalInfo.setEnumGlobalAndroidVideoResolution(configInfo.getValueInt() - 1);
                        break;
                    case 134:
                        GlobalInfo.setEnumGlobalAndroidVideoFramerate(configInfo.getValueInt());
                        break;
                    case 135:
                        GlobalInfo.setEnumGlobalAndroidVideoDecoding(configInfo.getValueInt());
                        break;
                    case 136:
                        GlobalInfo.setEnumGlobalAndroidVideoGop(configInfo.getValueInt());
                        break;
                    case 137:
                        // This and the other boolean configs treat only 1 as true; 0 or any other
                        // value gives false.
                        GlobalInfo.setEnumGlobalAndroidCameraLandscape(configInfo.getValueInt() == 1);
                        break;
                    case 138:
                        GlobalInfo.setEnumGlobalAndroidCameraFrontmirror(configInfo.getValueInt() == 1);
                        break;
                    case 139:
                        GlobalInfo.setEnumGlobalAndroidCameraManualfocus(configInfo.getValueInt() == 1);
                        break;
                    case 140:
                        GlobalInfo.setEnumGlobalAndroidCameraFilterbeauty(configInfo.getValueInt());
                        break;
                    case 141:
                        GlobalInfo.setEnumGlobalAndroidLogStatistics(configInfo.getValueInt() == 1);
                        break;
                    case 142:
                        GlobalInfo.setEnumGlobalAndroidPlayerBuffertimemax(configInfo.getValueInt());
                        break;
                    case 143:
                        GlobalInfo.setEnumGlobalAndroidVideoEncoding(configInfo.getValueInt());
                        break;
                    case 144:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateOri(configInfo.getValueInt());
                        break;
                    case 145:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateMin(configInfo.getValueInt());
                        break;
                    case 146:
                        GlobalInfo.setEnumGlobalAndroidVideoBitrateMax(configInfo.getValueInt());
                        break;
                    case 183:
                        GlobalInfo.setRelationImageUrl(configInfo.getValueString());
                        break;
                    case 184:
                        GlobalInfo.setRecommendImageUrl(configInfo.getValueString());
                        break;
                    case 185:
                        GlobalInfo.setNewImageUrl(configInfo.getValueString());
                        break;
                    case 186:
                        GlobalInfo.setRecommendUrl(configInfo.getValueString());
                        break;
                    case 187:
                        GlobalInfo.setMyIncomeUrl(configInfo.getValueString());
                        break;
                    case 188:
                        KsyLog.d("protocolUrl = " + configInfo.getValueString());
                        GlobalInfo.setLiveProtocolUrl(configInfo.getValueString());
                        break;
                    case 190:
                        GlobalInfo.setIdCardSamplePhotoUrlCorrect(configInfo.getValueString());
                        break;
                    case 191:
                        GlobalInfo.setIdCardSamplePhotoUrlIncorrect(configInfo.getValueString());
                        break;
                    case 199:
                        // Assigned straight to the static field rather than through a setter.
                        GlobalInfo.clickLikeType = configInfo.getValueInt();
                        break;
                    case 200:
                        String share_url = configInfo.getValueString();
                        KsyLog.d("configInfo share 地址 = " + share_url);
                        GlobalInfo.setShare_url(share_url);
                        // The share URL is always set in memory but saved to preferences under
                        // config_share_url only when non-empty, so an empty value leaves the
                        // earlier saved URL in place.
                        if (!TextUtils.isEmpty(share_url)) {
                            PreferencesUtil.putString("config_share_url", share_url);
                        }

                        break;
                    case 201:
                        GlobalInfo.setEnum_global_ranking_list_info(configInfo.getValueString());
                        break;
                    case 203:
                        GlobalInfo.setEnum_global_charm_url_prefix(configInfo.getValueString());
                        break;
                    case 204:
                        GlobalInfo.setMyAccountUrl(configInfo.getValueString());
                        break;
                    case 205:
                        GlobalInfo.setEnumUsePlatformFuwuhao(configInfo.getValueInt() == 1);
                        break;

                    case 210:
                        GlobalInfo.setEnum_global_bannner_list_info(configInfo.getValueString());
                        KsyLog.d("--->" + configInfo.getValueString());
                        break;
                    case 211:
                        GlobalInfo.setReal_name_auth_url(configInfo.getValueString());
                        break;
                    case 212:
                        GlobalInfo.setFeedbackUrl(configInfo.getValueString());
                        break;
                    case 214:
                        GlobalInfo.setMyGradeUrl(configInfo.getValueString());
                        break;
                    case 222:
                        GlobalInfo.setCloudTicketUrl(configInfo.getValueString());
                        break;
                    case 223:
                        GlobalInfo.setMyConsumeUrl(configInfo.getValueString());
                        break;
                    case 224:
                        GlobalInfo.setMyAttentionuUrl(configInfo.getValueString());
                        break;
                    case 225:
                        GlobalInfo.setMyRelationUrl(configInfo.getValueString());
                        break;

                }
            }
            return globalInfo;
        }
        // Returned for any reply that is not successful, with GlobalInfo's static values left as
        // they were.
        return null;
    }
}
