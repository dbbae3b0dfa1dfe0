package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

/**
 * Request body for signing in with account and password; also carries the client system type.
 */
public class UserLoginReq {
    public String UserAccount;
    public String UserPassword;
    public int BusinessId;
    public int ClientSysType;

    /**
     * The business id is not a parameter: set it in UserInfoManager before building the request.
     */
    public UserLoginReq(String userAccount, String password, int clientSysType) {
        // The business id is captured at construction time, as in UserRegisterReq.
        this.BusinessId = UserInfoManager.getBusinessId();
        this.UserAccount = userAccount;
        this.UserPassword = password;
        this.ClientSysType = clientSysType;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public int getClientSysType() {
        return ClientSysType;
    }
}
