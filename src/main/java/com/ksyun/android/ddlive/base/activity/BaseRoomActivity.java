/*
 * Base class for live-room screens: it turns incoming chat-service text messages into typed room
 * events and hands them to abstract hooks that subclasses implement. The event-bus handler for
 * EventRoomMessage parses each payload's JSON, filters it by room id, client version and (for
 * gifts) message number, then dispatches on MsgType to the matching hook or shared presenter.
 * Gift, danmaku and charm presenters are public fields that subclasses assign, and each call on
 * them is null-guarded. Ending the live show can start from a heartbeat response or from an
 * end-live chat message, and the shared endLiveSent flag lets only the first of them reach
 * onLiveEnded. onCreate must run first, because it creates the Gson instance that every parse
 * branch uses.
 */
package com.ksyun.android.ddlive.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAllRoomBroadcastMsg;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STEndLiveMsg;
import com.ksyun.android.ddlive.bean.message.STGainNumMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STLiveStateMsg;
import com.ksyun.android.ddlive.bean.message.STOutRoomMsg;
import com.ksyun.android.ddlive.bean.message.STRedPacketGrabedMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STRoomManagerMsg;
import com.ksyun.android.ddlive.bean.message.STRoomUserLevelupMsg;
import com.ksyun.android.ddlive.bean.message.STShareRoomMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.message.STUserCommentForbiddenMsg;
import com.ksyun.android.ddlive.bean.message.STUserLevelUpMsg;
import com.ksyun.android.ddlive.bean.message.STWarnMsg;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.callback.DanmakuHost;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftContract;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DanmakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerBottomFragmentSwitcher;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.JumpAccountAtyUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the danmaku view by routing items to onPanelAction, and the gift callback by
 * filtering sends by room and showing failure UI. Subclasses supply every on* hook that receives
 * parsed room messages.
 */
public abstract class BaseRoomActivity extends BaseEventActivity implements DanmakuHost.DanmakuView, GiftContract.Callback {


    /**
     * Room this screen shows; incoming messages that carry a RoomId are dropped unless it equals
     * this value, and onGiftSent compares against it too.
     */
    protected int roomId;

    /**
     * Gate read on the main thread before any message is parsed; volatile so a value set on
     * another thread is seen without locking. While false, both private and chat-room text
     * messages are ignored.
     */
    protected volatile boolean receiveEnabled = true;
    /**
     * Latest audience list, replaced as a whole each time an audience-list message (type 5)
     * carries users, and then passed to onRoomUsersUpdated.
     */
    private List<RoomUserInfo> roomUsers = new ArrayList<>();
    public PeriscopeLayout periscopeLayout;
    protected LivePlayerBottomFragmentSwitcher bottomSwitcher;
    private Gson gson;


    /**
     * Non-null only while the insufficient-balance dialog exists; both of its buttons reset it, so
     * showErrorMessage and onSendGiftFailed never stack a second dialog.
     */
    private Dialog moneyDialog = null;
    /**
     * Message numbers of gift messages already handled, in arrival order; markMessageSeen uses it
     * to drop duplicates, and it is shared by the private and chat-room paths.
     */
    private LinkedHashSet<Integer> receivedNos = new LinkedHashSet<>();
    private List<UserBlackListInfo> blackList = new ArrayList<>();
    /**
     * Read once when the instance is built; system messages with a positive business id are shown
     * only when they match it.
     */
    private int businessId = UserInfoManager.getBusinessId();

    /**
     * Set the first time an end-live event is handled, from either the heartbeat or an end-live
     * chat message, so onLiveEnded runs at most once per screen.
     */
    public boolean endLiveSent = false;

    private Queue<STAllRoomBroadcastMsg> broadcastQueue = new LinkedList<>();//全站消息队列
    private List<Dialog> dialogs = new ArrayList<>();
    /**
     * Static, so the value is shared by every room screen in the process, not kept per instance.
     */
    private static int roomType;


    /**
     * Writes the process-wide room type that getRoomType returns to any caller.
     */
    public static void setRoomType(int roomType) {
        BaseRoomActivity.roomType = roomType;
    }

    public static int getRoomType() {
        return roomType;
    }

    /**
     * 获取全站消息队列
     */
    public Queue<STAllRoomBroadcastMsg> getBroadcastQueue() {
        return broadcastQueue;
    }

    @Override
    protected void onShowWifiToMobileChangeUI() {

    }

    @Override
    public void showDanmaku(int position, final DanmakuHost.DanmakuItem danmakuItem, final int duration) {
        // Position, item and duration are passed through unchanged; the subclass decides how the
        // item is drawn.
        onPanelAction(position, danmakuItem, duration);
    }

    /**
     * 显示错误信息
     *
     * @param code 错误
     */
    public void showErrorMessage(int code, String msg) {
        // Only 1250, 1300 and 3001 produce UI; any other code is ignored. Code 1250 shows the
        // server's own message text, while 1300 shows a fixed forbidden-user string.
        switch (code) {
            case 1250:
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
                break;
            case 1300://用户被禁
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_forbidden), 3500).show();
                break;
            case 3001://余额不足
                // Only one balance dialog at a time: while one is open, repeated 3001 errors do
                // nothing until a button clears moneyDialog.
                if (moneyDialog == null) {
                    moneyDialog = DialogUtil.getInstants(this).CreateDialog(getString(R.string.no_money_for_comments_title),
                            getString(R.string.no_noey_please_charge), getString(R.string.cancel), getString(R.string.charge),
                            new DialogUtil.DialogClick() {
                                @Override
                                public void onClick() {
                                    // Cancel only forgets the dialog, so the next
                                    // insufficient-balance error can build a new one.
                                    moneyDialog = null;
                                }
                            }, new DialogUtil.DialogClick() {
                                @Override
                                public void onClick() {
                                    // The recharge button also clears the reference first, then
                                    // logs an analytics event and opens the charge screen;
                                    // onSendGiftFailed's version skips the analytics event.
                                    moneyDialog = null;
                                    UmengUtils.reportCustomEvent(BaseRoomActivity.this, "money_recharge_entrance_event", "type", "live_room_not_enough_recharge");
                                    JumpAccountAtyUtil.jumpChargeAty(BaseRoomActivity.this);
                                }
                            }, false);
                }
                break;
            default:
                break;
        }
    }

    public GiftSendInfo applyGiftEffect(GiftSendInfo info, GiftItem giftItem, int index,
                                        final int giftId, final int commentCount, int giftType) {

        // Result stays null when no gift presenter is set, so callers must handle a null send
        // info.
        GiftSendInfo giftInfo = null;
        if (getGiftHandler() != null) {
            KsyLog.d("GIFT", ">>>>" + getGiftHandler().toString() + " " + index + " " + giftId);
            // Hands the send info, index, gift id, comment count and gift type to the presenter's
            // onAnimationEnd and returns whatever it builds.
            giftInfo = getGiftHandler().onAnimationEnd(info, index, giftId, commentCount, giftType);
        }
        return giftInfo;
    }


    public abstract void showGiftAnimation(GiftItem giftItem, GiftPresenter giftPresenter, final int index, final int commentCount);


    protected abstract void onLiveEnded(STEndLiveMsg endLiveMsg);

    protected abstract void onGiftSendRequested(GiftSendInfo info, GiftItem giftItem, int index,
                                                final String toAvatar, final String toName, final int giftId, final int type, final int remainCount, final int giftCount, final int roomId);


    @Override
    public void onGiftSent(GiftSendInfo info, GiftItem giftItem, int index,
                           final String toAvatar, final String toName, final int giftId, final int type, final int remainCount, final int giftCount, final int roomId) {
        KsyLog.d("GIFT", "当前房间：" + this.roomId + ",送礼房间：" + roomId);
        // A gift send for another room is logged and dropped; e.g. with this.roomId 100 and a send
        // for room 200, onGiftSendRequested is never called.
        if (this.roomId != roomId) {
            KsyLog.d("GIFT", "礼物不属于当前房间");
        } else {
            onGiftSendRequested(info, giftItem, index, toAvatar, toName, giftId, type, remainCount, giftCount, roomId);
        }

    }

    public void setGiftHandler(GiftPresenter giftHandler) {
        this.giftHandler = giftHandler;
    }

    /**
     * Presenter that shows the charm value; assigned from outside, may be null, and every use is
     * null-checked.
     */
    public RoomPresenter charmBar;


    /**
     * Gift presenter, set directly or through setGiftHandler; null until then, in which case gift
     * arrivals and animation ends are skipped.
     */
    public GiftPresenter giftHandler;
    public DanmakuPresenter commentHandler;


    protected abstract void onLiveStateChanged(STLiveStateMsg liveStateMsg, int postype);

    protected abstract void onAnchorLevelChanged(STAnchorManLevelMsg anchorManLevelMsg, int postype);

    protected abstract void onGainNumChanged(STGainNumMsg gainNumMsg, int postype);

    public void showTitle(String title) {
        // Titles that arrive while the screen is not in the foreground are dropped, not queued.
        if (isForeground) {
            showSnackBar(title, false);
        }

    }

    protected abstract void onAudienceNumChanged(STAudienceNumMsg audienceNumMsg, int postype);

    protected abstract void onRoomUserLevelUp(STRoomUserLevelupMsg roomUserLevelupMsg, int postype);

    protected abstract void onUserCommentForbidden(STUserCommentForbiddenMsg userCommentForbiddenMsg, int postype);

    protected abstract void onRoomManagerChanged(STRoomManagerMsg roomManagerMsg);

    protected abstract void onRoomUsersUpdated(List<RoomUserInfo> roomUsers);

    protected abstract void onRelationChanged(STRelationMsg relationMsg, int postype);

    protected abstract void onRoomBroadcast(STRoomBroadCastMsg roomBroadCastMsg, int postype);

    protected abstract void onRoomShared(STShareRoomMsg shareRoomMsg, int postype);

    protected abstract void onRoomInOut(STRoomInOutMsg roomInOutMsg, int postype);

    protected abstract void onUserLeftRoom(STOutRoomMsg outRoomMsg);

    protected void onCommentArrived(STCommentMsg commentMsg, int postype) {
        // Comments are delivered only once a danmaku presenter is attached; postype is accepted
        // but not forwarded to it.
        if (commentHandler != null) {
            LogUtil.d("BaseRoomActivity", "BaseRoomActivity->onCommentArrival:" + commentMsg.toString());
            commentHandler.onCommentArrival(commentMsg);
        }
    }

    protected abstract void onPanelAction(int position, DanmakuHost.DanmakuItem danmakuItem, int duration);

    protected abstract void onClickLikesArrived(List<STClickLikeMsg> likeMsgs, int postype);

    protected abstract void onSystemMessage(STSystemMsg systemMsg, int postype);

    /**
     * Chat-message path for gifts: updates the charm bar from the gift's charm value before
     * queuing the gift in the presenter.
     */
    protected void onGiftArrived(STGiftMsg giftMsg) {
        if (charmBar != null) {
            charmBar.showCharmValue(giftMsg.getCharmValue());
        }
        if (getGiftHandler() != null) {
            getGiftHandler().onGiftArrival(giftMsg);
        }
    }

    /**
     * Same presenter hand-off as onGiftArrived but leaves the charm bar alone.
     */
    protected void onGiftMessage(STGiftMsg giftMsg) {
        if (getGiftHandler() != null) {
            getGiftHandler().onGiftArrival(giftMsg);
        }
    }

    /**
     * 处理接收到的礼物消息
     */
    protected abstract void onGiftReceived(STGiftMsg msg);

    /**
     * Returns true the first time a number is seen and false for repeats, which lets callers drop
     * duplicate gifts.
     */
    public boolean markMessageSeen(int messageNo) {
        // Evicts only when size exceeds 500 and removes one entry, so the set settles at 501
        // numbers; e.g. at 501 entries the oldest goes, then the new one is added.
        if (receivedNos.size() > 500) {
            // LinkedHashSet iterates in insertion order, so the first element is the oldest number
            // received.
            Iterator<Integer> iterator = receivedNos.iterator();//维护固定大小的集合，移除最早的编号
            iterator.next();
            iterator.remove();
        }
        // add returns false when the number is already present, so a repeat leaves the set
        // unchanged.
        return receivedNos.add(messageNo);
    }

    /**
     * 处理红包消息
     *
     * @param redPacketGrabedMsg
     */
    protected abstract void onRedPacketGrabbed(STRedPacketGrabedMsg redPacketGrabedMsg);


    protected abstract void onAllRoomBroadcast(STAllRoomBroadcastMsg allRoomBroadcastMsg);

    protected abstract void onRongImConnected();

    public GiftPresenter getGiftHandler() {
        return giftHandler;
    }

    @Override
    public void onSendGiftFailed(int reason) {
        // Reason 2 shows a network-failure snackbar, reason 1 opens the balance dialog; any other
        // reason is ignored.
        if (2 == reason) {//发送失败
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.send_gift_failed_check_net), 3500).show();
        } else if (1 == reason) {//余额不足
            // Shares moneyDialog with showErrorMessage's 3001 case, so whichever path shows first
            // blocks the other until a button is pressed.
            if (moneyDialog == null) {
                moneyDialog = DialogUtil.getInstants(this).CreateDialog(getString(R.string.no_money_for_comments_title),
                        getString(R.string.no_noey_please_charge), getString(R.string.cancel), getString(R.string.charge),
                        new DialogUtil.DialogClick() {
                            @Override
                            public void onClick() {
                                moneyDialog = null;
                            }
                        }, new DialogUtil.DialogClick() {
                            @Override
                            public void onClick() {
                                moneyDialog = null;
                                JumpAccountAtyUtil.jumpChargeAty(BaseRoomActivity.this);
                            }
                        }, false);
            }
        }
    }

    public RoomPresenter getCharmBar() {
        return charmBar;
    }

    public DanmakuPresenter getCommentHandler() {
        return commentHandler;
    }

    /**
     * Forwards the count to the danmaku presenter's onAnimationEnd; nothing happens before
     * commentHandler is attached.
     */
    public void updateHeartCount(int count) {
        if (commentHandler != null) {
            commentHandler.onAnimationEnd(count);
        }
    }

    public List<Dialog> getDialogs() {
        return dialogs;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Changing this flag takes effect for the next message handled; messages refused while it is
     * false are not replayed.
     */
    protected void setReceiveEnabled(boolean receiveEnabled) {
        this.receiveEnabled = receiveEnabled;
    }

    protected abstract void reloadLiveUrl();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every parse branch in the room-message handler uses this instance, so messages must not
        // be handled before onCreate.
        gson = new Gson();
        // Black list loaded from the cache at creation; comment filtering queries
        // BlackListCacheApi at the time each comment arrives.
        blackList = BlackListCacheApi.getUserBlackList();
        Log.d("BaseRoomActivity", "BaseRoom Activity onCreate " );

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the activity is torn down, any gifts still queued in the presenter are discarded.
        if (giftHandler != null) {
            giftHandler.clearQueue();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventReportHeartBeatResponse reportHeartBeatResponse) {
        LogUtil.d("heartbeat", "BaseRoomActivity - onEventMainThread - EventReportHeartBeatResponse : " + reportHeartBeatResponse.getResponse().RoomLiveType);
        // The handler reads RoomLiveType from each heartbeat response; by the inline note, 2 means
        // the room has been closed.
        if (reportHeartBeatResponse.getResponse().RoomLiveType == 2) {//如果是2 说明房间已经被关闭
            // Also requires the inherited isNeedLiveOver flag, so screens that clear it never end
            // from a heartbeat; the end-live chat message path does not check that flag.
            if (!endLiveSent && isNeedLiveOver) {//尚未处理过结束消息，且该界面需要结束直播
                LogUtil.d("heartbeat", "BaseRoomActivity -onEventMainThread - if (!mEndLiveState) " + reportHeartBeatResponse.getResponse().RoomLiveType);
                // Set before onLiveEnded so a later end-live chat message for the same room is
                // ignored.
                endLiveSent = true;
                // Builds the end-live summary from heartbeat fields (live time, viewer count,
                // charm value) because no end-live payload exists on this path.
                STEndLiveMsg endLiveMsg = new STEndLiveMsg();
                endLiveMsg.setLiveTime(reportHeartBeatResponse.getResponse().LiveTime);
                endLiveMsg.setViewerNum(reportHeartBeatResponse.getResponse().ViewerNum);
                endLiveMsg.setCharmValue(reportHeartBeatResponse.getResponse().CharmValue);
                LogUtil.d("updown", "pageContentFragment- reportHeartBeatResponse退房消息-");
                onLiveEnded(endLiveMsg);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventRongIMConnect connect) {
        // Tells the subclass the chat service is connected; no state changes here.
        onRongImConnected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventRoomMessage roomMessage) {
        // Only vender 0 is handled; messages from any other value fall to the default branch and
        // are dropped.
        int vender = roomMessage.getVender();
        switch (vender) {
            case 0:
                // PRIVATE and CHATROOM conversations have separate parse paths; every other
                // conversation type is ignored.
                switch (roomMessage.getMessage().getConversationType()) {
                    case PRIVATE:
                        MessageContent messageContent = roomMessage.getMessage().getContent();
                        // Only text messages are parsed; their content must be a JSON object
                        // string.
                        if (messageContent instanceof TextMessage) {//文本消息
                            TextMessage textMessage = (TextMessage) messageContent;
                            Log.d("CHARGE", textMessage.getContent());
                            if (!TextUtils.isEmpty(textMessage.getContent())) {// 消息内容不为空
                                // Parsing starts only when the content is non-empty and receiving
                                // is enabled; a JSONException anywhere below drops this message
                                // after printing the trace.
                                if (receiveEnabled) {//接收消息允许
                                    try {
                                        JSONObject jsonObject = new JSONObject(textMessage.getContent());
                                        int msgType = jsonObject.getInt("MsgType");
                                        // Value is discarded, but getInt throws JSONException when
                                        // Time is missing or not numeric, so such messages are
                                        // dropped.
                                        jsonObject.getInt("Time");

                                        // A message without RoomId counts for every room; one with
                                        // RoomId is handled only when it equals the current room,
                                        // e.g. RoomId 7 while in room 7.
                                        if (!jsonObject.has("RoomId") || jsonObject.getInt("RoomId") == getRoomId()) {

                                            // 低于指定版本的客户端忽略该消息
                                            if (jsonObject.has("OmitLowerVersionNo")) {
                                                // A value of 0 means no version limit; any other
                                                // value drops the message when
                                                // Utils.checkVersionValid rejects it.
                                                int omitLowerVersionNo = jsonObject.getInt("OmitLowerVersionNo");
                                                if ((omitLowerVersionNo != 0)
                                                        && (!Utils.checkVersionValid(omitLowerVersionNo))) {
                                                    // This break leaves the conversation-type switch, so
                                                    // the whole message is discarded before MsgType is
                                                    // read.
                                                    break;
                                                }
                                            }

                                            // Read for every private message type, so a payload
                                            // without No fails here with JSONException even when
                                            // its type never uses the number.
                                            int messageNo = jsonObject.getInt("No");

                                            switch (msgType) {

                                                case 3://礼物消息
                                                    // Duplicate gift numbers stop before parsing; e.g.
                                                    // No 42 arriving twice is handled once, even if once
                                                    // as a private and once as a chat-room message.
                                                    if (markMessageSeen(messageNo)) {
                                                        String giftJson = jsonObject.getString("GiftMsg");
                                                        if (!TextUtils.isEmpty(giftJson)) {
                                                            STGiftMsg giftMsg = gson.fromJson(giftJson, STGiftMsg.class);
                                                            Log.i("onGiftArrival", "msg" + giftMsg);

                                                            //礼物类型未知，重新刷新礼物列表
                                                            if (UserInfoManager.getAllGiftMap() == null) {
                                                                // The gift catalog is refreshed when it is absent or
                                                                // lacks this gift's type, keyed by the type widened
                                                                // to long; the gift is still forwarded right away.
                                                                GiftManager.refreshGiftList();
                                                            } else {
                                                                if (!UserInfoManager.getAllGiftMap().containsKey((long) giftMsg.getGiftType())) {
                                                                    GiftManager.refreshGiftList();
                                                                }
                                                            }

                                                            // Charm bar and presenter update first, then the
                                                            // subclass hook receives the same parsed message.
                                                            onGiftArrived(giftMsg);
                                                            onGiftReceived(giftMsg);
                                                        }
                                                    }

                                                    break;

                                                case 18://升级消息
                                                    String levelUpJson = jsonObject.getString("UserLevelupMsg");
                                                    KsyLog.d("LEVEL_UP", "房间消息,升级提示" + levelUpJson);
                                                    if (!TextUtils.isEmpty(levelUpJson)) {
                                                        STUserLevelUpMsg levelUpMsg = gson.fromJson(levelUpJson, STUserLevelUpMsg.class);
                                                        UserInfo userInfo = UserInfoManager.getUserInfo();
                                                        // The stored level only rises: e.g. stored 5 with
                                                        // message level 7 becomes 7 and is saved, while
                                                        // message level 3 changes nothing.
                                                        if (userInfo.getLevel() < levelUpMsg.getLevel()) {
                                                            userInfo.setLevel(levelUpMsg.getLevel());
                                                            UserInfoManager.saveUserInfo();
                                                        }

                                                    }
                                                    break;

                                                case 22://房间管理员消息
                                                    Log.d("ROOMIN-->", "dddd");
                                                    String roomManagerJson = jsonObject.getString("RoomManagerMsg");
                                                    if (!TextUtils.isEmpty(roomManagerJson)) {
                                                        STRoomManagerMsg roomManagerMsg = gson.fromJson(roomManagerJson, STRoomManagerMsg.class);
                                                        onRoomManagerChanged(roomManagerMsg);
                                                    }
                                                    break;

                                                case 24://退出房间
                                                    String outRoomJson = jsonObject.getString("OutRoomMsg");
                                                    if (!TextUtils.isEmpty(outRoomJson)) {
                                                        STOutRoomMsg outRoomMsg = gson.fromJson(outRoomJson, STOutRoomMsg.class);
                                                        onUserLeftRoom(outRoomMsg);
                                                    }
                                                    break;
                                                case 27://警告消息
                                                    String warnMsgJson = jsonObject.getString("WarnMsg");
                                                    if (!TextUtils.isEmpty(warnMsgJson)) {
                                                        STWarnMsg warnMsg = gson.fromJson(warnMsgJson, STWarnMsg.class);
                                                        // Only the warning's text is passed on to the
                                                        // inherited showWarningInfo.
                                                        showWarningInfo(warnMsg.getText());
                                                    }
                                                    break;

                                                case 34://抢到红包消息
                                                    String REDMessage = jsonObject.getString("RedPacketGrabedMsg");
                                                    KsyLog.d("RED_PACKET", ">>>" + REDMessage);
                                                    if (!TextUtils.isEmpty(REDMessage)) {
                                                        STRedPacketGrabedMsg packetGrabedMsg = gson.fromJson(REDMessage, STRedPacketGrabedMsg.class);
                                                        onRedPacketGrabbed(packetGrabedMsg);
                                                    }
                                                    break;

                                                case 32://reload直播流地址消息
                                                    String AnchorLiveUrlReloadMsg = jsonObject.getString("AnchorLiveUrlReloadMsg");
                                                    if (!TextUtils.isEmpty(AnchorLiveUrlReloadMsg)) {
                                                        // The payload's content is not read; any non-empty
                                                        // value triggers the subclass reload.
                                                        reloadLiveUrl();
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    case CHATROOM://聊天室

                        // Chat-room path: unlike the private path it reads PosType and handles
                        // many more message types.
                        MessageContent chatRoomMesContent = roomMessage.getMessage().getContent();
                        if (chatRoomMesContent instanceof TextMessage) {//文本消息

                            TextMessage textMesage = (TextMessage) chatRoomMesContent;
                            String content = textMesage.getContent();
                            if (!TextUtils.isEmpty(content)) {
                                if (receiveEnabled) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(content);
                                        int msgType = jsonObject.getInt("MsgType");
                                        jsonObject.getInt("Time");
                                        // Time and No are both required before the room check, so
                                        // a chat-room payload missing either is dropped even if
                                        // meant for another room.
                                        int messageNo = jsonObject.getInt("No");

                                        // Screen position passed to most hooks; 0 when the payload
                                        // has no PosType.
                                        int postype = 0;
                                        if (jsonObject.has("PosType")) {
                                            postype = jsonObject.getInt("PosType");
                                        }
                                        // Same RoomId and OmitLowerVersionNo filtering as the
                                        // private path; the version break again exits the
                                        // conversation-type switch.
                                        if (!jsonObject.has("RoomId") || jsonObject.getInt("RoomId") == getRoomId()) {
                                            // 低于指定版本的客户端忽略该消息
                                            if (jsonObject.has("OmitLowerVersionNo")) {
                                                int omitLowerVersionNo = jsonObject.getInt("OmitLowerVersionNo");
                                                if ((omitLowerVersionNo != 0)
                                                        && (!Utils.checkVersionValid(omitLowerVersionNo))) {
                                                    break;
                                                }
                                            }
                                            switch (msgType) {
                                                case 1://评论消息
                                                    String commentJson = jsonObject.getString("CommentMsg");
                                                    if (!TextUtils.isEmpty(commentJson)) {
                                                        STCommentMsg commentMsg = gson.fromJson(commentJson, STCommentMsg.class);
                                                        // Comments from users on the cached black list are
                                                        // dropped silently.
                                                        boolean is = BlackListCacheApi.isInUserBlackList(commentMsg.getOpenId());
                                                        if (!is) {
                                                            onCommentArrived(commentMsg, postype);
                                                        }
                                                    }
                                                    break;
                                                case 2://点赞消息
                                                    String clickLikeMsgJson = jsonObject.getString("ClickLikeMsg");
                                                    LogUtil.d("CLICK_LIKE", "BaseRoomActivity->onEventMainThread: 点赞数据 " + clickLikeMsgJson);
                                                    if (!TextUtils.isEmpty(clickLikeMsgJson)) {
                                                        JSONArray jsonArray = new JSONArray(clickLikeMsgJson);
                                                        List<STClickLikeMsg> likeMsgs = new ArrayList<>();
                                                        // ClickLikeMsg is parsed as a JSON array; each
                                                        // element is turned back into a string so Gson can
                                                        // map it to STClickLikeMsg.
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject obj = (JSONObject) jsonArray.get(i);
                                                            STClickLikeMsg likeMsg = gson.fromJson(obj.toString(), STClickLikeMsg.class);
                                                            // Likes whose OpenId matches the current user id are
                                                            // left out; the hook runs even if this leaves the
                                                            // list empty.
                                                            if (likeMsg.OpenId != UserInfoManager.getUserInfo().getUserId()) {
                                                                likeMsgs.add(likeMsg);
                                                            }
                                                        }
                                                        onClickLikesArrived(likeMsgs, postype);
                                                    } else {
                                                        LogUtil.d("CLICK_LIKE", "BaseRoomActivity->onEventMainThread: 点赞消息为空");
                                                    }
                                                    break;

                                                case 3://礼物消息
                                                    // Shares the duplicate-number set with the private
                                                    // path before the gift is parsed.
                                                    if (markMessageSeen(messageNo)) {
                                                        String giftJson = jsonObject.getString("GiftMsg");
                                                        if (!TextUtils.isEmpty(giftJson)) {
                                                            STGiftMsg giftMsg = gson.fromJson(giftJson, STGiftMsg.class);
                                                            LogUtil.d("GIFT", "BaseRoomActivity->onEventMainThread: " + giftMsg.toString());
                                                            //礼物类型未知，重新刷新礼物列表
                                                            if (UserInfoManager.getAllGiftMap() == null) {
                                                                // Unknown or missing gift types trigger a catalog
                                                                // refresh without holding back the gift.
                                                                GiftManager.refreshGiftList();
                                                            } else {
                                                                if (!UserInfoManager.getAllGiftMap().containsKey((long) giftMsg.getGiftType())) {
                                                                    GiftManager.refreshGiftList();
                                                                }
                                                            }
                                                            // Same order as the private path: charm bar and
                                                            // presenter first, then the subclass hook.
                                                            onGiftArrived(giftMsg);
                                                            onGiftReceived(giftMsg);
                                                        } else {
                                                            LogUtil.d("GIFT", "BaseRoomActivity->onEventMainThread: 礼物消息为空");
                                                        }
                                                    }
                                                    break;

                                                case 4://主播等级改变
                                                    String anchorManJson = jsonObject.getString("AnchorManLevelMsg");
                                                    if (!TextUtils.isEmpty(anchorManJson)) {
                                                        STAnchorManLevelMsg anchorManLevelMsg = gson.fromJson(anchorManJson, STAnchorManLevelMsg.class);
                                                        onAnchorLevelChanged(anchorManLevelMsg, postype);
                                                    }
                                                    break;

                                                case 5://观众列表消息

                                                    String audience_list_msg_str = jsonObject.getString("AudienceListMsg");
                                                    KsyLog.d("audience_list_msg_str = " + audience_list_msg_str);
                                                    // Defaults used for any field the audience-list JSON
                                                    // leaves out or for parsing that fails partway;
                                                    // fields already read keep their values.
                                                    int audienceNum = 0;
                                                    int room_id = 0;
                                                    int charm_value = 0;
                                                    boolean pk_control = false;
                                                    long pk_charm_gap = 0;
                                                    int pk_rank = 0;
                                                    int business_id = 0;
                                                    String roomUsers = null;
                                                    try {
                                                        JSONObject audienceJsonObject = new JSONObject(audience_list_msg_str);
                                                        if (audienceJsonObject.has("Total")) {
                                                            audienceNum = audienceJsonObject.getInt("Total");
                                                        }
                                                        //房间用户的数据
                                                        if (audienceNum > 0) {
                                                            // The user list is read only when Total is above
                                                            // zero; with Total 0 or missing, roomUsers stays
                                                            // null and the stored list is left as it was.
                                                            roomUsers = audienceJsonObject.getString("RoomUserList");
                                                        }
                                                        if (audienceJsonObject.has("RoomId")) {
                                                            room_id = audienceJsonObject.getInt("RoomId");
                                                        }
                                                        if (audienceJsonObject.has("CharmValue")) {
                                                            charm_value = audienceJsonObject.getInt("CharmValue");
                                                        }
                                                        if (audienceJsonObject.has("PkControl")) {
                                                            pk_control = audienceJsonObject.getBoolean("PkControl");
                                                        }
                                                        if (audienceJsonObject.has("PkRank")) {
                                                            pk_rank = audienceJsonObject.getInt("PkRank");
                                                        }
                                                        if (audienceJsonObject.has("PkCharmGap")) {
                                                            pk_charm_gap = audienceJsonObject.getLong("PkCharmGap");
                                                        }
                                                        if (audienceJsonObject.has("BusinessId")) {
                                                            business_id = audienceJsonObject.getInt("BusinessId");
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        KsyLog.d("1111 e = " + e);
                                                        // A malformed audience payload becomes an empty JSON
                                                        // array string, so the stored list is replaced by an
                                                        // empty list and subscribers see no users.
                                                        roomUsers = new JsonArray().toString();
                                                    } catch (NullPointerException e) {
                                                        e.printStackTrace();
                                                        KsyLog.d("22222  e = " + e);
                                                    }
                                                    // The count message is always sent, even after a
                                                    // parse failure, carrying whatever fields were read
                                                    // before it.
                                                    STAudienceNumMsg audienceNumMsg = new STAudienceNumMsg();
                                                    audienceNumMsg.setNum(audienceNum);
                                                    audienceNumMsg.setRoomId(room_id);
                                                    audienceNumMsg.setCharmValue(charm_value);
                                                    audienceNumMsg.setPkControl(pk_control);
                                                    audienceNumMsg.setPkRank(pk_rank);
                                                    audienceNumMsg.setPkCharmGap(pk_charm_gap);
                                                    audienceNumMsg.setBusinessId(business_id);
                                                    onAudienceNumChanged(audienceNumMsg, postype);
                                                    // Runs after the count hook, so a subclass sees the
                                                    // new audience number before the new user list.
                                                    if (!TextUtils.isEmpty(roomUsers)) {
                                                        Type type = new TypeToken<List<RoomUserInfo>>() {
                                                        }.getType();
                                                        // TypeToken keeps the generic element type, so Gson
                                                        // builds RoomUserInfo objects instead of untyped
                                                        // maps.
                                                        this.roomUsers = gson.fromJson(roomUsers, type);
                                                        onRoomUsersUpdated(this.roomUsers);
                                                    }

                                                    break;

                                                case 6://当前房间人数
                                                    String audienceJson = jsonObject.getString("AudienceNumMsg");
                                                    if (!TextUtils.isEmpty(audienceJson)) {
                                                        STAudienceNumMsg audienceCountMsg = gson.fromJson(audienceJson, STAudienceNumMsg.class);
                                                        onAudienceNumChanged(audienceCountMsg, postype);
                                                    }
                                                    break;

                                                case 7:
                                                    String gainNumJson = jsonObject.getString("GainNumMsg");
                                                    if (!TextUtils.isEmpty(gainNumJson)) {
                                                        STGainNumMsg gainNumMsg = gson.fromJson(gainNumJson, STGainNumMsg.class);
                                                        onGainNumChanged(gainNumMsg, postype);
                                                    }

                                                    break;
                                                case 8://系统消息

                                                    String systemJson = jsonObject.getString("SystemMsg");
                                                    Log.e("SYSTEM---->", "in");
                                                    LogUtil.d("BaseRoomActivity", "system_msg_str = " + systemJson);
                                                    if (!TextUtils.isEmpty(systemJson)) {
                                                        STSystemMsg systemMsg = gson.fromJson(systemJson, STSystemMsg.class);
                                                        // Business id 0 reaches every screen; a positive id
                                                        // must equal this screen's businessId; a negative id
                                                        // is never shown.
                                                        if (systemMsg.getBusinessId() == 0) {
                                                            onSystemMessage(systemMsg, postype);
                                                        } else if (systemMsg.getBusinessId() > 0 && businessId == systemMsg.getBusinessId()) {
                                                            onSystemMessage(systemMsg, postype);
                                                        }
                                                    }
                                                    break;

                                                case 23://直播状态消息
                                                    String liveJson = jsonObject.getString("LiveStateMsg");
                                                    if (!TextUtils.isEmpty(liveJson)) {
                                                        STLiveStateMsg liveStateMsg = gson.fromJson(liveJson, STLiveStateMsg.class);
                                                        onLiveStateChanged(liveStateMsg, postype);
                                                    }
                                                    break;

                                                case 19://升级消息
                                                    String levelUpJson = jsonObject.getString("RoomUserLevelupMsg");
                                                    if (!TextUtils.isEmpty(levelUpJson)) {
                                                        STRoomUserLevelupMsg userLevelupMsg = gson.fromJson(levelUpJson, STRoomUserLevelupMsg.class);
                                                        onRoomUserLevelUp(userLevelupMsg, postype);
                                                    }
                                                    break;
                                                case 20://禁言消息
                                                    Log.e("FORBID----->", "in");
                                                    String forbiddenJson = jsonObject.getString("UserCommentForbiddenMsg");
                                                    if (!TextUtils.isEmpty(forbiddenJson)) {
                                                        STUserCommentForbiddenMsg commentForbiddenMsg = gson.fromJson(forbiddenJson, STUserCommentForbiddenMsg.class);
                                                        onUserCommentForbidden(commentForbiddenMsg, postype);
                                                    }
                                                    break;
                                                case 28://分享消息
                                                    String shareJson = jsonObject.getString("ShareRoomMsg");
                                                    if (!TextUtils.isEmpty(shareJson)) {
                                                        STShareRoomMsg shareRoomMsg = gson.fromJson(shareJson, STShareRoomMsg.class);
                                                        onRoomShared(shareRoomMsg, postype);
                                                    }

                                                    break;
                                                case 11://进出房间消息
                                                    String roomInJson = jsonObject.getString("RoomInOutMsg");
                                                    if (!TextUtils.isEmpty(roomInJson)) {
                                                        STRoomInOutMsg roomInOutMsg = gson.fromJson(roomInJson, STRoomInOutMsg.class);
                                                        onRoomInOut(roomInOutMsg, postype);
                                                    }

                                                    break;

                                                case 10://房间广播消息
                                                    String roomBroadcastJson = jsonObject.getString("RoomBroadCastMsg");
                                                    if (!TextUtils.isEmpty(roomBroadcastJson)) {
                                                        STRoomBroadCastMsg roomBroadCastMsg = gson.fromJson(roomBroadcastJson, STRoomBroadCastMsg.class);
                                                        onRoomBroadcast(roomBroadCastMsg, postype);
                                                    }

                                                    break;
                                                case 29://关系消息
                                                    String relationJson = jsonObject.getString("RelationMsgEx");
                                                    if (!TextUtils.isEmpty(relationJson)) {
                                                        STRelationMsg relationMsg = gson.fromJson(relationJson, STRelationMsg.class);
                                                        onRelationChanged(relationMsg, postype);
                                                    }
                                                    break;

                                                case 12://退房显示消息
                                                    String endLiveJson = jsonObject.getString("EndLiveMsg");
                                                    // Only the first end-live event per screen is
                                                    // handled; later ones, including a
                                                    // heartbeat-triggered end, are ignored once
                                                    // endLiveSent is true.
                                                    if (!TextUtils.isEmpty(endLiveJson) && !endLiveSent) {
                                                        endLiveSent = true;
                                                        LogUtil.d("heartbeat", "BaseRoomActivity - ChatRoomMsg - EndLive");
                                                        STEndLiveMsg endLiveMsg = gson.fromJson(endLiveJson, STEndLiveMsg.class);
                                                        LogUtil.d("updown", "pageContentFragment- 收到来自融云下发的退房消息-");
                                                        onLiveEnded(endLiveMsg);
                                                        LogUtil.e("LogUtil", "BaseRoomActivity onEndLiveMsg");
                                                    }
                                                    break;

                                                case 33://全站消息
                                                    String roomMsg = jsonObject.getString("AllRoomBroadcastMsg");
                                                    KsyLog.d("ALL_ROOM_MSG", "BaseRoomActivity->onEventMainThread:全站消息" + roomMsg);
                                                    if (!TextUtils.isEmpty(roomMsg)) {
                                                        STAllRoomBroadcastMsg broadcastMsg = gson.fromJson(roomMsg, STAllRoomBroadcastMsg.class);
                                                        // Passed straight to the subclass; this handler does
                                                        // not put it on broadcastQueue.
                                                        onAllRoomBroadcast(broadcastMsg);
                                                    }
                                                    break;

                                                case 32://reload直播流地址消息
                                                    String AnchorLiveUrlReloadMsg = jsonObject.getString("AnchorLiveUrlReloadMsg");
                                                    if (!TextUtils.isEmpty(AnchorLiveUrlReloadMsg)) {
                                                        // As on the private path, only a non-empty payload
                                                        // is needed to reload the stream.
                                                        reloadLiveUrl();
                                                    }
                                                    break;

                                                case 34://抢到红包消息
                                                    String REDMessage = jsonObject.getString("RedPacketGrabedMsg");
                                                    KsyLog.d("RED_PACKET", "RED_PACKET >>>" + REDMessage);
                                                    if (!TextUtils.isEmpty(REDMessage)) {
                                                        STRedPacketGrabedMsg packetGrabedMsg = gson.fromJson(REDMessage, STRedPacketGrabedMsg.class);
                                                        // Grabbed-red-packet messages go to the same hook
                                                        // from both private and chat-room paths, with no
                                                        // postype.
                                                        onRedPacketGrabbed(packetGrabedMsg);
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }
}
