/*
 * Holds the signed-in user's session state in static fields: user key, token, business id, the
 * cached UserInfo, gift lists and maps, and some UI flags. A static initializer loads the key,
 * token, business id and reminder snapshot from preferences and loads the user and gift rows from
 * the ORM store, pushing the key and business id into AppEnvironment. Setters for the key,
 * business id, audit and right flags and the snapshot also write to preferences, and the user-info
 * setters that save replace the stored row. queryUserInfo and refreshUserData fetch the user's
 * attributes from the server, merge them into the cached UserInfo, save it and post GPS-check and
 * money-refresh events.
 */
package com.ksyun.android.ddlive.bean.dao;

import android.text.TextUtils;

import com.ksyun.android.ddlive.AppEnvironment;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryMyVipInfoRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.bean.protocol.response.UserRegisterResponce;
import com.ksyun.android.ddlive.bean.protocol.response.VisitorCreateTokenResponse;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 礼物排序根据 sortIndex 大小 （排序值越小越靠前）
 */
public class UserInfoManager {

    /**
     * Set at class load to the first persisted row, or to an empty UserInfo when none is stored;
     * clearUserInfo resets it to a new empty one.
     */
    public static UserInfo userInfo;
    public static final String TAG = "UserInfoManager";

    private static GlobalInfo globalInfo;

    /**
     * In-memory copy of the user key; getCookie reads preferences instead of this field.
     */
    private static String Cookie = "";
    /**
     * Loaded from preferences at class load; getToken and setToken use preferences, not this
     * field.
     */
    public static String Token = "";
    /**
     * Zero means no business id has been set; the value is mirrored into AppEnvironment both at
     * load and in setBusinessId.
     */
    private static int sBusinessId = 0;

    /**
     * Starts true, matching the default that isHasRight passes when the preference key is absent.
     */
    private static boolean hasRight = true;

    private static boolean avatarAudit = false;

    private static String RemindMsgSnapshot = "";

    /**
     * Stays null until setAllGiftMap is called; unlike allGiftList, the initializer gives it no
     * default.
     */
    private static HashMap<Long, GiftItem> allGiftMap;

    private static List<GiftItem> allGiftList;

    /**
     * Stays null until setShowGiftList is called, and getGiftItemSortList reorders this same list
     * in place.
     */
    private static List<GiftItem> showGiftList;

    private static HashMap<Long, GiftItem> showGiftMap;

    /**
     * Held in memory only and not persisted, so it is lost when the process restarts.
     */
    private static int currentRoomId;

    static {
        // Runs once on first use of the class; the preferences and ORM reads here use
        // KsyunLiveClient.sApplicationContext as it is at that moment.
        Cookie = PreferencesUtil.getString("UserKey");
        AppEnvironment.getInstance().setUserKey(Cookie);
        Token = PreferencesUtil.getString("Token");
        sBusinessId = PreferencesUtil.getInt("business_id");
        AppEnvironment.getInstance().setBusinessId(sBusinessId);
        List<UserInfo> users = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).readObjects(UserInfo.class);
        allGiftList = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).readObjects(GiftItem.class);
        RemindMsgSnapshot = PreferencesUtil.getString("snapshot");
        // Only the first stored row is used; saveUserInfo deletes every row before saving, so a
        // single row is expected.
        if (users.size() > 0) {
            userInfo = users.get(0);
        } else {
            userInfo = new UserInfo();
        }
        // The store can hand back null here, so an empty list is substituted and getAllGiftList
        // returns a list right after load.
        if (allGiftList == null) {
            allGiftList = new ArrayList<>();
        }

        DAY = 86400L;
    }

    private static long DAY;

    /**
     * Removes the listed preference keys and all stored user rows. getCookie and getToken read
     * preferences, so both return "" after this call.
     */
    public static void clearUserInfo() {
        PreferencesUtil.removeString("UserKey",
                "Token",
                "useropenid",
                "snapshot",
                "avatar_audit",
                "HasRight",
                "business_id",
                "vip_date",
                "level_up_show");

        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(UserInfo.class);
        userInfo = new UserInfo();
    }

    public static List<GiftItem> getAllGiftList() {
        return allGiftList;
    }

    public static HashMap<Long, GiftItem> getAllGiftMap() {
        return allGiftMap;
    }

    /**
     * Re-reads the preference on every call, so the field only caches the last value read.
     */
    public static boolean getAvatarAudit() {
        avatarAudit = PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "avatar_audit");
        return avatarAudit;
    }

    /**
     * Both branches yield the field's value, so this returns 0 when no business id was set.
     */
    public static int getBusinessId() {
        if (sBusinessId != 0)
            return sBusinessId;
        return 0;
    }

    /**
     * Reads preferences on every call; a null or empty stored key yields "".
     */
    public static String getCookie() {
        String userKey = PreferencesUtil.getString("UserKey");
        if (!TextUtils.isEmpty(userKey)) return userKey;
        return "";
    }

    public static int getCurrentRoomId() {
        return currentRoomId;
    }

    /**
     * Bubble-sorts the shared list from getShowGiftList in place, ascending by sortIndex, and
     * returns that same list rather than a copy. setShowGiftList must have been called first,
     * because size() is called on the list. Example: sort indexes 3,1,2 become 1,3,2 and then
     * 1,2,3 in the first pass, and the second pass makes no swap.
     */
    public static List<GiftItem> getGiftItemSortList() {
        List<GiftItem> giftItems = getShowGiftList();

        // After pass i the i+1 largest items sit at the end, so the inner bound shrinks by one
        // each pass. Items are swapped only when strictly greater, so equal indexes keep their
        // relative order.
        for (int i = 0; i < giftItems.size() - 1; i++) {
            for (int j = 1; j < giftItems.size() - i; j++) {
                if (giftItems.get(j - 1).getSortIndex().compareTo(giftItems.get(j).getSortIndex()) > 0) {
                    GiftItem t = giftItems.get(j - 1); //交换giftItems中的元素
                    giftItems.set(j - 1, giftItems.get(j));
                    giftItems.set(j, t);
                }
            }
        }
        return giftItems;
    }

    private static int giftStatus = 0;

    public static int getGiftStatus() {
        return giftStatus;
    }

    public static GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    /**
     * Only starts the main-page user query; the cached user changes later, when the callback
     * succeeds.
     */
    public static void init() {
        queryUserInfo();
    }

    /**
     * Re-reads the preference on each call and defaults to true when the key is absent.
     */
    public static boolean isHasRight() {
        hasRight = PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "HasRight", true);
        return hasRight;
    }

    private static boolean isKeyboardShow;

    public static boolean isKeyboardShow() {
        return isKeyboardShow;
    }

    private static void queryUserInfo() {
        // The request puts the cached user id in the room-id list and -1 in the user-id list. The
        // cached user must already hold the id set by a login, register or visitor setter.
        int userId = getUserInfo().getUserId();
        List<Integer> roomIdList = new ArrayList<>();
        List<Integer> userIdlist = new ArrayList<>();
        roomIdList.add(userId);
        userIdlist.add(-1);
        UserApi.doQueryUserInfo("main_page_tag", roomIdList, userIdlist, new ResponseCallback() {

            @Override
            public void onFailure(HttpResponse errResponse) {
                LogUtil.d(TAG, "UserInfoManager->onFailure:查询用户信息失败");
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse roomResponse = BaseParser.parseJsonObject(response, QueryUserAttrResponse.class);
                if (roomResponse.isSuccess()) {
                    // Merges the response into the current cached user, then replaces both the
                    // cached reference and the stored row.
                    UserInfo userInfo1 = BaseParser.parseFullUserInfo(roomResponse, UserInfoManager.getUserInfo());
                    setUserInfoAndSave(userInfo1);
                    KsyunEventBus.EventCheckGpsPermisson eventCheckGpsPermisson = new KsyunEventBus.EventCheckGpsPermisson();
                    // Both events are posted after the save, so subscribers that call getUserInfo
                    // see the merged data.
                    EventBus.getDefault().post(eventCheckGpsPermisson);

                    KsyunEventBus.OnRefreshMoney onRefreshMoney = new KsyunEventBus.OnRefreshMoney();
                    EventBus.getDefault().post(onRefreshMoney);
                    // The VIP check runs only after a successful query, so it reads the isVip
                    // value just merged from the server.
                    queryVipStatus();
                } else {
                    LogUtil.d(TAG, "LiveMainPresenter->onSuccess:查询用户信息失败");
                }
            }
        });
    }

    public static void queryVipStatus() {
        // A value of 0 skips the request. For any other value the result only logs expiry and
        // changes no state.
        if (getUserInfo().getIsVip() == 0) {
            LogUtil.d("VIP", "LiveMainPresenter->queryVipStatus:当前用户不是vip");
            return;
        } else {
            UserApi.queryMyVipInfo("main_page_tag", new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse errResponse) {

                }

                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse baseResponse = BaseParser.parseJsonObject(response, STQueryMyVipInfoRsp.class);
                    if (baseResponse.isSuccess()) {
                        STQueryMyVipInfoRsp stQueryMyVipInfoRsp = (STQueryMyVipInfoRsp) baseResponse.getRspObject();
                        // Equal times count as expired; for example, ServerTime 1000 with
                        // VipEndTime 1000 logs expiry.
                        if (stQueryMyVipInfoRsp.ServerTime >= stQueryMyVipInfoRsp.VipEndTime) { //服务器时间大于等于过期时间，过期
                            LogUtil.d("VIP", "LiveMainPresenter->onSuccess: VIP 过期");
                        }
                    }
                }
            });
        }
    }

    /**
     * 刷新用户信息接口
     */
    public synchronized static void refreshUserData() {
        // Sends the same request as queryUserInfo under default_tag. It does not log an
        // unsuccessful response and does not run the VIP check afterwards.
        int userId = getUserInfo().getUserId();
        List<Integer> roomIdList = new ArrayList<>();
        List<Integer> userIdlist = new ArrayList<>();
        roomIdList.add(userId);
        userIdlist.add(-1);
        UserApi.doQueryUserInfo("default_tag", roomIdList, userIdlist, new ResponseCallback() {

            @Override
            public void onFailure(HttpResponse errResponse) {
                LogUtil.d(TAG, "UserInfoManager->onFailure:查询用户信息失败");
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse roomResponse = BaseParser.parseJsonObject(response, QueryUserAttrResponse.class);
                if (roomResponse.isSuccess()) {
                    UserInfo userInfo1 = BaseParser.parseFullUserInfo(roomResponse, UserInfoManager.getUserInfo());
                    setUserInfoAndSave(userInfo1);
                    KsyunEventBus.EventCheckGpsPermisson eventCheckGpsPermisson = new KsyunEventBus.EventCheckGpsPermisson();
                    EventBus.getDefault().post(eventCheckGpsPermisson);

                    KsyunEventBus.OnRefreshMoney onRefreshMoney = new KsyunEventBus.OnRefreshMoney();
                    EventBus.getDefault().post(onRefreshMoney);
                }
            }
        });
    }

    /**
     * Deleting every stored UserInfo row before saving keeps at most one persisted user.
     */
    public static void saveUserInfo() {
        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(UserInfo.class);
        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObject(userInfo);
    }

    /**
     * Stores the given reference as-is: no copy and no null check, so later changes by the caller
     * show through here.
     */
    public static void setAllGiftList(List<GiftItem> allGiftList) {
        UserInfoManager.allGiftList = allGiftList;
    }

    public static void setAllGiftMap(HashMap<Long, GiftItem> allGiftMap) {
        UserInfoManager.allGiftMap = allGiftMap;
    }

    public static void setAvatarAudit(boolean avatarAudit) {
        UserInfoManager.avatarAudit = avatarAudit;
        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "avatar_audit", avatarAudit);
    }

    public static void setBusinessId(int businessId) {
        sBusinessId = businessId;
        AppEnvironment.getInstance().setBusinessId(businessId);
        PreferencesUtil.putInt("business_id", businessId);
    }

    /**
     * Updates the field, AppEnvironment and preferences together, so getCookie, which reads
     * preferences, agrees with the environment.
     */
    public static void setCookie(String cookie) {
        LogUtil.e(TAG, "setUserKey");
        Cookie = cookie;
        AppEnvironment.getInstance().setUserKey(Cookie);
        PreferencesUtil.putString("UserKey", cookie);
    }

    public static void setCurrentRoomId(int currentRoomId) {
        UserInfoManager.currentRoomId = currentRoomId;
    }

    public static void setGiftStatus(int staus) {
        giftStatus = staus;
    }

    public static void setGlobalInfo(GlobalInfo globalInfo) {
        UserInfoManager.globalInfo = globalInfo;
    }

    public static void setHasRight(boolean hasRight) {
        UserInfoManager.hasRight = hasRight;
        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "HasRight", hasRight);
    }

    public static void setIsKeyboardShow(boolean isKeyboardShow) {
        UserInfoManager.isKeyboardShow = isKeyboardShow;
    }

    /**
     * Returns the in-memory field, not preferences; a null or empty snapshot yields "".
     */
    public static String getRemindMsgSnapshot() {
        if (!TextUtils.isEmpty(RemindMsgSnapshot)) return RemindMsgSnapshot;
        return "";
    }

    public static void setRemindMsgSnapshot(String snapshot) {
        RemindMsgSnapshot = snapshot;
        PreferencesUtil.putString("snapshot", RemindMsgSnapshot);
    }

    public static List<GiftItem> getShowGiftList() {
        return showGiftList;
    }

    public static void setShowGiftList(List<GiftItem> showGiftList) {
        UserInfoManager.showGiftList = showGiftList;
    }

    public static HashMap<Long, GiftItem> getShowGiftMap() {
        return showGiftMap;
    }

    public static void setShowGiftMap(HashMap<Long, GiftItem> showGiftMap) {
        UserInfoManager.showGiftMap = showGiftMap;
    }

    public static String getToken() {
        // Reads preferences on every call, so it returns what setToken last wrote, or "" when
        // nothing was stored.
        String token = PreferencesUtil.getString("Token");
        if (!TextUtils.isEmpty(token)) return token;
        return "";
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    private static boolean userIsVip;

    public static boolean getUserIsVip() {
        return userIsVip;
    }

    private static String userPosition;

    public static String getUserPosition() {
        return userPosition;
    }

    private static int mSendGiftStatus;

    public static int getmSendGiftStatus() {
        return mSendGiftStatus;
    }

    public static void setToken(String token) {
        PreferencesUtil.putString("Token", token);
    }

    /**
     * Replaces the cached reference without persisting it; setUserInfoAndSave also saves.
     */
    public static void setUserInfo(@NotNull UserInfo info) {
        userInfo = info;
    }

    public static void setUserInfo(@NotNull UserLoginResponse response) {
        // Copies the open id into the cached user's id and into AppEnvironment, then saves, so
        // later user queries request this id.
        userInfo.setUserId(response.getOpenId());
        AppEnvironment.getInstance().setOpenId(response.getOpenId());
        saveUserInfo();
    }

    public static void setUserInfo(@NotNull UserRegisterResponce responce) {
        userInfo.setUserId(responce.getOpenId());
        AppEnvironment.getInstance().setOpenId(responce.getOpenId());
        saveUserInfo();
    }

    /**
     * Unlike the login and register variants, this one leaves AppEnvironment's open id unchanged.
     */
    public static void setUserInfo(@NotNull VisitorCreateTokenResponse response) {
        userInfo.setUserId(response.getOpenId());
        saveUserInfo();
    }

    public static void setUserInfoAndSave(@NotNull UserInfo info) {
        setUserInfo(info);
        saveUserInfo();
    }

    public static void setUserIsVip(boolean isVip) {
        userIsVip = isVip;
    }

    public static void setUserPosition(String position) {
        userPosition = position;
    }

    public static void setmSendGiftStatus(int s) {
        mSendGiftStatus = s;
    }

    /**
     * Sorts ascending by sortIndex with a stable sort, giving the same order as
     * getGiftItemSortList. Every item's getSortIndex result must be non-null, because compareTo is
     * called on it.
     */
    private static void sortGiftList(List<GiftItem> giftItems) {
        Collections.sort(giftItems, new Comparator<GiftItem>() {
            @Override
            public int compare(GiftItem lhs, GiftItem rhs) {
                return lhs.getSortIndex().compareTo(rhs.getSortIndex());
            }
        });
    }
}
