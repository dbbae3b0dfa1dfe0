/*
 * Packs an account, a password, a captcha and a client system type into one request object, and
 * adds the business ID read from UserInfoManager when the object is built.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

public class UserGetbackpswReq {
    public String UserAccount;
    public String UserPassword;
    public String Captcha;
    public int ClientSysType;
    public int BusinessId;

    /**
     * BusinessId is copied once here as an int, so a later change in UserInfoManager does not
     * reach an object that already exists. None of the arguments are checked, so null or empty
     * strings pass through as given.
     */
    public UserGetbackpswReq(String useraccount, String password, String captcha, int clientSysType) {
        this.BusinessId = UserInfoManager.getBusinessId();
        this.UserAccount = useraccount;
        this.UserPassword = password;
        this.Captcha = captcha;
        this.ClientSysType = clientSysType;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public String getCaptcha() {
        return Captcha;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setCaptcha(String captcha) {
        Captcha = captcha;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }

    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    public void setUserPassword(String userPassword) {
        UserPassword = userPassword;
    }
}
