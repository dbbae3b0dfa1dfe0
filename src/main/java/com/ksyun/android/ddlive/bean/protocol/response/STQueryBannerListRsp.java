/*
 * Holds a banner-list reply: the int ShowTime, an int Total and a list of STBannerInfo entries,
 * each public and with accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;

import java.util.List;

public class STQueryBannerListRsp {
    /**
     * BannerList : [{"BannerUrl":"assa","Id":0,"JumpUrl":"ahahahahah"}]
     * ShowTime : 0
     * Total : 0
     */

    public int ShowTime;
    /**
     * Total is stored apart from BannerList, so nothing here keeps it equal to the list size.
     */
    public int Total;
    public List<STBannerInfo> BannerList;

    public int getShowTime() {
        return ShowTime;
    }

    public void setShowTime(int ShowTime) {
        this.ShowTime = ShowTime;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public List<STBannerInfo> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<STBannerInfo> BannerList) {
        this.BannerList = BannerList;
    }

}
