/*
 * Gives the pager a fixed count of 50 pages, each a fresh AutoViewPagerFragment created when the
 * state adapter asks for that position.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class AutoPagerAdapter extends FragmentStatePagerAdapter {
    public static final int AUTO_PAGER_ITEM = 50;

    public AutoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new AutoViewPagerFragment();
    }

    @Override
    public int getCount() {
        return AUTO_PAGER_ITEM;
    }
}
