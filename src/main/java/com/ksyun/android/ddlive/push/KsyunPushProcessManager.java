/*
 * Single entry point that wires push handling together and delegates push controls. init creates
 * the event handler, initialises KSYPushManager, makes it the delegate for the IPushListener
 * calls, registers itself as the pass-through receiver and binds the registration id. Each control
 * method forwards to the delegate when one is set and otherwise does nothing; isPushEnabled then
 * reports false. Incoming messages go to KsyunPushEvent, so calls made before init are silently
 * ignored.
 */
package com.ksyun.android.ddlive.push;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 推送功能扩展
 */
public class KsyunPushProcessManager implements IPushListener, IPushReceiverListener {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static KsyunPushProcessManager sInstance = new KsyunPushProcessManager();
    private KsyunPushEvent mKsyunPushEvent;
    /**
     * Null until init or setIPushListener runs, which makes every forwarded control call a no-op.
     */
    private IPushListener mIPushListener = null;

    private KsyunPushProcessManager() {
    }

    public static KsyunPushProcessManager getInstance() {
        return sInstance;
    }

    @Override
    public void delTags(Context context, List tags) {
        if (mIPushListener != null) {
            mIPushListener.delTags(context, tags);
        }
    }

    @Override
    public void disablePush(Context context) {
        if (mIPushListener != null) {
            mIPushListener.disablePush(context);
        }
    }

    /**
     * The event handler is assigned before this object registers as the receiver, so a message
     * arriving right after registration finds mKsyunPushEvent set. KSYPushManager.init runs before
     * any KSYPushManager.getInstance call.
     */
    public void init(Context context) {
        //初始化事件处理入口
        mKsyunPushEvent = KsyunPushEvent.getInstance();

        //初始化推送实例
        KSYPushManager.init(context);

        //从此处决定要进行的推送产品，如果更换，此处请改
        setIPushListener(KSYPushManager.getInstance());

        //设置透传通知接收器
        KSYPushManager.getInstance().setIPushReceiverListener(this);

        // Binds this install's push id to the signed-in user, so the server can reach them.
        mKsyunPushEvent.bindPush(KSYPushManager.getInstance().getRegistrationId(context));
    }

    @Override
    public boolean isPushEnabled(Context context) {
        if (mIPushListener != null) {
            return mIPushListener.isPushEnabled(context);
        } else {
            // Reports push as disabled when no delegate has been set.
            return false;
        }
    }

    @Override
    public void listTags(Context context) {
        if (mIPushListener != null) {
            mIPushListener.listTags(context);
        }
    }

    @Override
    public void onMessage(Context context, String message) {
        //添加消息处理事件入口
        if (mKsyunPushEvent != null) {
            // Messages that arrive before init are dropped because mKsyunPushEvent is still null.
            mKsyunPushEvent.onMessage(context, message);
        }
    }

    @Override
    public void onResume(Activity context) {
        if (mIPushListener != null) {
            mIPushListener.onResume(context);
        }
    }

    @Override
    public void resume(Context context) {
        if (mIPushListener != null) {
            mIPushListener.resume(context);
        }
    }

    public void setIPushListener(IPushListener listener) {
        // Replaces only the control delegate; the message receiver set in init stays registered.
        mIPushListener = listener;
    }

    @Override
    public void setNoDistubrbMode(Context context, int startHour, int startMin, int endHour, int endMin) {
        if (mIPushListener != null) {
            // Hours and minutes are passed through unchanged; no range check happens here.
            mIPushListener.setNoDistubrbMode(context, startHour, startMin, endHour, endMin);
        }
    }

    @Override
    public void setTags(Context context, List tags) {
        if (mIPushListener != null) {
            mIPushListener.setTags(context, tags);
        }
    }

    @Override
    public void stop(Context context) {
        if (mIPushListener != null) {
            mIPushListener.stop(context);
        }
    }

}
