/*
 * Pairs the entrance screen's three navigation targets with the presenter steps that choose among
 * them.
 */
package com.ksyun.android.ddlive.sdk.enterance.contract;

public interface EntranceContract {

    interface View {

        void jumpToKsyunRegisterInfo();

        void jumpToLiveMain();

        void jumpToLogin();
    }

    interface Presenter {

        void getOpenIdByToken();

        void getUserAttr(int openId);

        void judgeCookie();

        void uploadClientUserInfo();

    }

}
