package com.ksyun.android.ddlive.push;

import android.content.Context;

/**
 * Receives the pass-through messages of the push product.
 */
public interface IPushReceiverListener {

    /**
     * message is the pushed payload (JSON text).
     */
    void onMessage(Context context, String message);
}
