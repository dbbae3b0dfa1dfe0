/*
 * Carries out the third-party login contract by passing the request to the shared request path
 * inherited from BaseModelApi.
 */
package com.ksyun.android.ddlive.ui.enterance.model;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.protocol.request.ThirdPartyLoginReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

public class KsyunLoginApi extends BaseModelApi implements IKsyunLoginApi {


    @Override
    public void thirdPartLogin(String nickName, UserInfoBundle userInfoBundle, ResponseCallback resultCallback) {
        // Hands exeRequest the /account/thirdpartylogin path, the nickname, a ThirdPartyLoginReq
        // built from the bundle and the caller's callback.
        exeRequest("/account/thirdpartylogin", nickName, new ThirdPartyLoginReq(userInfoBundle), resultCallback);
    }
}
