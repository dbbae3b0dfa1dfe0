package com.ksyun.android.ddlive.push;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Operations of a push product (KSYPushManager); KsyunPushProcessManager delegates to one.
 */
public interface IPushListener {

    /**
     * tags is a raw List; KSYPushManager stores each non-null element's toString() alongside the
     * tags already set.
     */
    void setTags(Context context, List tags);

    void delTags(Context context, List tags);

    /**
     * Reports the tags set so far.
     */
    void listTags(Context context);

    /**
     * disablePush and stop both turn delivery off; resume turns it back on.
     */
    void disablePush(Context context);

    boolean isPushEnabled(Context context);

    /**
     * Restarts delivery after stop / disablePush.
     */
    void resume(Context context);

    void stop(Context context);

    /**
     * Called from an activity's onResume.
     */
    void onResume(Activity context);

    /**
     * No notification is delivered from startHour:startMin to endHour:endMin (may wrap past
     * midnight).
     */
    void setNoDistubrbMode(Context context, int startHour, int startMin, int endHour, int endMin);
}
