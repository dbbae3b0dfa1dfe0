/*
 * Backs the message-alert settings: it loads the user's following list, passes it through the
 * locally stored per-anchor notify settings, and hands the result to the view. It also writes
 * per-anchor and account-wide push switches. Per-anchor switches only change the local
 * NotifyCacheApi store. The two account-wide switches are uploaded to the server with push type 0
 * or 1, and their result is only logged.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.FollowListContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageAlertPresenter {
    private RelationApi relationApi;
    private final UserApi userApi;
    private FollowListContract.MessageAlertView view;
    private Context context;
    /**
     * relationType, startIndex and pageSize form the query for loadFollowingList; as set, only the
     * first 50 followed users are requested.
     */
    public int relationType = 1;
    public int fansRelationType = 2;
    public int startIndex = 0;
    public int pageSize = 50;

    /**
     * Reused across loads and cleared on each successful response, so the same list instance is
     * passed to the view each time.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> followingList;
    private int userId;

    public MessageAlertPresenter(RelationApi relationApi, UserApi userApi, FollowListContract.MessageAlertView view, Context context) {
        this.relationApi = relationApi;
        this.userApi = userApi;
        this.view = view;
        this.context = context;
        // The user id is read once at construction; a later change of logged-in user is not picked
        // up by this instance.
        userId = UserInfoManager.getUserInfo().getUserId();
        followingList = new ArrayList<>();
    }

    /**
     * Returns whatever NotifyCacheApi.checkFollowingNotifyConfig gives back for the server list;
     * the caller adds it to followingList as is.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> filterByNotifyConfig(List<RelationLisResponse.AnchorRelationUserInfo> originList) {
        return NotifyCacheApi.checkFollowingNotifyConfig(originList);
    }

    public void loadFollowingList() {

        relationApi.QueryRelationList("message_alert_tag",relationType,userId,startIndex,pageSize,new ResponseCallback(){

            @Override
            public void onFailure(HttpResponse ex) {
                // On failure the loading state ends and the view is told there are no relations;
                // the previous followingList is left untouched.
                view.onLoadComplete();
                view.onRelationsEmpty();
            }

            @Override
            public void onSuccess(JSONObject obj) {
                view.onLoadComplete();
                BaseResponse response = BaseParser.parseJsonObject(obj, RelationLisResponse.class);

                if(response.isSuccess())
                {

                    // Cleared before the null check, so a response with no user list shows as
                    // empty instead of repeating the last result.
                    followingList.clear();

                    if(((RelationLisResponse)response.getRspObject()).getRelationUserList() != null)
                    {
                        List<RelationLisResponse.AnchorRelationUserInfo> filteredList = filterByNotifyConfig(((RelationLisResponse)response.getRspObject()).getRelationUserList());
                        followingList.addAll(filteredList);
                    }

                    // showRelations is still called after onRelationsEmpty, with the empty list.
                    if(followingList.size()<=0)
                        view.onRelationsEmpty();
                    else
                        view.hideListIfFollowOff();

                    view.showRelations(followingList);

                }
                else {
                    view.onRelationsEmpty();
                }
            }
        });

    }

    /**
     * Only the local notify cache changes for that anchor; nothing is sent to the server.
     */
    public void setRemind(int position, int anchorUserId, boolean notifyOn) {
        if((!notifyOn))
            NotifyCacheApi.disableFollowingNotify(anchorUserId);
        else
            NotifyCacheApi.enableFollowingNotify(anchorUserId);
    }

    public void updateListVisibility(boolean followOn) {
        // With the follow switch off the list is hidden; with it on, the view decides from its own
        // switch state.
        if(!followOn)
            view.hideList();
        else
            view.hideListIfFollowOff();
    }

    /**
     * 关注时推送
     */
    public void setPushWhenConcerned(final boolean isToggleOn) {
        // Type 0 selects the push-on-follow setting, and the same call with 1 backs
        // setPushWhenStartLive. The outcome is only logged; nothing is reported to the view.
        UserApi.doUploadUserPushNotifyConfigAction("message_alert_tag", isToggleOn, 0, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ex) {

                LogUtil.d("LogUtil",
                        "doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_CONCERNED failure");

            }

            @Override
            public void onSuccess(JSONObject obj) {
                // Parsed with a null class, so only the success flag of the response is checked.
                BaseResponse response = BaseParser.parseJsonObject(obj, null);

                if(response.isSuccess())
                    LogUtil.d("LogUtil",
                            "doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_CONCERNED success");
                else {
                    LogUtil.d("LogUtil",
                            "doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_CONCERNED failure");
                }
            }
        });

    }

    /**
     * 开播时推送
     */
    public void setPushWhenStartLive(final boolean isToggleOn) {
        UserApi.doUploadUserPushNotifyConfigAction("message_alert_tag", isToggleOn, 1, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse ex) {

                LogUtil.d("LogUtil",
                        "doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_START_LIVE failure");
            }

            @Override
            public void onSuccess(JSONObject obj) {
                BaseResponse response = BaseParser.parseJsonObject(obj, null);

                if(response.isSuccess())
                    LogUtil.d("LogUtil",
                            "doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_START_LIVE success");
                else {
                    LogUtil.d("LogUtil",
                            "doUploadUserPushNotifyConfigAction PUSH_TYPE_WHEN_START_LIVE failure");
                }
            }
        });
    }
}
