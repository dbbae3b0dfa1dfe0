/*
 * Wraps a single list of STAnchorLiveStateInfo entries. The getter returns the stored list itself,
 * so changes made by a caller affect this object.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.STAnchorLiveStateInfo;

import java.util.List;

public class QueryAnchorLiveStateRsp {
    /**
     * 各个主播当前的直播状态数组，无序
     */
    private List<STAnchorLiveStateInfo> anchorLiveStateList;

    public List<STAnchorLiveStateInfo> getAnchorLiveStateList() {
        return anchorLiveStateList;
    }

    public void setAnchorLiveStateList(List<STAnchorLiveStateInfo> anchorLiveStateList) {
        this.anchorLiveStateList = anchorLiveStateList;
    }
}
