/*
 * Holds a private List<Integer> of OpenIds, named ForbiddenOpenIdList, with a getter and setter;
 * the sample shows the list empty.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STQueryForbidCommentRsp {

    /**
     * ForbiddenOpenIdList : []
     */

    private List<Integer> ForbiddenOpenIdList;

    public List<Integer> getForbiddenOpenIdList() {
        return ForbiddenOpenIdList;
    }

    public void setForbiddenOpenIdList(List<Integer> ForbiddenOpenIdList) {
        this.ForbiddenOpenIdList = ForbiddenOpenIdList;
    }
}
