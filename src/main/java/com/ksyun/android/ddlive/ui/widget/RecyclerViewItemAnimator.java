package com.ksyun.android.ddlive.ui.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator for the live lists: adds, removes and moves animate, but a changed row is
 * rebound in place without the cross-fade, so refreshed covers do not flicker.
 */
public class RecyclerViewItemAnimator extends DefaultItemAnimator {

    public RecyclerViewItemAnimator() {
        // With change animations off, notifyItemChanged rebinds the same holder instead of fading
        // old and new views.
        setSupportsChangeAnimations(false);
    }
}
