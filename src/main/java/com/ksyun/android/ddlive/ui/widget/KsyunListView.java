package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Chat list of the live room: a ListView whose older lines fade out at the top edge only.
 */
public class KsyunListView extends ListView {

    public KsyunListView(Context context) {
        this(context, null);
    }

    public KsyunListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fading must be enabled for either edge to fade at all.
        setVerticalFadingEdgeEnabled(true);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Zero strength at the bottom, so only the top edge fades.
        return 0f;
    }
}
