/*
 * Declares a home-page view with one callback that shows a HomePageInfoResponse.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

public interface HomeInfoContract {
    interface HomePageView {
        void showHomeInfo(HomePageInfoResponse response);
    }
}
