/*
 * Declares ten relation requests, all void and answered through a ResponseCallback. Every one
 * except doForbidAction takes a session id first; doForbidAction takes a request tag instead.
 * queryUserIsForbid is the only one that sends several users at once, as a list of ids.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import java.util.List;

/**
 * Follow, black list, contribution and forbid-comment requests.
 */
public interface IRelationApi {
    void CreateRelation(String sessionId, int relationType, int openId, ResponseCallback callback);
    void DeleteRelation(String sessionId, int relationType, int openId, ResponseCallback callback);
    /**
     * Paged by a start position and a count, the same scheme QueryRelationList uses, with
     * contributionType as the extra selector.
     */
    void DoquerycontributionList(String sessionId, int openId, int queryStartPos, int queryNumber, int contributionType, ResponseCallback callback);
    void QueryRelationList(String sessionId, int relationType, int openId, int queryStartPos, int queryNumber, ResponseCallback callback);
    /**
     * One method covers both setting and lifting the forbid, and cancelForbid chooses between
     * them.
     */
    void doForbidAction(String requestTag, int roomId, int audienceOpenId, String audienceNickName, boolean cancelForbid, ResponseCallback callback);
    void isRelated(String sessionId, int relationType, int openId, ResponseCallback callback);
    void operaRelationBlackList(String sessionId, int businessId, int openId, int roomId, int operBlackListType, ResponseCallback callback);
    void queryRelationBlackList(String sessionId, int queryBegin, int queryNum, ResponseCallback callback);
    void queryUserBlackListRelation(String sessionId, int businessId, int openId, ResponseCallback callback);
    void queryUserIsForbid(String sessionId, int roomId, List<Integer> userIdList, ResponseCallback callback);
}
