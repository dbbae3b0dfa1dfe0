/*
 * Holds one page of start-page entries as a list of StartPageInfo alongside two int counters,
 * Count and NextNumber; each field is public and can also be read and written through its getter
 * and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

import java.util.List;

public class QueryStartPageListResponse {
    /**
     * Count : 2
     * NextNumber : 0
     */

    public int Count;
    public int NextNumber;
    /**
     * Left null until set; the class never creates an empty list on its own.
     */
    public List<StartPageInfo> StartPageList;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int NextNumber) {
        this.NextNumber = NextNumber;
    }

    public List<StartPageInfo> getStartPageList() {
        return StartPageList;
    }

    public void setStartPageList(List<StartPageInfo> StartPageList) {
        this.StartPageList = StartPageList;
    }

}
