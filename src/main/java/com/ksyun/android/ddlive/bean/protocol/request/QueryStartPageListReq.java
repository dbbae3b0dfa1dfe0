/*
 * Has no constructor of its own, so every field comes from its initializer: Platform is 2, Status
 * is 5, and BusinessId is read from UserInfoManager at the moment the object is built. Later
 * changes in UserInfoManager are not seen unless setBusinessId is called.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

public class QueryStartPageListReq {

    public int Platform = 2;

    public int Status = 5;
    public int BusinessId = UserInfoManager.getBusinessId();

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

}
