/*
 * Filters recommendation entries, keeping only those whose play type is 1.
 */
package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.ArrayList;
import java.util.List;

public class AnchorUtils {
    /**
     * Returns a new list in the input's order and leaves the input untouched. An empty input gives
     * an empty list, and the input must not be null.
     */
    public static ArrayList<QueryRecommendListResponse.RecommendInfo> extractLiveList(List<QueryRecommendListResponse.RecommendInfo> anchorlist) {
        ArrayList<QueryRecommendListResponse.RecommendInfo> data = new ArrayList<>();

        for (int i = 0; i <= anchorlist.size() - 1; i++) {
            QueryRecommendListResponse.RecommendInfo recommendInfo = anchorlist.get(i);
            if (recommendInfo.getPlayType() == 1) {
                data.add(recommendInfo);
            }
        }

        return data;
    }
}
