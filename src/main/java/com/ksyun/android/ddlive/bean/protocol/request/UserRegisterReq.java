/*
 * Packs an account, a password, a captcha, a device ID and a client system type into one request
 * object, and adds the business ID read from UserInfoManager when the object is built.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

public class UserRegisterReq {
    public String UserAccount;
    public String UserPassword;
    public String Captcha;
    public String DeviceId;
    public int BusinessId;
    public int ClientSysType;

    /**
     * deviceId comes before clientSysType in the parameter list, so keep that order when calling.
     * BusinessId is copied once as an int at this point, and no argument is checked, so null or
     * empty strings pass through unchanged.
     */
    public UserRegisterReq(String useraccount, String password, String captcha, String deviceId, int clientSysType) {
        this.BusinessId = UserInfoManager.getBusinessId();
        this.UserAccount = useraccount;
        this.UserPassword = password;
        this.Captcha = captcha;
        this.ClientSysType = clientSysType;
        this.DeviceId = deviceId;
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

    public String getDeviceId() {
        return DeviceId;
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

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    public void setUserPassword(String userPassword) {
        UserPassword = userPassword;
    }
}
