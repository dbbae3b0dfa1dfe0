package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.STQueryConsumeListRsp;

import java.util.List;

public interface ConsumeListContract {
    /**
     * A paged consume list; the total count and page index come from the presenter, and isAppend
     * picks append over replace.
     */
    interface ConsumeListView {
        void showConsumeList(List<STQueryConsumeListRsp.STConsumeInfo> consumeList, boolean isAppend, int totalCount);
        void showRefreshing();
        void hideRefreshing();
        void onLoadStart();
        void setHasMore(boolean hasMore);
        void onItemSelected(int openId);
    }
}
