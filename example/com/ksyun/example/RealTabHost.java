package com.ksyun.example;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the tab host run as Android's own: Robolectric's default shadow puts each tab's indicator
 * on the tab host itself, over the pages, instead of in its tab bar. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab's indicator and content as Android's own tab spec keeps them. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
