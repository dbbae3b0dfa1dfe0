/*
 * Callback for a single tap plus onDateDownward and onDateUpward notifications.
 */
package com.ksyun.android.ddlive.ui.widget;

public interface SingleTapListener {
    void onSingleTap();
    void onDateDownward();
    void onDateUpward();
}
