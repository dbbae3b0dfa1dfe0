/*
 * Wraps one public list of STRankingListInfo, which can be reached directly or through the getter
 * and setter. The list is null until it is assigned.
 */
package com.ksyun.android.ddlive.bean.business;

import java.util.ArrayList;

public class STAllRankingLists {
    public ArrayList<STRankingListInfo> RankingListList;

    public ArrayList<STRankingListInfo> getRankingListList() {
        return RankingListList;
    }

    public void setRankingListList(ArrayList<STRankingListInfo> rankingListList) {
        RankingListList = rankingListList;
    }
}
