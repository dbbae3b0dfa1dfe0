/*
 * Backs a user profile screen: it loads the profile, reads and changes the follow and blacklist
 * relations with that user, and pushes each result to the view. queryHomePageInfo stores the
 * loaded profile in homePageInfo. setBlacklisted later reads it for the target's openId and for
 * the local blacklist record, so the profile must load first. toggleFollow and toggleBlacklist
 * only forward to the view. A status code of -1 is reported with the no-network string throughout,
 * and confirmed relation changes end with onRelationChanged.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.util.Log;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserBlackListRelationRsp;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.HomePageContract;

import org.json.JSONObject;

public class UserInfoPresenter {

    private HomePageContract.UserInfoView view;
    private Context context;
    private HomePageApi homePageApi;
    private RelationApi relationApi;
    /**
     * Set only by a successful queryHomePageInfo; read by setBlacklisted for the target user's
     * openId and profile fields.
     */
    private HomePageInfoResponse homePageInfo;

    public UserInfoPresenter(HomePageApi homePageApi, HomePageContract.UserInfoView view, Context context) {
        this.homePageApi = homePageApi;
        this.view = view;
        this.context = context;
        relationApi = new RelationApi();
    }

    /**
     * Only forwards to view.toggleFollow; no request is made here.
     */
    public void toggleFollow() {
        view.toggleFollow();
    }

    public void queryHomePageInfo(int openId) {
        homePageApi.doQueryHomepageInfoReq("user_info_tag", openId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                // Only a -1 status produces a toast; other failures leave the view untouched.
                if (error.getStatusCode() == -1) {
                    view.showToast(context.getString(R.string.app_not_have_network));
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject() != null) {
                        // The view is updated before homePageInfo is stored, both from the same
                        // parsed object.
                        view.showUserInfo((HomePageInfoResponse) resp.getRspObject());
                        homePageInfo = (HomePageInfoResponse) resp.getRspObject();
                    } else {
                        KsyLog.e("null == resp.getRspObject()");
                    }
                } else {
                    String error = resp.failMsg();
                    if (view != null) {
                        view.showToast(error);
                    }
                }
            }
        });
    }

    /**
     * status true sends operation 1 to add the user to the blacklist, and false sends 2 to remove
     * them. The caller's business id and anchor room id from UserInfoManager go with the target's
     * openId. Precondition: homePageInfo must already be set, since its openId is read while
     * building the request.
     */
    public void setBlacklisted(final boolean status) {
        Log.e("BLACK_STATUS", status + "");
        relationApi.operaRelationBlackList("user_info_tag", UserInfoManager.getBusinessId(),
                homePageInfo.getOpenId(), UserInfoManager.getUserInfo().getAnchorRoomId(), status ? 1 : 2, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {
                        view.showToast(context.getResources().getString(R.string.black_fail));
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Parsed with no response class, so only the success flag is checked; a
                        // rejected request gives no toast.
                        BaseResponse resp = BaseParser.parseJsonObject(response, null);
                        if (resp.isSuccess()) {
                            view.updateBlackListStatus(status);
                            // Blacklisting also shows the user as not followed and copies the
                            // profile fields into a UserBlackListInfo saved to the local cache.
                            // The int openId is widened to long for that record.
                            if (status) {
                                view.updateFollowStatus(false);
                                // 成功拉黑，添加到本地数据库
                                UserBlackListInfo blackListInfo = new UserBlackListInfo();
                                blackListInfo.setOpenId((long) homePageInfo.getOpenId());
                                blackListInfo.setBusinessId(UserInfoManager.getBusinessId());
                                blackListInfo.setDetail(homePageInfo.getSign());
                                blackListInfo.setLevel(homePageInfo.getLevel());
                                blackListInfo.setNickName(homePageInfo.getName());
                                blackListInfo.setSex(homePageInfo.getSex());
                                blackListInfo.setUrl(homePageInfo.getUrl());
                                BlackListCacheApi.addUserInBlackList(blackListInfo);
                                view.showToast(context.getResources().getString(R.string.black_success));
                            } else {
                                // Removing only deletes the cached entry if one exists and shows
                                // no toast.
                                BlackListCacheApi.removeUserInBlackListIfExist(homePageInfo.getOpenId());
                            }
                            view.onRelationChanged();
                        }
                    }
                });
    }

    public void toggleBlacklist() {
        view.toggleBlacklist();
    }

    /**
     * anotherId is the other user. A BlackListStat of 2 makes the view show blacklisted and any
     * other value not blacklisted. A rejected response or empty body leaves the view unchanged.
     */
    public void queryBlackListStatus(int anotherId) {
        relationApi.queryUserBlackListRelation("user_info_tag", UserInfoManager.getBusinessId(), anotherId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                if (error.getStatusCode() == -1) {
                    view.showToast(context.getString(R.string.app_not_have_network));
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, QueryUserBlackListRelationRsp.class);
                if (resp.isSuccess()) {
                    if (null != resp.getRspObject()) {
                        if (((QueryUserBlackListRelationRsp) resp.getRspObject()).BlackListStat == 2) {
                            Log.e("QUErY", "--.success");
                            view.updateBlackListStatus(true);
                        } else {
                            view.updateBlackListStatus(false);
                        }
                    }
                }
            }
        });
    }

    public void queryFollowStatus(int anotherId) {
        relationApi.isRelated("user_info_tag", 1, anotherId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                if (error.getStatusCode() == -1) {
                    view.showToast(context.getString(R.string.app_not_have_network));
                }

            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // The cast relies on the IsRelatedResponse parse above; the boolean result
                    // goes straight to the view.
                    view.updateFollowStatus(((IsRelatedResponse) resp.getRspObject()).isResult());
                } else {
                    String error = resp.failMsg();

                    if (view != null) {
                        view.showToast(error);
                    }
                }
            }
        });
    }

    /**
     * Only a true result updates the view and fires onRelationChanged. Any successful response
     * re-enables following notifications for anchorId in NotifyCacheApi. A rejected request shows
     * the cancel-failed string.
     */
    public void unfollow(final int anchorId) {
        relationApi.DeleteRelation("user_info_tag", 1, anchorId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                if (error.getStatusCode() == -1) {
                    view.showToast(context.getString(R.string.app_not_have_network));
                } else {
                    view.showToast(context.getString(R.string.cancel_follow_fail_text));
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (((IsRelatedResponse) resp.getRspObject()).isResult()) {
                        view.updateFollowStatus(false);
                        view.showToast(context.getString(R.string.cancel_follow_success_text));
                        view.onRelationChanged();
                    }
                    NotifyCacheApi.enableFollowingNotify(anchorId);
                } else {
                    view.showToast(context.getString(R.string.cancel_follow_fail_text));
                }
            }
        });
    }

    /**
     * A confirmed true result marks the user followed, shows a fixed success toast and fires
     * onRelationChanged. A rejected request shows the server's message rather than a fixed string.
     */
    public void follow(int anchorId) {
        relationApi.CreateRelation("user_info_tag", 1, anchorId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                if (error.getStatusCode() == -1) {
                    view.showToast(context.getString(R.string.app_not_have_network));
                } else {
                    view.showToast(context.getString(R.string.follow_fail_text));
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (((IsRelatedResponse) resp.getRspObject()).isResult()) {
                        view.updateFollowStatus(true);
                        view.showToast("关注成功");
                        view.onRelationChanged();
                    }
                } else {
                    String error = resp.failMsg();
                    view.showToast(error);
                }
            }
        });
    }
}
