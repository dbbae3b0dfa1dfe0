/*
 * Single-method callback that receives the current Activity plus the ChatId and RoomId values when
 * leaving.
 */
package com.ksyun.android.ddlive.sdk.listener;

import android.app.Activity;

/**
 * 离开直播间的回调
 */
public interface ILeaveLiveListener {
    void onLeaveLiveAction(Activity activity, int ChatId, String RoomId);
}
