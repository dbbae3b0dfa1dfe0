/*
 * Holds a list of searched users and a separate total count. Nothing ties TotalCount to the list
 * size, so the two can differ.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STSearchUserListRsp {

    public List<STSearchUserInfo> SearchUserList;
    public int TotalCount;

    public List<STSearchUserInfo> getSearchUserList() {
        return SearchUserList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setSearchUserList(List<STSearchUserInfo> SearchUserList) {
        this.SearchUserList = SearchUserList;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

}
