/*
 * Wraps a list of GlobalConfigInfo entries. The getter returns the stored list itself, which stays
 * null until the setter assigns one.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class QueryGlobalConfigListRsponse {

    /**
     * 各个全局配置信息链表
     */
    private List<GlobalConfigInfo> GlobalConfigList;

    public List<GlobalConfigInfo> getGlobalConfigList() {
        return GlobalConfigList;
    }

    public void setGlobalConfigList(List<GlobalConfigInfo> globalConfigList) {
        GlobalConfigList = globalConfigList;
    }
}
