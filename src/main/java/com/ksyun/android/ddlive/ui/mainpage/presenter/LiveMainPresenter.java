/*
 * Drives the main page: each public method starts one server, IM SDK or local cache request and
 * sends the result to the MainPageView, to local storage or to EventBus. The constructor registers
 * the presenter on the default EventBus. queryUserInfo posts the GPS-check event that onEvent
 * handles, and onEvent unregisters the presenter, so that handler runs at most once per instance.
 * A successful queryUserInfo leads on to queryVipStatus, and an approved result in
 * checkAnchorAudit leads on to checkCameraPermission. Rule messages and black-list paging are kept
 * in fields between callbacks, so repeated calls depend on what earlier calls left behind.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EAnchorAuditType;
import com.ksyun.android.ddlive.bean.protocol.response.MessageLinkResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRelationBlackListRsp;
import com.ksyun.android.ddlive.bean.protocol.response.QueryStartPageListResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STBuyVipRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryMyVipInfoRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STUserBlackListInfo;
import com.ksyun.android.ddlive.bean.protocol.response.SyncMessageList;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.dao.api.ChatRoomRuleMsgCacheApi;
import com.ksyun.android.ddlive.dao.api.RemindMsgCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MainPageContract;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LiveMainPresenter {

    private UserApi userApi;
    private final UniversalApi universalApi;
    private MainPageContract.MainPageView view;
    private UniversalApi defaultUniversalApi = new UniversalApi();

    private HomePageApi homePageApi;

    /**
     * Time and type of the first synced message; every rule item built from that message is
     * stamped with them.
     */
    private  int messageTime;
    private  int messageType;
    private String ruleContent;
    private String ruleHref;
    private ArrayList<SyncMessageList> messageList;
    /**
     * Running sequence number for rule items. It is pre-incremented for each item and never reset
     * here, so numbers keep rising across querySyncMessage calls.
     */
    private long ruleMsgNo = 0;
    /**
     * Rebuilt on each sync that returns messages, and persisted as a whole by saveRuleMsgsToDb.
     */
    private List<ChatRoomRuleMsg> ruleMsgList = new ArrayList<>();

    /**
     * Black-list paging state shared across the recursive loadBlackList calls. blackList collects
     * converted entries, blackListStart is the server offset of the next page, pageSize grows by
     * 50 per page, and firstBlackListPage marks when the cache must be wiped before collecting
     * starts.
     */
    private List<UserBlackListInfo> blackList = new ArrayList<>();
    private int blackListCount = 0;
    private int blackListStart = 0;
    private int pageSize = 50;
    private boolean hasMoreBlackList = false;
    private boolean firstBlackListPage = true;
    private final RoomApi roomApi;
    private Context context;

    private final RelationApi relationApi;

    private volatile boolean visible;

    /**
     * Used as the bucket width in queryVipStatus, so 86400, 172800 and 259200 seconds bound the
     * three warning levels.
     */
    private long vipWarnIntervalSeconds = 86400; // vip到期提示时间间隔, 1天


    public LiveMainPresenter(UserApi userApi, UniversalApi universalApi,
                             MainPageContract.MainPageView view,
                             HomePageApi homePageApi, Context context) {
        this.userApi = userApi;
        this.universalApi = universalApi;
        this.view = view;
        this.homePageApi = homePageApi;
        this.context = context;
        this.relationApi = new RelationApi();
        this.roomApi = new RoomApi();
        // Must stay paired with the unregister in onEvent; without it, the GPS-check event posted
        // by queryUserInfo is not delivered to this presenter.
        EventBus.getDefault().register(this);

    }

    /**
     * Persists the whole current ruleMsgList, not just the newest item, each time it is called.
     */
    private void saveRuleMsgsToDb() {
        LogUtil.d("LiveMainPresenter", "saveDataToDB ......");
        ChatRoomRuleMsgCacheApi.saveChatRoomRuleMsgList(ruleMsgList, false);
    }

    /**
     * Fetches synced messages since the snapshot stored in preferences, turns the rule list of the
     * first message into ChatRoomRuleMsg items and stores them. Only messageList.get(0) is read;
     * any later messages in the response are not looked at.
     */
    public void querySyncMessage(){
        final String snapshot = PreferencesUtil.getString("snapshotmessage");
        // A missing or empty stored snapshot is sent as an empty string.
        homePageApi.doQuerySyncMessageReq("main_page_tag",4,TextUtils.isEmpty(snapshot) ? "" :snapshot,new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ex) {
                LogUtil.e("LiveMainPresenter", "doQuerySyncMessageReq error =" + ex);
            }

            @Override
            public void onSuccess(JSONObject obj) {
                BaseResponse response = BaseParser.parseJsonObject(obj, MessageLinkResponse.class);
                final MessageLinkResponse rspData =(MessageLinkResponse)response.getRspObject();
                if (response.isSuccess()) {
                    rspData.getSnapshot();
                    rspData.isMoreMsg();
                    messageList = (ArrayList<SyncMessageList>) ((MessageLinkResponse) response.getRspObject()).getMessageList();
                    if(!Utils.isEmpty(messageList)){
                        messageTime = messageList.get(0).getTime();
                        messageType = messageList.get(0).getMessageType();
                        // Clearing before the loop means each sync that returns messages replaces,
                        // rather than appends to, the in-memory rule list.
                        if(ruleMsgList.size() > 0){
                            LogUtil.d("LiveMainPresenter", "item.clear() ...");
                            ruleMsgList.clear();
                        }
                        if(!Utils.isEmpty(messageList.get(0).getRuleList())) {
                            for (int i = 0; i < messageList.get(0).getRuleList().size(); i++) {
                                ruleContent = messageList.get(0).getRuleList().get(i).getContent().toString();
                                if(!TextUtils.isEmpty(messageList.get(0).getRuleList().get(i).getHref()))
                                    ruleHref = messageList.get(0).getRuleList().get(i).getHref().toString();

                                ChatRoomRuleMsg item = new ChatRoomRuleMsg();
                                item.setTime(messageTime);
                                // Example: if an earlier sync produced items 1 to 3, a new sync
                                // with two rules numbers them 4 and 5.
                                item.setNo(++ruleMsgNo);
                                item.setType(messageType);
                                if(!TextUtils.isEmpty(ruleHref)){
                                    item.setHref(ruleHref);
                                }
                                if(!TextUtils.isEmpty(ruleContent)){
                                    item.setContent(ruleContent);
                                }
                                ruleMsgList.add(item);
                                // Runs once per rule with the list built so far, so the last call
                                // stores the full list.
                                saveRuleMsgsToDb();
                            }
                            // The stored snapshot only moves forward when the first message
                            // carried rules and the server returned a different value. A sync
                            // whose first message has no rules keeps the old snapshot.
                            if(!((MessageLinkResponse) response.getRspObject()).getSnapshot().equals(snapshot)){
                                //存储Snapshot
                                PreferencesUtil.putString("snapshotmessage", ((MessageLinkResponse) response.getRspObject()).getSnapshot());
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * Connectivity is checked locally first, so with no network no request is sent and the view
     * gets the no-network string.
     */
    public void buyVip(long vipId) {
        if (!Utils.isNetworkAvailable(context)) {
            this.view.showMessage(context.getString(R.string.app_not_have_network));

        } else {

            // Goes through the static UserApi call, not the injected userApi; the outcome is only
            // reported through view.showMessage.
            UserApi.buyVipAction("finical_tag", vipId, new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse ex) {
                    view.showMessage("会员购买失败");
                }

                @Override
                public void onSuccess(JSONObject obj) {
                    BaseResponse response = BaseParser.parseJsonObject(obj, STBuyVipRsp.class);
                    if (response.isSuccess()) {
                        final STBuyVipRsp rspData = (STBuyVipRsp) response.getRspObject();
                        view.showMessage("会员购买成功");

                    } else {
                        view.showMessage("会员购买失败，" + response.failMsg());
                    }
                }
            });
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Ends the user's own anchor room on the server. With an anchor room id of 0 no request is
     * sent, and both outcomes are only logged.
     */
    public void giveUpLiveStream() {
        if(roomApi != null) {
            if(UserInfoManager.getUserInfo().getAnchorRoomId() != 0) {
                roomApi.endLive("default_tag", UserInfoManager.getUserInfo().getAnchorRoomId(), new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse ex) {
                        Log.d("eflake", "LiveMainPresenter giveUpLiveStream failure");
                    }

                    @Override
                    public void onSuccess(JSONObject obj) {
                        Log.d("eflake", "LiveMainPresenter giveUpLiveStream success");
                    }
                });
            }
        }
    }

    /**
     * Reads the total unread count from the IM SDK through RemindMsgCacheApi and shows it. On an
     * SDK error the view is shown 0 instead of keeping an older count.
     */
    public void loadUnreadMsgCount() {
        RemindMsgCacheApi.getAllUnreadMsgNumFromRongY(new RongIMClient.ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                // The callback is untyped, so the result is cast to Integer. onUnreadCount is a
                // plain helper on this anonymous class, not an SDK override.
                onUnreadCount((Integer) object);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                view.showUnreadCount(0);
            }

            public void onUnreadCount(Integer count) {
                view.showUnreadCount(count.intValue());
            }
        });
    }

    /**
     * Replaces the stored start pages with the server's list. The table is emptied first; then
     * each entry gets a local image path, a download event is posted for it, and the whole list is
     * saved.
     */
    public void loadStartPages() {
        defaultUniversalApi.queryStartPageInfoRequest("main_page_tag", new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ex) {
                LogUtil.e("LiveMainPresenter", "queryStartPageInfo::onFailure()");
            }

            @Override
            public void onSuccess(JSONObject obj) {
                BaseResponse response = BaseParser.parseJsonObject(obj, QueryStartPageListResponse.class);
                if (response.isSuccess() && (response.getRspObject() != null)) {
                    List<StartPageInfo> startPageList = ((QueryStartPageListResponse) response.getRspObject()).getStartPageList();
                    // A null list is treated as empty, which still wipes the stored start pages
                    // below.
                    if (startPageList == null) {
                        startPageList = new ArrayList<>();
                    }
                    // 清空已保存的启动页信息
                    OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(StartPageInfo.class);

                    // 下载新的启动页图片
                    if (startPageList.size() > 0) {
                        for (StartPageInfo startPageInfo : startPageList) {
                            // Example: id 12 with an image URL whose extension is png gives the
                            // start image dir plus 12.png. The path is set on the entry before
                            // saving, and the same path is handed to the download event.
                            String imagePath = MediaUtil.getStartImageDir() + File.separator + startPageInfo.getId() + "." + FileUtil.getExtension(startPageInfo.getImageUrl());
                            startPageInfo.setLocalImagePath(imagePath);

                            // Downloading is left to whatever handles DownloadCreateEvent; the
                            // save below does not wait for it.
                            EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(imagePath, startPageInfo.getImageUrl(), startPageInfo.getId()));

                        }
                        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(startPageList);
                    }


                }
            }
        });
    }

    /**
     * Fetches the whole black list page by page by calling itself from the success callback, then
     * writes the collected list to the cache once. Example: Total 120, and the first request
     * (start 0, size 50) returns 50 entries; 120 > 50, so start becomes 50 and size becomes 100.
     * The second request returns 70, 120 > 120 is false, so the paging state resets and all 120
     * entries are saved.
     */
    public void loadBlackList() {

        relationApi.queryRelationBlackList("main_page_tag", blackListStart, pageSize, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ex) {
                Log.e("LogUtil", "Fetch black list failure");
            }

            @Override
            public void onSuccess(JSONObject obj) {
                BaseResponse response = BaseParser.parseJsonObject(obj, QueryRelationBlackListRsp.class);
                if (response.isSuccess()) {
                    List<STUserBlackListInfo> UserBlackListInfoList = ((QueryRelationBlackListRsp) response.getRspObject()).UserBlackListInfoList;
                    // An empty or failed page leaves the paging fields as they are and saves
                    // nothing, so the next call resumes from the current offset.
                    if ((UserBlackListInfoList != null) && (UserBlackListInfoList.size() > 0)) {
                        //清除数据
                        if (firstBlackListPage) {
                            // The cache and the in-memory list are wiped only on the first page,
                            // so later pages accumulate. firstBlackListPage is set back to true
                            // when paging finishes.
                            BlackListCacheApi.deleteAllUserBlackList();
                            blackList.clear();
                            firstBlackListPage = false;
                        }

                        for (STUserBlackListInfo blackListInfo : UserBlackListInfoList) {
                            UserBlackListInfo item = blackListInfo.convertToUserBlackInfo();
                            blackList.add(item);

                        }

                        //如果Total值 > 已拉取的数量, 拉取下一页
                        if (((QueryRelationBlackListRsp) response.getRspObject()).Total > blackListStart + UserBlackListInfoList.size()) {
                            blackListStart = blackListStart + UserBlackListInfoList.size();
                            pageSize = pageSize + 50;
                            hasMoreBlackList = true;
                        } else {
                            // Resetting here makes the next loadBlackList call start a fresh full
                            // fetch from offset 0 with page size 50.
                            hasMoreBlackList = false;
                            blackListStart = 0;
                            pageSize = 50;
                            firstBlackListPage = true;
                        }
                        if (hasMoreBlackList) {

                            loadBlackList();

                        } else {
                            // The cache is written once, with all collected pages.
                            BlackListCacheApi.saveUserBlackList(blackList);

                        }
                    }
                } else {
                    Log.e("LogUtil", "Fetch black list failure");
                }
            }
        });
    }

    public void refreshView() {
        view.refreshPage();
    }

    /**
     * Refreshes the current user's full profile from the server by id and saves it. The filter
     * list holds a single -1.
     */
    public void queryUserInfo() {
        int userId = UserInfoManager.getUserInfo().getUserId();
        List<Integer> userIdList = new ArrayList<>();
        List<Integer> filterList = new ArrayList<>();
        userIdList.add(userId);
        filterList.add(-1);

        UserApi.doQueryUserInfo("main_page_tag",userIdList,filterList, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ex) {
                LogUtil.d("LiveMainPresenter","UserInfoManager->onFailure:查询用户信息失败");
            }

            @Override
            public void onSuccess(JSONObject obj) {
                BaseResponse response = BaseParser.parseJsonObject(obj, QueryUserAttrResponse.class);
                if (response.isSuccess()) {
                    // The saved info is built from the response and the current user info. It is
                    // saved before the events go out and before queryVipStatus runs, so those read
                    // the updated values, including the VIP flag.
                    UserInfoManager.setUserInfoAndSave(BaseParser.parseFullUserInfo(response,UserInfoManager.getUserInfo()));

                    // This presenter receives this event itself through onEvent, as long as it is
                    // still registered.
                    EventBus.getDefault().post(new KsyunEventBus.EventCheckGpsPermisson());
                    EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                    queryVipStatus();
                } else {
                   LogUtil.d("LiveMainPresenter","LiveMainPresenter->onSuccess:查询用户信息失败");
                }
            }
        });
    }

    /**
     * On API 23 and later, where runtime permissions exist, asks Dexter for camera, microphone and
     * audio-settings permissions. Older versions grant permissions at install time, so the view is
     * told directly.
     */
    public void checkCameraPermission() {

        if (Build.VERSION.SDK_INT >= 23) {

            MultiplePermissionsListener multiplePermissionsListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                   // The view is told the camera is granted only when every requested permission
                   // was granted.
                   if (report.areAllPermissionsGranted()) {
                       view.onCameraPermissionGranted();
                   }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    view.showCameraRationale();
                    // Continuing the token after the rationale is shown lets the request go on to
                    // the system dialog.
                    token.continuePermissionRequest();
                }
            };
            Dexter.checkPermissions(multiplePermissionsListener, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        } else {

            view.onCameraPermissionGranted();
        }

    }

    public void sendRoomState() {
        Utils.sendUserRoomState(1, null);
    }


    /**
     * Runs on the main thread. Unregistering first makes this a one-shot handler, so later
     * GPS-check events are not delivered to this presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventCheckGpsPermisson event) {
        EventBus.getDefault().unregister(this);
        view.checkGpsPermission();
    }


    /**
     * Shows loading, asks the server for the user's anchor audit state, and hides loading on every
     * path before acting on the result.
     */
    public void checkAnchorAudit() {

        view.showLoading();

        UserApi.doQueryauditstate("main_page_tag", new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ex) {
                // A status code of -1 is reported as no network; any other failure gets the
                // generic audit-query message.
                if (ex.getStatusCode() == -1) {

                    view.hideLoading();
                    view.showMessage(context.getResources().getString(R.string.app_not_have_network));
                } else {
                    view.hideLoading();
                    view.showMessage(context.getResources().getString(R.string.anchor_audit_query_failed));
                }
            }

            @Override
            public void onSuccess(JSONObject obj) {
                view.hideLoading();
                BaseResponse response = BaseParser.parseJsonObject(obj, EAnchorAuditType.class);
                if (response.isSuccess()) {
                    //状态
                    int type = ((EAnchorAuditType) response.getRspObject()).getType();
                    // Type 3 leads on to the camera permission check, 7 shows the ban message, and
                    // 1 calls navigateToLive directly. Every other value is passed with its reason
                    // to showAuditStatus.
                    if (type == 3) {
                        //审核通过
                       checkCameraPermission();
                    } else if (type == 7) {
                        //已经被禁止直播
                        view.showMessage(context.getResources().getString(R.string.anchor_has_baned));
                    } else if(type == 1){
                        view.navigateToLive();
                    } else {
                        view.showAuditStatus(type, ((EAnchorAuditType) response.getRspObject()).getReason());
                    }

                } else {
                    view.hideLoading();
                    // A server error message is preferred; the generic message is used only when
                    // it is empty.
                    String errMsg = response.getRspHeader().getErrMsg();
                    if (!TextUtils.isEmpty(errMsg)) {
                        view.showMessage(errMsg);
                    } else {
                        view.showMessage(context.getResources().getString(R.string.anchor_audit_query_failed));
                    }
                }

            }
        });
    }

    /**
     * 查询vip会员状态
     */
    public void queryVipStatus()
    {
        // When the VIP flag is 0 no request is sent, so this depends on the user info being
        // current; queryUserInfo calls it after saving fresh info.
        if (UserInfoManager.getUserInfo().getIsVip() == 0) {
           LogUtil.d("VIP","LiveMainPresenter->queryVipStatus:当前用户不是vip");
        } else {
            UserApi.queryMyVipInfo("main_page_tag", new ResponseCallback() {

                @Override
                public void onFailure(HttpResponse ex) {

                }

                @Override
                public void onSuccess(JSONObject obj) {

                    //解析响应参数
                    BaseResponse response = BaseParser.parseJsonObject(obj, STQueryMyVipInfoRsp.class);

                    //成功拿到响应参数
                    if (response.isSuccess()) {

                        STQueryMyVipInfoRsp rspData = (STQueryMyVipInfoRsp) response.getRspObject();
                        // Both times come from the server response, so the device clock plays no
                        // part. An end time at or before server time counts as expired, and
                        // nothing is shown.
                        if (rspData.ServerTime >= rspData.VipEndTime) {
                            LogUtil.d("VIP","LiveMainPresenter->onSuccess: VIP 过期");

                        } else {

                            //根据vip会员到期时间提示用户, 离到期时间的间隔为1天, 2天, 3天

                            // 剩余秒数
                            long leftSecond = rspData.VipEndTime - rspData.ServerTime;
                            // Example: 100000 seconds left is above 86400 and at most 172800, so
                            // level 2 is shown. leftSecond is always positive here because the
                            // expired case was handled above. More than 259200 seconds shows
                            // nothing.
                            if (0 < leftSecond && leftSecond <= vipWarnIntervalSeconds) {
                                view.showVipWarning(1, rspData);

                            } else if ((vipWarnIntervalSeconds < leftSecond) && (leftSecond <= 2*vipWarnIntervalSeconds)) {
                                view.showVipWarning(2, rspData);

                            } else if ((2*vipWarnIntervalSeconds < leftSecond) && (leftSecond <= 3*vipWarnIntervalSeconds)) {
                                view.showVipWarning(3, rspData);

                            } else {
                                LogUtil.d("VIP","LiveMainPresenter->onSuccess: vip剩余时间大于3天");
                            }

                        }
                    }
                }
            });
        }
    }


    }
