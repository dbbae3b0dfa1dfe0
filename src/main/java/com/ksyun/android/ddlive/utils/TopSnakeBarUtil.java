package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

/**
 * Shows a message in the top snack bar.
 */
public class TopSnakeBarUtil {

    public static final int DURATION = 3500;

    /**
     * Without a view: shown from the application context (as a toast at the top).
     */
    public static void showSnakeBar(String message) {
        // Does nothing while sApplicationContext is null, i.e. before the SDK is initialised.
        show(KsyunLiveClient.sApplicationContext, message);
    }

    /**
     * Shows the bar over the window of the given view (usually the activity's content view).
     */
    public static void showSnakeBar(String message, View view) {
        if (view == null) {
            // A null view falls back to the application-context form, which does its own
            // empty-message check.
            showSnakeBar(message);
            return;
        }
        // An empty message shows nothing at all, not even an empty bar.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        KsyunTopSnackBar.make(view, message, DURATION).show();
    }

    private static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Shown from a context, not attached to any view or window.
        KsyunTopSnackBar.make(context, message, DURATION).show();
    }
}
