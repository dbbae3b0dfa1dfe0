package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.ConversationListFragment;

/**
 * A single-page pager that always returns the one conversation fragment created in the
 * constructor.
 */
public class MyInfoPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = MyInfoPagerAdapter.class.getSimpleName();
    private final int count = 1;
    private ConversationListFragment fragment = null;


    public MyInfoPagerAdapter(FragmentManager fm) {
        super(fm);
        // The fragment is built eagerly, so refresh and clearAllUnread can reach it before the page has
        // been shown.
        fragment = new ConversationListFragment();
    }

    public void refresh() {
        // Before its view exists the fragment has nothing to refresh: it loads the list when the
        // view is created, and its answer would reach views it does not have yet.
        if (fragment.getView() != null) {
            fragment.onConversationRemoved();
        }
    }

    public void clearAllUnread(int flag) {
        fragment.clearAllUnread(flag);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return count;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position except 0 returns null, which is only valid because getCount is 1.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = this.fragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
