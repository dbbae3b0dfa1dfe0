/*
 * Callback interface with one method, called when a watched state changes.
 */
package com.ksyun.android.ddlive.core;

public interface OnStateListener
{
    void onStateChanged();
}
