/*
 * Queues gift animations for a live room and shows at most two at once, in animation slots 0 and
 * 1. Gifts come in two ways: sendGift adds the user's own gift once the server accepts it, and
 * onGiftArrival adds gifts that other users broadcast. Both paths call addToQueue and then
 * showNextAnimation. The view reports each finished run through onAnimationEnd, which either
 * continues a combo in the same slot or frees the slot and starts the next queued gift. Red-packet
 * gifts also put their secret on a FIFO queue, and that entry is consumed when the gift's
 * animation finishes. release detaches the listeners and closes any dialogs that were opened.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.SendGiftResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftApi;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftContract;
import com.ksyun.android.ddlive.ui.liveplayer.callback.GiftSendInfo;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.ErrorTypeUtil;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GiftPresenter {

    /**
     * Holds pending gifts in display order. Entries are removed only once they are picked for a
     * slot, or when the queue is cleared.
     */
    private Queue<GiftSendInfo> giftQueue = new LinkedList<>();
    /**
     * The index is the screen position passed to onGiftSent. A null entry means that position is
     * free, and pickNextAnimation compares queued gifts against both entries.
     */
    private volatile GiftSendInfo[] animationSlots = new GiftSendInfo[2];
    /**
     * Goes up in showAnimation and down when onAnimationEnd runs with a showType other than 2.
     * clearAnimations sets it back to zero. showNextAnimation starts nothing while it is 2.
     */
    private volatile int animationCount = 0;
    /**
     * The sendGift enqueue and the showType 2 branch of onAnimationEnd both lock on this object.
     * reset replaces it with a new one.
     */
    private Object lock = new Object();
    /**
     * While this is set, showAnimation still fills the slot but does not notify the animation
     * listener.
     */
    private volatile boolean released = false;
    private GiftContract.Callback animationListener;
    private RoomContract.RoomView charmListener;
    private RoomContract.RoomEventListener giftListener;
    private Activity activity;
    /**
     * Red-packet dialogs open only while this and showThisRoom are both true.
     */
    private volatile boolean showEnabled = true;
    /**
     * addToQueue sets this to true on every enqueue, so calling setShowThisRoom(false) lasts only
     * until the next gift is queued.
     */
    private volatile boolean showThisRoom;
    /**
     * Red-packet entries in arrival order. handleRedPacket polls one for each finished gift that
     * carries a secret.
     */
    private Queue<RedPacketItem> redPacketQueue = new LinkedList<>();
    /**
     * The presenter's own room. handleRedPacket compares the room reported by the server with it
     * before opening a dialog.
     */
    private int roomId;

    public GiftPresenter(Activity activity, GiftContract.Callback listener, RoomContract.RoomView charmListener, RoomContract.RoomEventListener giftListener, int roomId) {
        this.activity = activity;
        this.animationListener = listener;
        this.charmListener = charmListener;
        this.giftListener = giftListener;
        // reset does not touch showEnabled, so the value assigned after it is the one that holds.
        reset();
        showEnabled = true;
        this.roomId = roomId;
    }


    /**
     * Same as the other constructor, but the caller decides whether red-packet dialogs may be
     * shown.
     */
    public GiftPresenter(Activity activity, GiftContract.Callback listener, RoomContract.RoomView charmListener, RoomContract.RoomEventListener giftListener,
                         boolean showFlag, int roomId) {

        this.activity = activity;
        this.animationListener = listener;
        this.charmListener = charmListener;
        this.giftListener = giftListener;
        reset();
        this.showEnabled = showFlag;
        this.roomId = roomId;
    }

    /**
     * Starts one queued gift if fewer than two animations are running. Slot 1 is tried before slot
     * 0. For example, with slot 1 busy and slot 0 free, the gift gets position 0 and showAnimation
     * fills slot 0.
     */
    private void showNextAnimation(int serverRoomId) {
        if (animationCount < 2) {
            GiftSendInfo giftInfo = pickNextAnimation();
            if (giftInfo != null) {
                // The chosen gift leaves the queue before it is shown, so the next call cannot
                // pick it again.
                giftQueue.remove(giftInfo);
            }
            if (giftInfo != null) {
                for (int i = 1; i >= 0; i--) {
                    if (animationSlots[i] == null) {
                        giftInfo.setPosition(i);
                        break;
                    } else {
                        KsyLog.d("GIFT", "onScreenAnimation[position] != null");
                    }
                }
                showAnimation(giftInfo, serverRoomId);
            }
        }
    }


    /**
     * Shows a red-packet dialog only if all of these hold: the item has a secret, showing is
     * enabled for this room, and the server room matches the presenter's room. One RedPacketItem
     * is polled per finished red-packet gift, so queue order must match animation order. The item
     * is polled even when it is not shown, so it does not remain queued.
     */
    private void handleRedPacket(GiftItem item, int serverRoomId, String userName) {
        if (item != null && !TextUtils.isEmpty(item.getRedPacketSecret())) {
            RedPacketItem rpItem = redPacketQueue.poll();
            if (showEnabled && showThisRoom) {

                // If the gift was sent in another room, the method returns without a dialog. The
                // secret has already been polled by this point.
                if(this.roomId != serverRoomId){
                    KsyLog.d("GIFT", "当前房间"+this.roomId+",发红包房间"+serverRoomId);
                    return ;
                }
                KsyLog.d("RED_PACKET", "开抢:" + userName + "的红包, 房间" + serverRoomId);
                if (activity != null && rpItem != null) {
                    KsyLog.d("GIFT", "###>>>抢红包礼物口令：" + rpItem.redPacketSecret);
                    // Casts to LivePlayerNewActivity, so red-packet gifts need the presenter to be
                    // built with that activity. The dialog is added to the activity's list so that
                    // dismissDialogs can close it on release.
                    List<Dialog> dialogs = ((LivePlayerNewActivity)activity).getDialogs();
                    if(dialogs != null && ((LivePlayerNewActivity)activity).isShowRoomMessages()){
                        Dialog redPacketDialog = DialogUtil.getInstants(activity).showRedPacketDialog(rpItem.redPacketSecret, rpItem.roomId,
                                rpItem.userName);
                        dialogs.add(redPacketDialog);
                    }else{
                        KsyLog.d("GIFT", "dialogs is null or isShowLikeHeartFlag:"+((LivePlayerNewActivity)activity).isShowRoomMessages());
                    }
                } else {
                    KsyLog.d("GIFT", "mActivity is null or rpItem is null");
                }
            } else {
                KsyLog.d("GIFT", showEnabled + " ,mShowThisRoom:" + showThisRoom);
            }

        } else {
            KsyLog.d("GIFT", "gift item is null");
        }


    }


    /**
     * Wraps a gift in a GiftSendInfo and queues it. The seqNum is the combo count, the tag is the
     * sender name and the extra field is the avatar URL.
     */
    private void addToQueue(GiftItem giftItem, int count, String userName, String freshIconURL, int openId, int wealthIconId) {
        showThisRoom = true;
        LogUtil.d("GIFT", "GiftPresenter->addToQueue:" + giftItem.getGiftName());
        GiftSendInfo giftSendInfo = new GiftSendInfo();
        giftSendInfo.setGift(giftItem);
        // This is not the gift count. It is a token: currentTimeMillis shifted right by 15 bits
        // (divided by 32768) plus a random 0 to 19. onAnimationEnd compares it with its count
        // argument to check that the run that ended is the one this entry started.
        giftSendInfo.setCount((int) (System.currentTimeMillis() >> 15) + (int) (Math.random() * 20));
        giftSendInfo.setTag(userName);
        giftSendInfo.setExtra(freshIconURL);
        giftSendInfo.setSeqNum(count);
        // onGiftSent receives openId and wealthIconId in that order.
        giftSendInfo.setOpenId(openId);
        giftSendInfo.setWealthIconId(wealthIconId);

        if (giftQueue.size() > 0) {
            Iterator<GiftSendInfo> iterator = giftQueue.iterator();
            while (iterator.hasNext()) {
                GiftSendInfo next = iterator.next();
                KsyLog.d("GIFT", "添加前的礼物队列：" + next.getGift().getGiftName());
            }
            KsyLog.d("GIFT", "======礼物队列分割线======");
        }


        // With zero or one entries, gifts are simply appended. With more, a red-packet gift goes
        // after the red packets already queued but ahead of every plain gift, and each group keeps
        // its order. For example, [A, B(rp), C] plus the red packet D becomes [B, D, A, C].
        if(giftQueue.size() <= 1){
            giftQueue.add(giftSendInfo);
        }else{

            //判断是否是红包礼物
            if (!TextUtils.isEmpty(giftItem.getRedPacketSecret())) {
                Queue<GiftSendInfo> redpacketQueue = new LinkedList<GiftSendInfo>();
                Queue<GiftSendInfo> unredpacketQueue = new LinkedList<GiftSendInfo>();
                for (GiftSendInfo gSendInfo : giftQueue) {
                    if (TextUtils.isEmpty(gSendInfo.getGift().getRedPacketSecret())) {
                        unredpacketQueue.add(gSendInfo);
                    } else {
                        redpacketQueue.add(gSendInfo);
                    }
                }
                giftQueue.clear();

                if (!redpacketQueue.isEmpty()) {
                    giftQueue.addAll(redpacketQueue);
                }
                giftQueue.add(giftSendInfo);
                giftQueue.addAll(unredpacketQueue);


            } else {
                giftQueue.add(giftSendInfo);
            }

        }


        // Logs the queue after insertion so the reordering can be followed in the logs.
        if (giftQueue.size() > 0) {
            Iterator<GiftSendInfo> iterator = giftQueue.iterator();
            while (iterator.hasNext()) {
                GiftSendInfo next = iterator.next();
                KsyLog.d("GIFT", "添加后的礼物队列：" + next.getGift().getGiftName());
            }
        }

    }

    /**
     * giftInfo.position must already be set, because it selects the slot that is filled here. The
     * room id is passed through to the listener.
     */
    private void showAnimation(GiftSendInfo giftInfo, int roomId) {
        LogUtil.d("GIFT", "GiftPresenter->showAnimation:" + giftInfo.toString());
        animationCount++;
        animationSlots[giftInfo.position] = giftInfo;
        KsyLog.d("GIFT", giftInfo.position + "<>" + animationSlots[giftInfo.position].toString());
        if (animationListener != null && !released) {
            animationListener.onGiftSent(giftInfo, giftInfo.getGift(), giftInfo.getSeqNum(), giftInfo.getTag(), giftInfo.getExtra(), giftInfo.getPosition(),
                    giftInfo.getCount(), giftInfo.getOpenId(), giftInfo.getWealthIconId(), roomId);
        }
    }


    /**
     * Clears the released flag, replaces the lock and empties the gift queue. Only the
     * constructors call it, and it leaves the slots, the count and the red-packet queue as they
     * are.
     */
    private void reset() {
        KsyLog.d("GIFT", "gift presenter init:" + this.toString());
        released = false;
        lock = new Object();
        giftQueue.clear();
    }

    /**
     * 从礼物队列中取出即将显示的礼物的下一个条【满足的条件：不能与两条特效中的任意一条相同发送者的相同礼物，
     * 且动画类型为2的礼物不能与另一条类型为2的特效同时显示】
     */
    private GiftSendInfo pickNextAnimation() {

        // Returns the first queued gift, in queue order, that passes both rules, without removing
        // it; the caller removes it. For example, if slot 0 shows sender X with gift 5, a queued
        // X/gift 5 is skipped and a Y/gift 5 behind it is returned. The method returns null when
        // the queue is empty or every entry is blocked.
        Iterator<GiftSendInfo> iterator = giftQueue.iterator();
        while (iterator.hasNext()){
            GiftSendInfo next = iterator.next();
            // 如果同一个对象且礼物相同则不能再显示第二个特效
            if((animationSlots[1] !=null && animationSlots[1].getTag().equals(next.getTag())
                    && animationSlots[1].getGift().getGiftId() == next.getGift().getGiftId())
                    ||(animationSlots[0] !=null && animationSlots[0].getTag().equals(next.getTag())
                    && animationSlots[0].getGift().getGiftId() == next.getGift().getGiftId())){
                continue;
            }else if(next.getGift().getGiftAnimationType() == 2
                    && ((animationSlots[0] != null && animationSlots[0].getGift().getGiftAnimationType() == 2)
                    || (animationSlots[1] != null && animationSlots[1].getGift().getGiftAnimationType() == 2))){
                continue;
            }
            KsyLog.d("GIFT",""+next.getGift());
            return next;
        }

        return null;
    }


    /**
     * Dismisses every non-null dialog the room activity has collected. The list itself is left
     * unchanged.
     */
    private void dismissDialogs() {
        if (activity != null) {
            List<Dialog> dialogs = ((BaseRoomActivity) activity).getDialogs();
            if (dialogs != null && !dialogs.isEmpty()) {
                for (Dialog dialog : dialogs) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }



    /**
     * Called by the view for a slot. showType 2 asks what to play next in that position, and any
     * other value means the slot is finished. Returns null only when showType is 2 and
     * giftSendInfo is null. Returns an entry with type 0 when nothing can follow.
     */
    public synchronized GiftSendInfo onAnimationEnd(GiftSendInfo giftSendInfo, int count, int position, int showType, int serverRoomId) {
        GiftSendInfo nextGiftSendInfo = null;
        if (showType == 2) {
            synchronized (lock) {
                //判断当前展示动画状态
                if (giftSendInfo != null) {
                    KsyLog.d("GIFT", ">>>" + giftSendInfo.toString());

                } else {
                    KsyLog.d("GIFT", ">>> giftEndResult is null");
                }

                if (giftSendInfo == null) {
                    KsyLog.d("GIFT", "oldAnimation is null ,wrong position: " + position);


                } else {
                    // A matching token means the run that ended belongs to this entry. Only then
                    // is its red packet handled and a combo continuation searched for.
                    if (giftSendInfo.getCount() == count) {
                        KsyLog.d("GIFT", giftSendInfo.getGift().getGiftName() + "oldAnimation 展示完成");
                        KsyLog.d("GIFT", giftSendInfo.getGift().getGiftName() + "giftitem 展示完成");

                        handleRedPacket(giftSendInfo.getGift(), serverRoomId, giftSendInfo.getTag());

                        // 获取可以连击的礼物队列的第一个相同礼物，如果没有则找出正常队列的下一条礼物
                        GiftSendInfo tempGiftSendInfo = null;
                        Iterator<GiftSendInfo> iterator = giftQueue.iterator();
                        //  如果相同用户,相同礼物且序列号小则优先，否则最先到达的优先显示
                        while (iterator.hasNext()){
                            GiftSendInfo temp = iterator.next();
                            if (temp.getTag().equals(giftSendInfo.getTag())
                                    && temp.getGift().getGiftId() == giftSendInfo.getGift().getGiftId()
                                    && giftSendInfo.seqNum < temp.seqNum){
                                if(tempGiftSendInfo != null && tempGiftSendInfo.seqNum <= temp.seqNum){
                                    continue;
                                }
                                tempGiftSendInfo = temp;
                            }
                        }
                        nextGiftSendInfo = tempGiftSendInfo;
                    } else {
                        // When the token does not match, no combo is searched for, but the code
                        // below still refills the slot from the queue.
                        KsyLog.d("GIFT", giftSendInfo.getCount() + "!=" + count + ",wrong position: " + position);
                    }


                    // A combo continuation keeps the same position and gets type 2. showAnimation
                    // is not called and the count does not change, because the slot simply changes
                    // hands.
                    if (nextGiftSendInfo != null) {
                        giftQueue.remove(nextGiftSendInfo);
                        nextGiftSendInfo.setType(2);
                        nextGiftSendInfo.setPosition(position);
                        animationSlots[position] = nextGiftSendInfo;
                    } else {
                        // With no combo, the next eligible gift takes over the same slot with type
                        // 1. If none is eligible, an empty entry with type 0 and only a position
                        // is returned, and the slot entry is left in place.
                        nextGiftSendInfo = pickNextAnimation();
                        if (nextGiftSendInfo != null) {
                            giftQueue.remove(nextGiftSendInfo);
                            nextGiftSendInfo.setType(1);
                            animationSlots[position] = nextGiftSendInfo;
                            nextGiftSendInfo.setPosition(position);//start animation showType is 1
                        } else {
                            nextGiftSendInfo = new GiftSendInfo();
                            nextGiftSendInfo.setType(0);
                        }
                        nextGiftSendInfo.setPosition(position);
                    }
                    LogUtil.d("GIFT", "GiftPresenter->onGiftAnimationEnd:" + nextGiftSendInfo.toString());
                }
            }
        } else {
            // The slot is freed and the count drops before showNextAnimation runs, so the freed
            // position can be reused right away.
            animationSlots[position] = null;
            animationCount--;
            showNextAnimation(serverRoomId);
        }
        return nextGiftSendInfo;
    }

    /**
     * Only the pending gifts are dropped. Slots, the count and the red-packet queue stay as they
     * are.
     */
    public void clearQueue() {
        giftQueue.clear();
    }


    /**
     * 发送礼物，成功后将其添加进队列，失败则通知失败原因
     */
    public void sendGift(final GiftItem giftItem, final int targetId, final int count) {

        // A null gift returns before anything is reported or sent.
        if (null == giftItem) {
            return;
        }

        String giftName = giftItem.getGiftName();

        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event", "type", giftName);
        GiftApi.sendGift("gift_tag", (int) giftItem.getGiftId(), 1, targetId, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                // The send status becomes 1 whenever an HTTP response arrives, even when the
                // server rejects the gift; onFailure sets it to 2.
                UserInfoManager.setmSendGiftStatus(1);
                BaseResponse<SendGiftResponse> baseResponse = BaseParser.parseJsonObject(response,
                        SendGiftResponse.class);

                final UserInfo userInfo = UserInfoManager.getUserInfo();

                // 判断发红包以及送出礼物是否成功
                if (baseResponse.isSuccess()) {
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event_result",
                            "type", "success");
                    LogUtil.d("GIFT", "GiftPresenter->onSuccess:" + response.toString());
                    SendGiftResponse giftRep = baseResponse.getRspObject();
                    // Uses the same lock as the showType 2 branch of onAnimationEnd, so enqueueing
                    // and refilling a slot do not interleave.
                    synchronized (lock) {

                        // The secret is stored on the GiftItem itself. handleRedPacket later reads
                        // it there to decide whether to poll a red-packet entry.
                        giftItem.setRedPacketSecret(giftRep.getRedPacketSecret());
                        KsyLog.d("GIFT", "###红包礼物口令：" + giftRep.getRedPacketSecret());


                        if (!TextUtils.isEmpty(giftRep.getRedPacketSecret())) {
                            // The red-packet entry is queued before the gift, under the current
                            // room and the user's own name, so it is waiting when this gift's
                            // animation ends.
                            RedPacketItem rpItem = new RedPacketItem(giftRep.getRedPacketSecret(), UserInfoManager.getCurrentRoomId(),
                                    userInfo.getUserName());

                            redPacketQueue.add(rpItem);

                        }

                        // The user's id and level are passed as openId and wealthIconId, and the
                        // count becomes the combo seqNum.
                        addToQueue(giftItem, count, userInfo.getUserName(), userInfo.getAvatarUrl(), userInfo.getUserId(), userInfo.getLevel());
                        showNextAnimation(UserInfoManager.getCurrentRoomId());
                    }

                    // Stays 0 when the response has no body, and that 0 is still passed to
                    // showCharmValue.
                    int charmValue = 0;
                    if (giftRep != null) {
                        charmValue = giftRep.getCharmValue();
                        LogUtil.d("GIFT", "GiftPresenter->onSuccess:剩余钻数:" + giftRep.getLastDiamonds());
                        userInfo.setUserDiamond(giftRep.getLastDiamonds());
                    } else {
                        KsyLog.e("giftRep == null ");
                    }

                    if (charmListener != null) {
                        charmListener.showCharmValue(charmValue);
                    }

                    if (giftListener != null) {
                        giftListener.onGiftReceived(giftItem);
                    }

                    EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                } else if (baseResponse.getErrNo() == BeanConstants.BALANCE_NOT_ENOUGH) {
                    if (animationListener != null) {
                        animationListener.onSendGiftFailed(1);
                        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event_result",
                                "type", "failure", "failure_reason",
                                ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, baseResponse.getErrNo()));
                        EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney(1));

                    }
                } else if (baseResponse.getErrNo() == BeanConstants.SENDGIFT_GIFT_ID_EXPIRE) {
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event_result",
                            "type", "failure", "failure_reason",
                            ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, baseResponse.getErrNo()));
                    GiftManager.refreshGiftList();
                } else {
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event_result",
                            "type", "failure", "failure_reason",
                            ErrorTypeUtil.getErrorHint(KsyunLiveClient.sApplicationContext, baseResponse.getErrNo()));
                    // Any other server error reports failure code 2 and refreshes the balance, but
                    // only while a listener is attached.
                    if (animationListener != null) {
                        animationListener.onSendGiftFailed(2);
                        EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                    }
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                LogUtil.e("sendGift", "onFailed" + targetId);
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event_result",
                        "type", "failure", "failure_reason", ErrorTypeUtil.getNetworkFailureHint(KsyunLiveClient.sApplicationContext));
                UserInfoManager.setmSendGiftStatus(2);
                if (animationListener != null) {
                    animationListener.onSendGiftFailed(2);
                }
            }
        });

    }


    public void onGiftArrival(STGiftMsg giftMsg) {

        // 由于本人的礼物动画已经自己展示，防止服务器广播后再次展示本人的礼物消息
        if (giftMsg == null || giftMsg.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            return;
        }
        LogUtil.d("GIFT", "GiftPresenter->onGiftArrival:" + giftMsg.toString());
        // Looks up the gift by its type number, used as the key in the shared gift map.
        GiftItem giftItem = UserInfoManager.getAllGiftMap().get((long) giftMsg.getGiftType());
        //获取新礼物但本地并没有该礼物数据，则下载礼物列表数据
        if (giftItem != null) {

            // A type-2 animation with a missing shown-type resource only triggers a download and is not
            // queued, so that gift is not shown. Each shown-type selects its own resource path and
            // download kind (3, 1 or 4).
            if (giftItem.getGiftAnimationType() == 2 && isAnimResourceMissing(giftItem)) {
                //礼物资源不存在
                switch (giftItem.getGiftShownType()) {
                    case 1:
                        if (!FileUtil.exists(giftItem.getLocalKeyFrameUri())) {
                            LogUtil.d("GIFT", "GiftPresenter->onGiftArrival:资源不存在" + giftItem.getLocalKeyFrameUri());
                            GiftManager.downloadGiftAnimResource(giftItem, 3);
                        }
                        break;
                    case 2:
                        if (!FileUtil.exists(giftItem.getLocalUri())) {
                            LogUtil.d("GIFT", "GiftPresenter->onGiftArrival:资源不存在" + giftItem.getLocalUri());
                            GiftManager.downloadGiftAnimResource(giftItem, 1);
                        }
                        break;
                    case 3:
                        if (!FileUtil.exists(giftItem.getLocalLottieUri())) {
                            LogUtil.d("GIFT", "GiftPresenter->onGiftArrival:资源不存在" + giftItem.getLocalLottieUri());
                            GiftManager.downloadGiftAnimResource(giftItem, 4);
                        }
                        break;
                }
            } else {

                // Non-type-2 gifts, and type-2 gifts whose resource exists, are queued whatever
                // happens here; a missing set resource only starts a download of kind 0.
                if (!FileUtil.exists(giftItem.getLocalSetUri())) {
                    KsyLog.d("GIFT", "--->资源不存在" + giftItem.getLocalSetUri());
                    GiftManager.downloadGiftAnimResource(giftItem, 0);
                }

                // Sets the secret from the message on the shared GiftItem, replacing any secret a
                // previous message left there.
                giftItem.setRedPacketSecret(giftMsg.getRedPacketSecret());
                KsyLog.d("GIFT", "###红包礼物口令：" + giftMsg.getRedPacketSecret());

                if (!TextUtils.isEmpty(giftMsg.getRedPacketSecret())) {
                    RedPacketItem rpItem = new RedPacketItem(giftMsg.getRedPacketSecret(), giftMsg.RoomId, giftMsg.getUserName());

                    redPacketQueue.add(rpItem);
                }


                // The combo count is used only for gifts marked continuous (value 1). For example,
                // 8 continuous sends give seqNum 8, and a non-continuous gift always gets 1.
                addToQueue(giftItem, giftItem.getIsContinueSend() == 1 ? giftMsg.ContiniousTimes : 1, giftMsg.getUserName(), giftMsg.getImageUrl(), giftMsg.OpenId,
                        giftMsg.getLevel());

                // The message's own room id is used, and it later flows to handleRedPacket for the
                // room check.
                showNextAnimation(giftMsg.getRoomId());
            }
        } else {
            // A gift type that is unknown locally refreshes the gift list, and this message is not
            // queued.
            GiftManager.refreshGiftList();
        }
    }

    /**
     * Picks the resource file by shown type: 1 uses the key-frame file, 3 the Lottie file, and any
     * other value the plain local file.
     */
    private boolean isAnimResourceMissing(GiftItem giftItem) {
        switch (giftItem.getGiftShownType()) {
            case 1:
                return !FileUtil.exists(giftItem.getLocalKeyFrameUri());
            case 3:
                return !FileUtil.exists(giftItem.getLocalLottieUri());
            default:
                return !FileUtil.exists(giftItem.getLocalUri());
        }
    }

    /**
     * addToQueue sets this back to true the next time a gift is queued.
     */
    public void setShowThisRoom(boolean showThisRoom) {
        this.showThisRoom = showThisRoom;
    }

    /**
     * Clears both queues and sets the count to zero. The slot entries are only logged and stay
     * until onAnimationEnd nulls them, so pickNextAnimation still compares against them.
     */
    public void clearAnimations() {

        for (int i = 0; i < animationSlots.length; i++) {
            if (animationSlots[i] == null) {
                KsyLog.d("GIFT", "==== onScreenAnimation[" + i + "] is null");
            } else {
                KsyLog.d("GIFT", "==== onScreenAnimation[" + i + "] " + animationSlots[i].toString());
            }

        }
        KsyLog.d("GIFT", "清空 onScreenAnimation");
        giftQueue.clear();
        redPacketQueue.clear();
        animationCount = 0;
    }

    /**
     * After this, showAnimation stops notifying, and a sendGift callback still in flight skips the
     * nulled listeners. Queues and slots are not cleared here.
     */
    public void release() {
        released = true;
        if (animationListener != null) {
            animationListener = null;
        }

        if (charmListener != null) {
            charmListener = null;
        }

        if (giftListener != null) {
            giftListener = null;
        }

        dismissDialogs();

    }

    public boolean isReleased(){
        return  released;
    }

    /**
     * Holds what the red-packet dialog needs: the secret, the room it was sent in and the sender's
     * name. Both the sendGift success path and onGiftArrival create one.
     */
    private class RedPacketItem {
        public String redPacketSecret;
        public int roomId;
        public String userName;

        public RedPacketItem(String redPacketSecret, int roomId, String userName) {
            this.redPacketSecret = redPacketSecret;
            this.roomId = roomId;
            this.userName = userName;
        }
    }

}
