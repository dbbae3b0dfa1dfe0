package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.os.Bundle;

import com.ksyun.android.ddlive.base.activity.BaseActivity;

/**
 * The rank pages on their own screen (route ksyapp://route/main/rankList), opened from the home
 * tab's rank button; RankListFragment reads the rank pages from the global config and its back
 * button closes this screen.
 */
public class RankListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores RankListFragment
        // itself, and replacing again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RankListFragment())
                    .commit();
        }
    }
}
