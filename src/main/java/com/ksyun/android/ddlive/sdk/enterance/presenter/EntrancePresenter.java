/*
 * Drives the entrance sign-in flow through chained asynchronous requests. With a host token,
 * getOpenIdByToken resolves a user id and business id, and getUserAttr then fetches that user's
 * attributes. If the attributes are missing or differ from the host's profile,
 * uploadClientUserInfo sends the host's name, avatar and sex before opening the main screen.
 * Without a token, judgeCookie checks the stored cookie and opens either main or login. Errors on
 * the token path go back to the host through the configured leave listener, except cookie errors,
 * which are left to the base activity.
 */
package com.ksyun.android.ddlive.sdk.enterance.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryClientOpenId;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.enterance.contract.EntranceContract;
import com.ksyun.android.ddlive.sdk.utils.UserInfoCompareUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EntrancePresenter implements EntranceContract.Presenter {
    private static final String TAG = "EntrancePresenter";
    private final EntranceContract.View mEntranceView;

    private final Activity context;

    private final UserApi mIUserApi = new UserApi();

    /**
     * Requires the configuration to carry a leave listener. Transport failures pass the HTTP
     * status and body. Server-side errors pass HTTP_OK with the raw JSON, so the host can tell the
     * two cases apart by the status.
     */
    private void setClientLeaveAction(Activity context, int statusCode, String errorMsg) {
        KsyunLiveClient.getClientConfiguration().getLeaveLiveListener().onLeaveLiveAction(context, statusCode, errorMsg);
    }

    public EntrancePresenter(EntranceContract.View mEntranceView, Activity context) {
        this.mEntranceView = mEntranceView;
        this.context = context;
    }

    @Override
    public void getOpenIdByToken() {
        UserInfoManager.setCookie(KsyunLiveClient.getClientConfiguration().getToken());
        mIUserApi.doGetOpenIdByToken("default_tag", new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                setClientLeaveAction(context, response.getStatusCode(), response.getBody());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.d("获取openId>>>", jsonObject.toString());
                BaseResponse response = BaseParser.parseJsonObject(jsonObject, QueryClientOpenId.class);
                // On success, the id becomes the stored user id, and the next step, getUserAttr,
                // is chained from inside this callback.
                if (response.isSuccess()) {
                    UserInfoManager.getUserInfo().setUserId(((QueryClientOpenId) response.getRspObject()).OpenId);
                    UserInfoManager.setBusinessId(((QueryClientOpenId) response.getRspObject()).BusinessId);
                    getUserAttr(((QueryClientOpenId) response.getRspObject()).OpenId);
                } else if (response.getErrNo() != BeanConstants.CHECK_COOKIE_ERROR) {
                    // A cookie failure is routed to login by BaseEventActivity; other errors go back
                    // to the host.
                    setClientLeaveAction(context, HttpURLConnection.HTTP_OK, jsonObject.toString());
                }
            }
        });

    }

    @Override
    public void getUserAttr(int openId) {
        List<Integer> openIdList = new ArrayList<>();
        openIdList.add(openId);

        // Queries a single-element id list, asking for the attribute ids listed in the host's user
        // info.
        UserApi.doQueryUserInfo("default_tag", openIdList, KsyunLiveClient.getClientConfiguration().getClientUserInfo().getUserAttrIdList(), new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse response) {
                setClientLeaveAction(context, response.getStatusCode(), response.getBody());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse response = BaseParser.parseJsonObject(jsonObject, QueryUserAttrResponse.class);
                if (response.isSuccess()) {
                    // Builds the user info from the response and the stored user info, for
                    // comparison with the host's profile.
                    UserInfo userInfo = BaseParser.parseUserInfo(response, UserInfoManager.getUserInfo());
                    // Only the first entry is read, matching the one id that was queried. A null
                    // attribute list skips the comparison and uploads the host profile directly.
                    if (((QueryUserAttrResponse) response.getRspObject()).getUserAttrList().get(0).getUserAttrList() == null) {
                        uploadClientUserInfo();
                    } else {
                        // When the server copy matches the host's profile, the upload is skipped
                        // and main opens at once.
                        if (!UserInfoCompareUtil.compareUserInfo(userInfo)) {
                            uploadClientUserInfo();
                        } else {
                            mEntranceView.jumpToLiveMain();
                        }
                    }

                } else if (response.getErrNo() != BeanConstants.CHECK_COOKIE_ERROR) {
                    // A cookie failure is routed to login by BaseEventActivity; other errors go back
                    // to the host.
                    setClientLeaveAction(context, HttpURLConnection.HTTP_OK, jsonObject.toString());
                }

            }
        });
    }


    @Override
    public void judgeCookie() {
        // An empty or null cookie goes straight to login without a request.
        String cookie = UserInfoManager.getCookie();
        if (TextUtils.isEmpty(cookie)) {
            mEntranceView.jumpToLogin();
        } else {
            UserApi.doCheckedCookieAction("default_tag", cookie, new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse httpResponse) {
                    mEntranceView.jumpToLogin();
                }

                @Override
                public void onSuccess(JSONObject jsonDataObject) {
                    BaseResponse response = BaseParser.parseJsonObject(jsonDataObject, QueryCookieStatResponse.class);
                    if (response.isSuccess()) {
                        // The official flag is saved both in memory and in preferences under
                        // is_official before navigating. Only an account status of 1 opens main;
                        // any other value opens login.
                        int accountStatus = ((QueryCookieStatResponse) response.getRspObject()).AccountStat;
                        UserInfoManager.getUserInfo().setIsOfficial(((QueryCookieStatResponse) response.getRspObject()).isOfficial());
                        PreferencesUtil.putBoolean(context, "is_official", ((QueryCookieStatResponse) response.getRspObject()).isOfficial());
                        if (accountStatus == 1) {
                            mEntranceView.jumpToLiveMain();
                        } else {
                            mEntranceView.jumpToLogin();
                        }
                    } else {
                        // A server error or transport failure also opens login, so this path never
                        // returns to the host.
                        mEntranceView.jumpToLogin();
                    }
                }
            });
        }


    }

    @Override
    public void uploadClientUserInfo() {
        // Sends the host's name, avatar URL and sex under a different request tag from the other
        // calls.
        UserApi.doUploadClientInfoAction("entrance_tag", KsyunLiveClient.getClientConfiguration().getClientUserInfo().getName(), KsyunLiveClient.getClientConfiguration().getClientUserInfo().getAvatarUrl(), KsyunLiveClient.getClientConfiguration().getClientUserInfo().getSex(), new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse httpResponse) {
                LogUtil.d(TAG, "upload fail");
                // Every outcome (success, server error or transport failure) opens main, so an
                // upload problem shows only in the log.
                mEntranceView.jumpToLiveMain();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

                // Parsed without a response class, since only the success flag is read.
                BaseResponse response = BaseParser.parseJsonObject(jsonObject, null);
                if (response.isSuccess()) {
                    LogUtil.d(TAG, "upload success");
                    mEntranceView.jumpToLiveMain();
                } else {
                    LogUtil.d(TAG, "upload fail");
                    mEntranceView.jumpToLiveMain();
                }
            }
        });
    }
}
