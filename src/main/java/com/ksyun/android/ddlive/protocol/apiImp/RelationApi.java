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
    /**
     * Each call forwards its arguments in constructor order to a request bean and posts it to a
     * fixed path through exeRequestWithCookie, so the session cookie goes along.
     */
    @Override
    public void CreateRelation(String sessionId, int userId, int fansUserId, ResponseCallback callback) {
        // The same IsRelatedReq pair, userId then fansUserId, serves create, delete and isRelated,
        // and only the path differs.
        exeRequestWithCookie("/relation/createrelation", sessionId, new IsRelatedReq(userId, fansUserId), callback);

    }

    @Override
    public void DeleteRelation(String sessionId, int userId, int fansUserId, ResponseCallback callback) {
        exeRequestWithCookie("/relation/deleterelation", sessionId, new IsRelatedReq(userId, fansUserId), callback);

    }

    @Override
    public void DoquerycontributionList(String sessionId, int businessId, int pageSize, int pageNo, int userId, ResponseCallback callback) {
        // The interface takes pageSize before pageNo, and the bean receives them in that same
        // order.
        exeRequestWithCookie("/gift/querycontributionlist", sessionId, new STQueryContributionListReq(businessId, pageSize, pageNo, userId), callback);
    }

    @Override
    public void QueryRelationList(String sessionId, int userId, int businessId, int pageNo, int pageSize, ResponseCallback callback) {
        // Here pageNo comes before pageSize, the reverse of the contribution list, so callers must
        // not swap them.
        exeRequestWithCookie("/relation/queryrelationuserlist", sessionId, new QueryRelationListRsq(userId, businessId, pageNo, pageSize), callback);
    }

    @Override
    public void doForbidAction(String deviceId, int roomId, int businessId, String uid, boolean isForbid, ResponseCallback callback) {
        // The first argument is named deviceId but is passed where the other methods pass
        // sessionId.
        exeRequestWithCookie("/room/forbidcomment", deviceId, new STForbidCommentReq(roomId, businessId, uid, isForbid), callback);
    }

    @Override
    public void isRelated(String sessionId, int userId, int fansUserId, ResponseCallback callback) {
        exeRequestWithCookie("/relation/isrelated", sessionId, new IsRelatedReq(userId, fansUserId), callback);
    }

    @Override
    public void operaRelationBlackList(String sessionId, int operatorId, int userId, int operateType, int businessId, ResponseCallback callback) {
        // operateType is forwarded unchanged, and its meaning is set by the server.
        exeRequestWithCookie("/account/operrelationblacklist", sessionId, new STOperaRelationBlackListReq(operatorId, userId, operateType, businessId), callback);
    }

    @Override
    public void queryRelationBlackList(String sessionId, int fansUserId, int businessId, ResponseCallback callback) {
        exeRequestWithCookie("/account/queryrelationblacklist", sessionId, new STQueryRelationBlackListReq(fansUserId, businessId), callback);
    }

    @Override
    public void queryUserBlackListRelation(String sessionId, int fansUserId, int userId, ResponseCallback callback) {
        exeRequestWithCookie("/account/queryuserblacklistrelation", sessionId, new STQueryUserBlackListRelationReq(fansUserId, userId), callback);
    }

    @Override
    public void queryUserIsForbid(String sessionId, int roomId, List<Integer> userIdList, ResponseCallback callback) {
        // The user id list is passed to the bean as given, with no copy or check for an empty
        // list.
        exeRequestWithCookie("/room/queryforbidcomment", sessionId, new STQueryForbidCommentReq(roomId, userIdList), callback);
    }

}
