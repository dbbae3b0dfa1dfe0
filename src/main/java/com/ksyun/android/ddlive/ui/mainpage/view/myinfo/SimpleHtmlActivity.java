/*
 * Shows an HTML page: after the base setup it sets its layout, toolbar and views, then loads the
 * content only when the network is available.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;

public class SimpleHtmlActivity extends ShowHtmlActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_show_html);

        initToolbar();
        initViews();

        loadIfNetworkAvailable();
    }
}
