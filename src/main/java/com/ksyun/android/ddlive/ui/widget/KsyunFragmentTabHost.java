package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Bottom tab host of the main page. A tab may be added with no fragment class (the publish
 * button, which only takes clicks); such a tab gets an empty page instead of failing when it is
 * selected.
 */
public class KsyunFragmentTabHost extends FragmentTabHost {

    public KsyunFragmentTabHost(Context context) {
        super(context);
    }

    public KsyunFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss != null ? clss : EmptyTabFragment.class, args);
    }

    /**
     * Page of a tab that has no fragment of its own; it shows nothing.
     */
    public static class EmptyTabFragment extends Fragment {
    }
}
