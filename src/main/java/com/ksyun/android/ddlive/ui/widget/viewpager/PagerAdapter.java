package com.ksyun.android.ddlive.ui.widget.viewpager;

/**
 * Base of the adapters that this package's ViewPager takes; the support PagerAdapter contract.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
