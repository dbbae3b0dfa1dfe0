/*
 * Pairs an int TotalCount with a list of MyReleaseInfo entries held in the field VoddList; both
 * are private and have accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;

import java.util.List;

public class STGetMyVodListRsp {


    /**
     * TotalCount : 100
     * VoddList : [{"AdmireNum":200,"Duration":123456,"ABTestServerId":111,"VideoName":"姓名","VideoType":"类型","VideoCover":"视频封面地址","VideoUpload":"V上传路径","IssuedStat":1,"IsDelStat":222,"VoddId":333333,"CreateTime":1512471349000}]
     */

    private int TotalCount;
    /**
     * TotalCount is kept apart from this list; the sample gives 100 while listing one entry, so
     * the two need not match.
     */
    private List<MyReleaseInfo> VoddList;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<MyReleaseInfo> getVoddList() {
        return VoddList;
    }

    public void setVoddList(List<MyReleaseInfo> VoddList) {
        this.VoddList = VoddList;
    }

}
