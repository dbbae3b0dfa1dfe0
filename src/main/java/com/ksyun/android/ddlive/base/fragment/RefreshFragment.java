/*
 * Abstract fragment that adds no behaviour of its own and only inherits the timed refresh of
 * PeriodicRefreshFragment.
 */
package com.ksyun.android.ddlive.base.fragment;

import android.os.Bundle;

/**
 * 一个抽象类：提供定时刷新
 */
public abstract class RefreshFragment extends PeriodicRefreshFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
