package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom tab host of the main page. A tab may be added with no fragment class (the publish
 * button, which only takes clicks); such a tab gets an empty page instead of failing when it is
 * selected. A page the user leaves is hidden, not detached, so it keeps its view for the user's
 * return.
 */
public class KsyunFragmentTabHost extends FragmentTabHost {

    private FragmentManager mManager;
    /**
     * These keep setup's manager and container for onTabChanged.
     */
    private int mContainerId;
    private final Map<String, Class<?>> mClasses = new HashMap<>();
    private final Map<String, Bundle> mArgs = new HashMap<>();
    private OnTabChangeListener mListener;

    public KsyunFragmentTabHost(Context context) {
        super(context);
    }

    public KsyunFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        mManager = manager;
        mContainerId = containerId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // A tab without a class gets EmptyTabFragment, so every tag has a class when it is later
        // instantiated.
        Class<?> page = clss != null ? clss : EmptyTabFragment.class;
        mClasses.put(tabSpec.getTag(), page);
        mArgs.put(tabSpec.getTag(), args);
        super.addTab(tabSpec, page, args);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        super.setOnTabChangedListener(listener);
        // Kept so the override of onTabChanged can notify the listener itself on the path that
        // skips super.
        mListener = listener;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Until the host is attached, the support host only passes the change on; on attach it
        // adds the current tab's page.
        if (mManager == null || !ViewCompat.isAttachedToWindow(this)) {
            super.onTabChanged(tabId);
            return;
        }
        FragmentTransaction transaction = mManager.beginTransaction();
        // Other pages are hidden, not detached, so their views and state survive.
        for (String tag : mClasses.keySet()) {
            Fragment page = mManager.findFragmentByTag(tag);
            if (page != null && !tag.equals(tabId)) {
                transaction.hide(page);
            }
        }
        Fragment page = mManager.findFragmentByTag(tabId);
        if (page == null) {
            // The first visit creates the page under the tab's tag, and later lookups find it by
            // that tag.
            transaction.add(mContainerId, Fragment.instantiate(getContext(), mClasses.get(tabId).getName(), mArgs.get(tabId)), tabId);
        } else {
            // attach covers a page the support host left detached while this host was not yet
            // attached.
            transaction.attach(page).show(page);
        }
        transaction.commit();
        // Runs the transaction now, so the page exists before the listener is told.
        mManager.executePendingTransactions();
        if (mListener != null) {
            mListener.onTabChanged(tabId);
        }
    }

    /**
     * Page of a tab that has no fragment of its own; it shows nothing.
     */
    public static class EmptyTabFragment extends Fragment {
    }
}
