package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import java.util.List;

/**
 * Follow, black list, contribution and forbid-comment requests.
 */
public interface IRelationApi {
    void CreateRelation(String sessionId, int userId, int fansUserId, ResponseCallback callback);
    void DeleteRelation(String sessionId, int userId, int fansUserId, ResponseCallback callback);
    void DoquerycontributionList(String sessionId, int businessId, int pageSize, int pageNo, int userId, ResponseCallback callback);
    void QueryRelationList(String sessionId, int userId, int businessId, int pageNo, int pageSize, ResponseCallback callback);
    void doForbidAction(String deviceId, int roomId, int businessId, String uid, boolean isForbid, ResponseCallback callback);
    void isRelated(String sessionId, int userId, int fansUserId, ResponseCallback callback);
    void operaRelationBlackList(String sessionId, int operatorId, int userId, int operateType, int businessId, ResponseCallback callback);
    void queryRelationBlackList(String sessionId, int fansUserId, int businessId, ResponseCallback callback);
    void queryUserBlackListRelation(String sessionId, int fansUserId, int userId, ResponseCallback callback);
    void queryUserIsForbid(String sessionId, int roomId, List<Integer> userIdList, ResponseCallback callback);
}
