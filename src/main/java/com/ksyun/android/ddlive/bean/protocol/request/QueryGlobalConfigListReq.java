/*
 * Lists configuration ids together with a business id. The BusinessId initializer calls
 * UserInfoManager.getBusinessId() on each construction, but the constructor then overwrites it
 * with its argument, so the stored value is always the one passed in.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

import java.util.List;

public class QueryGlobalConfigListReq {
    public List<Integer> ConfigIdList;
    public int BusinessId = UserInfoManager.getBusinessId();

    public QueryGlobalConfigListReq(List<Integer> configIdList, int businessId){
        ConfigIdList = configIdList;
        BusinessId = businessId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public List<Integer> getConfigIdList() {
        return ConfigIdList;
    }

    public void setConfigIdList(List<Integer> configIdList) {
        ConfigIdList = configIdList;
    }
}
