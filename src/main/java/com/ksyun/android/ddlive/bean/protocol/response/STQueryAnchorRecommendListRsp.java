/*
 * Wraps a private list of STAnchorRecommendInfo entries, exposed through a getter and setter; the
 * list stays null until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STQueryAnchorRecommendListRsp {

    /**
     * AnchorRecommendList : [{"AnchorRecommendInfo":{"OpenId":14,"Url":"http://xx","NickName":"水电费水电费","Abstract":"水电费","RoomId":123,"IsConcern":0,"Charm":111,"LiveType":0,"RtmpPlayUrl":"xxx","HlsPlayUrl":"xxx","HdlPlayUrl":"xxx"}}]
     */

    private List<STAnchorRecommendInfo> AnchorRecommendList;

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<STAnchorRecommendInfo> getAnchorRecommendList() {
        return AnchorRecommendList;
    }

    public void setAnchorRecommendList(List<STAnchorRecommendInfo> AnchorRecommendList) {
        this.AnchorRecommendList = AnchorRecommendList;
    }
}
