/*
 * Callbacks for prepared, completed and error player events, none of which take arguments.
 */
package com.ksyun.android.ddlive.player.support;

public interface PlayerEventListener {
    void onPrepared();
    void onCompletion();
    void onError();
}
