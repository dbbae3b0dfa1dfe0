/*
 * Fragment base that calls refreshData repeatedly while the fragment is resumed, using a
 * main-looper Handler. Each handled refresh message posts the next one, delayed by
 * GlobalInfo.ENUM_GLOBAL_RECOMMEND_REFRESH_TIME seconds. onResume clears the paused flag and
 * schedules the first refresh after one delay, while onPause removes pending refresh messages and
 * sets the flag. onDestroy empties the handler queue, and onCreate must have run before
 * scheduleRefresh, since it creates the handler.
 */
package com.ksyun.android.ddlive.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;

import java.lang.ref.WeakReference;

public abstract class PeriodicRefreshFragment extends BaseFragment2 {

    private Handler handler;
    private boolean paused = false;

    private void initHandler() {
        handler = new RefreshHandler(Looper.getMainLooper(), this);
    }

    private void cancelRefresh() {
        handler.removeMessages(RefreshHandler.RefreshPayload);
    }

    /**
     * With delayed false the message is posted at once; with true it waits the refresh time times
     * 1000 ms, so a value of 30 gives 30000 ms. Each call adds one more message, so calling it
     * while one is pending leaves two chains running.
     */
    public void scheduleRefresh(boolean delayed) {
        Message m = new Message();
        m.what = RefreshHandler.RefreshPayload;
        if (delayed) {
            handler.sendMessageDelayed(m, GlobalInfo.ENUM_GLOBAL_RECOMMEND_REFRESH_TIME * 1000);
        } else {
            handler.sendMessage(m);
        }
    }

    protected abstract void refreshData();

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages((null));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelRefresh();
        setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setPaused(false);
        scheduleRefresh(true);
    }

    /**
     * Holds the fragment only through a WeakReference, so queued messages do not keep it
     * reachable. A message for a collected or paused fragment is dropped without posting another,
     * which ends the chain.
     */
    private static class RefreshHandler extends Handler {
        public static final int RefreshPayload = 100;
        private final WeakReference<PeriodicRefreshFragment> activityRef;

        RefreshHandler(Looper looper, PeriodicRefreshFragment activity) {
            super(looper);
            this.activityRef = new WeakReference<PeriodicRefreshFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RefreshPayload:
                    if (activityRef.get() != null && !activityRef.get().isPaused()) {
                        activityRef.get().refreshData();
                        activityRef.get().scheduleRefresh(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
