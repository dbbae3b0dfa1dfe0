/*
 * Customizes the ShareSDK authorization screen by hiding the ShareSDK logo and its title bar.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.view.View;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        hideShareSDKLogo();
        getTitleLayout().setVisibility(View.GONE);
    }
}
