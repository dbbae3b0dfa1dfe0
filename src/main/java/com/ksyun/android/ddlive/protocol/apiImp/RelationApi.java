/*
 * Sends the relation, blacklist, comment-ban and contribution-list requests. Each method wraps its
 * arguments in a request bean and passes it to exeRequestWithCookie, inherited from BaseModelApi,
 * together with a path, the session or tag string and the caller's callback. The methods keep no
 * state and need no call order. All of them return void, so any result reaches the caller only
 * through that callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.IsRelatedReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryRelationListRsq;
import com.ksyun.android.ddlive.bean.protocol.request.STForbidCommentReq;
import com.ksyun.android.ddlive.bean.protocol.request.STOperaRelationBlackListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryContributionListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryForbidCommentReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryRelationBlackListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryUserBlackListRelationReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IRelationApi;

import java.util.List;

/**
 * @file RelationApi.java
 * @brief 关注关系数据接口层
 */

public class RelationApi extends BaseModelApi implements IRelationApi {
    @Override
    public void CreateRelation(String sessionId, int relationType, int openId, ResponseCallback callback) {
        // The same IsRelatedReq pair, relationType then openId, serves create, delete and
        // isRelated, and only the path differs.
        exeRequestWithCookie("/relation/createrelation", sessionId, new IsRelatedReq(relationType, openId), callback);

    }

    /**
     * Builds the same request as CreateRelation; only the path tells the server to delete rather
     * than create.
     */
    @Override
    public void DeleteRelation(String sessionId, int relationType, int openId, ResponseCallback callback) {
        exeRequestWithCookie("/relation/deleterelation", sessionId, new IsRelatedReq(relationType, openId), callback);

    }

    /**
     * Although this method is declared in the relation interface, its call goes to the gift path,
     * and contributionType is forwarded unchanged as the last bean field.
     */
    @Override
    public void DoquerycontributionList(String sessionId, int openId, int queryStartPos, int queryNumber, int contributionType, ResponseCallback callback) {
        // The interface takes queryStartPos before queryNumber, and the bean receives them in that
        // same order.
        exeRequestWithCookie("/gift/querycontributionlist", sessionId, new STQueryContributionListReq(openId, queryStartPos, queryNumber, contributionType), callback);
    }

    @Override
    public void QueryRelationList(String sessionId, int relationType, int openId, int queryStartPos, int queryNumber, ResponseCallback callback) {
        // Here queryStartPos comes before queryNumber, as in the contribution list.
        exeRequestWithCookie("/relation/queryrelationuserlist", sessionId, new QueryRelationListRsq(relationType, openId, queryStartPos, queryNumber), callback);
    }

    /**
     * requestTag fills the slot that the other methods give to sessionId. One path serves both
     * setting and lifting a ban, and the direction is carried only by cancelForbid inside the
     * bean, next to the audience nickname.
     */
    @Override
    public void doForbidAction(String requestTag, int roomId, int audienceOpenId, String audienceNickName, boolean cancelForbid, ResponseCallback callback) {
        exeRequestWithCookie("/room/forbidcomment", requestTag, new STForbidCommentReq(roomId, audienceOpenId, audienceNickName, cancelForbid), callback);
    }

    /**
     * Asks whether a relation of relationType exists with openId; the answer comes back through
     * the callback, not as a return value.
     */
    @Override
    public void isRelated(String sessionId, int relationType, int openId, ResponseCallback callback) {
        exeRequestWithCookie("/relation/isrelated", sessionId, new IsRelatedReq(relationType, openId), callback);
    }

    @Override
    public void operaRelationBlackList(String sessionId, int businessId, int openId, int roomId, int operBlackListType, ResponseCallback callback) {
        // operBlackListType is forwarded unchanged, and its meaning is set by the server.
        exeRequestWithCookie("/account/operrelationblacklist", sessionId, new STOperaRelationBlackListReq(businessId, openId, roomId, operBlackListType), callback);
    }

    /**
     * Pages the blacklist with queryBegin and queryNum only; unlike operaRelationBlackList, it
     * sends no businessId, openId or roomId.
     */
    @Override
    public void queryRelationBlackList(String sessionId, int queryBegin, int queryNum, ResponseCallback callback) {
        exeRequestWithCookie("/account/queryrelationblacklist", sessionId, new STQueryRelationBlackListReq(queryBegin, queryNum), callback);
    }

    /**
     * Queries the blacklist relation for one openId within businessId, the same pair of ids that
     * operaRelationBlackList sends first.
     */
    @Override
    public void queryUserBlackListRelation(String sessionId, int businessId, int openId, ResponseCallback callback) {
        exeRequestWithCookie("/account/queryuserblacklistrelation", sessionId, new STQueryUserBlackListRelationReq(businessId, openId), callback);
    }

    /**
     * userIdList goes into one request as a whole, so a single call checks several users for a
     * comment ban in the room, and an empty list is still sent.
     */
    @Override
    public void queryUserIsForbid(String sessionId, int roomId, List<Integer> userIdList, ResponseCallback callback) {
        exeRequestWithCookie("/room/queryforbidcomment", sessionId, new STQueryForbidCommentReq(roomId, userIdList), callback);
    }

}
