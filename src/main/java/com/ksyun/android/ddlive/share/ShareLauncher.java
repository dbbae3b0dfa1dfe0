/*
 * Lets ShareManager hand a filled ShareContent and the caller's listener to another share route.
 */
package com.ksyun.android.ddlive.share;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 用来分享的适配器
 */
public interface ShareLauncher {
    void launch(Context context,ShareContent content, PlatformActionListener listener);
}
