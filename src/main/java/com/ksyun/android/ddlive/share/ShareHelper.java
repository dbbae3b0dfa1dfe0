/*
 * Shares a live-room link through ShareSDK and reports the outcome to one ShareListener2. setup or
 * initSdk must run first: they store the application context that share and the result handler
 * read strings from, and setup also stores the state buildShareUrl uses to pick the open-id
 * parameter name. share picks parameters by platform name, builds the link and attaches an
 * ActionListener, which turns each ShareSDK callback into a Message with a what code; UIHandler
 * hands it to ResultHandler, which calls the stored listener. The helper is a lazily created
 * singleton, so listener and handlerCallback are shared by all callers.
 */
package com.ksyun.android.ddlive.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.ksyun.android.ddlive.R;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareHelper {


    /**
     * Replaced by each share call, so a result arriving after a later share reaches the later
     * listener.
     */
    private ShareListener2 listener;
    private Context  context;
    private Handler.Callback handlerCallback;
    /**
     * Read by buildShareUrl through getInstance; stays 0 until setup runs.
     */
    private int state = 0;
    /**
     * volatile lets getInstance read it without locking and still see a fully built instance.
     */
    private static volatile ShareHelper instance = null;

    private ShareHelper() {
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the instance exists, and the
     * second read inside the lock keeps two threads from each creating one.
     */
    public static ShareHelper getInstance() {
        ShareHelper inst = instance;
        if (inst == null) {
            synchronized (ShareHelper.class) {
                inst = instance;
                if (inst == null) {
                    inst = new ShareHelper();
                    instance = inst;
                }
            }
        }

        return inst;
    }

    /**
     * name must be non-null because it is compared with equals; the WeChat branches and every
     * result read context, so initSdk or setup must have run.
     */
    public void share(String shareUrl, int businessId, String prefix, String imageUrl, final int roomId,
                      int openId, String name, int liveId, ShareListener2 shareListener2) {
        // A fresh ResultHandler is made per call, but it reads the listener field, not a captured
        // copy.
        handlerCallback = new ResultHandler();
        listener = shareListener2;
        Platform.ShareParams sp2 = new Platform.ShareParams();
        if (name.equals(QQ.NAME)) { // qq好友
            sp2.setImageUrl(imageUrl);
            sp2.setTitleUrl(buildShareUrl(shareUrl, businessId, roomId, openId, liveId));
            // Share type 4 is set for QQ, Weibo and both WeChat targets; the final branch leaves
            // it unset.
            sp2.setShareType(4);
        } else if (name.equals(SinaWeibo.NAME)) {
            sp2.setImageUrl(imageUrl);
            sp2.setUrl(buildShareUrl(shareUrl, businessId, roomId, openId, liveId));
            sp2.setShareType(4);
        } else if (name.equals(WechatMoments.NAME)) { // 微信的朋友圈和微信好友
            // WeChat moments and friends get the same title, text, image and link; only the
            // platform looked up by name differs.
            sp2.setTitle(prefix + context.getResources().getString(R.string.share_title));
            sp2.setText(prefix + context.getResources().getString(R.string.wx_share_description));
            sp2.setImageUrl(imageUrl);
            sp2.setUrl(buildShareUrl(shareUrl,businessId,  roomId, openId, liveId));
            sp2.setShareType(4);
        } else if (name.equals(Wechat.NAME)) {
            sp2.setTitle(prefix + context.getResources().getString(R.string.share_title));
            sp2.setText(prefix + context.getResources().getString(R.string.wx_share_description));
            sp2.setImageUrl(imageUrl);
            sp2.setUrl(buildShareUrl(shareUrl, businessId, roomId, openId, liveId));
            sp2.setShareType(4);

        } else {
            // Any other platform name gets only the image and the link as title URL.
            sp2.setImageUrl(imageUrl);
            sp2.setTitleUrl(buildShareUrl(shareUrl, businessId, roomId, openId, liveId));
        }
        Platform plat = ShareSDK.getPlatform(name);
        // The listener is set before share is called so every result goes through ActionListener.
        plat.setPlatformActionListener(new ActionListener());
        plat.share(sp2);
    }

    /**
     * Reads state through getInstance, which returns this same object because the constructor is
     * private.
     */
    public String buildShareUrl(String shareUrl, int businessId, int roomId, int openId, int liveId) {
        // States other than 0 and 3 send the id as AnchorOpenId, while 0 and 3 send it as
        // VisitorOpenId. For example, state 1, business 5, room 7, open id 9 and live 11 give
        // shareUrl?BusinessId=5&RoomId=7&AnchorOpenId=9&ClientType=2&LiveId=11.
        if (getInstance().getState() != 0 && getInstance().getState() != 3) {
            return shareUrl + "?BusinessId=" + businessId + "&RoomId=" + roomId + "&AnchorOpenId=" + openId + "&ClientType=2&LiveId=" + liveId;
        } else {
            return shareUrl + "?BusinessId=" + businessId + "&RoomId=" + roomId + "&VisitorOpenId=" + openId + "&ClientType=2&LiveId=" + liveId;
        }
    }
    
    /**初始化分享sdk
     * @param context
     */
    public void initSdk(Context context) {
        // Keeping the application context means the static singleton holds no Activity.
        this.context = context.getApplicationContext();
        // 初始化ShareSDK
        ShareSDK.initSDK(context);
    }

    /**
     * Stores the state used by buildShareUrl and then initialises the SDK; calling it again
     * changes the state for later shares.
     */
    public void setup(Context context, int state) {
        this.state = state;
        initSdk(context);
    }

    public int getState() {
        return state;
    }

    private final int stateIdle = 0;
    private final int stateBusy = 1;
    private final int stateDone = 2;


    /**
     * Receives exactly one of these calls per result, delivered through ResultHandler.
     */
    public interface ShareListener2 {
        void onComplete();

        void onCancel();

        void onShareFail(String message);
    }

    /**
     * Turns ShareSDK callbacks into what codes 1 for complete, 0 for error and 2 for cancel,
     * posted with the current handlerCallback.
     */
    private class ActionListener implements PlatformActionListener {


        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = platform;
            UIHandler.sendMessage(msg, handlerCallback);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Passes the throwable itself as obj so ResultHandler can choose the message by its
            // type.
            t.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = t;
            UIHandler.sendMessage(msg, handlerCallback);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = platform;
            UIHandler.sendMessage(msg, handlerCallback);
        }

    }

    /**
     * Maps what codes back to listener calls; each call is skipped when listener is null.
     */
    private class ResultHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            String errorMsg = "";

            switch (msg.what) {
                case 0:
                    // A missing WeChat client and unsupported moments both give
                    // wechat_client_inavailable; every other throwable gives share_failed_error.
                    if (msg.obj instanceof WechatClientNotExistException) {
                        errorMsg = context.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
                        errorMsg = context.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj.toString().contains("error")) {
                        errorMsg = context.getString(R.string.share_failed_error);
                    }else {
                        errorMsg = context.getString(R.string.share_failed_error);
                    }

                    if (listener != null) {
                        listener.onShareFail(errorMsg);
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onComplete();
                    }
                    break;

                case 2:
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }

}
