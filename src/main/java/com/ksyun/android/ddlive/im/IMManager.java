/*
 * Manages the app's single connection to the RongCloud IM client: initIMConnection connects right
 * away with the token cached in UserInfoManager, or first fetches one from the server through
 * UserApi. A fetched token is stored in UserInfoManager, and connectRongIM then reads it from
 * there. A failed fetch and a token the IM server rejects both go through retryGetTokenAction.
 * That method limits the refetches with a counter kept in the singleton, and a successful connect
 * resets the counter to zero.
 */
package com.ksyun.android.ddlive.im;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetImTokenResponse;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

/**
 * 融云管理类
 * 负责初始化与融云服务器连接.
 */

public class IMManager {
    private static final String TAG = IMManager.class.getSimpleName();

    private Context mContext;
    /**
     * While true, retryGetTokenAction returns without fetching. It is volatile so that a write
     * from one thread is seen by the network and IM callback threads.
     */
    private volatile boolean isGetRongImTokenCanceled;
    private static final int GET_RONG_IM_TOKEN_RETRY_COUNT_MAX = 3;

    /**
     * Counts refetches since the last successful connect. The connect and fetch callbacks that
     * change it may run on different threads.
     */
    private int mGetRongImTokenRetryNum = 0;
    private static IMManager sInstance = null;

    private IMManager(Context context) {
        mContext = context;
    }

    /**
     * Takes no token parameter and connects with whatever token UserInfoManager holds when it
     * runs, so callers must store a new token first.
     */
    private void connectRongIM() {
        LogUtil.d(TAG, "connect token isEmpty = " + TextUtils.isEmpty(UserInfoManager.getToken()));
        KsyunIMUtil.connect(UserInfoManager.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtil.e(TAG, "connectRongIM onTokenIncorrect  ");
                // Clearing the rejected token means a later initIMConnection fetches a fresh token
                // instead of reusing the bad one.
                UserInfoManager.setToken(null);
                retryGetTokenAction();

            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.d(TAG, "userId = " + userId);
                // Resetting here gives any later token failure the full retry budget again.
                mGetRongImTokenRetryNum = 0;

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Other connect errors are only logged and start no refetch.
                LogUtil.e(TAG, "connectRongIM onError errorCode = " + errorCode);

            }

        });
    }



    private void doGetTokenAction() {
        UserApi.doGetRongIMToken("main_page_tag", new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse baseResponse = BaseParser.parseJsonObject(jsonObject, GetImTokenResponse.class);
                // Error 1020 is only logged; the isSuccess check below still decides between
                // connecting and retrying.
                if(baseResponse.getErrNo() == 1020) {
                    LogUtil.e(TAG, "doGetTokenAction onFailure get token failure ");
                }

                if(baseResponse.isSuccess()) {
                    // The token must be saved before connectRongIM is called, because that method
                    // reads it back from UserInfoManager.
                    UserInfoManager.setToken(((GetImTokenResponse)baseResponse.getRspObject()).getToken());

                    connectRongIM();
                }
                else {
                   retryGetTokenAction();
                }

            }

            @Override
            public void onFailure(HttpResponse ksvcHttpError) {
                LogUtil.e(TAG, "doGetTokenAction onFailure ksvcHttpError.getCode" + ksvcHttpError.getStatusCode());
                LogUtil.e(TAG, "doGetTokenAction onFailure ksvcHttpError.getMessage" + ksvcHttpError.getBody());
                retryGetTokenAction();
            }

        });
    }

    /**
     * 获取单例接口
     */
    public static IMManager getInstance(Context context) {
        // Double-checked creation: only the first caller's Context is stored, and the contexts
        // passed by later calls are ignored.
        if (sInstance == null) {
            synchronized (IMManager.class) {
                if (sInstance == null) {
                    sInstance = new IMManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * get token重试数
     */
    private void retryGetTokenAction() {
        // The counter starts at 0 and is checked before it is incremented, so fetches run at
        // counts 0, 1, 2 and 3. That gives up to four refetches before the chain stops.
        if (isGetRongImTokenCanceled || mGetRongImTokenRetryNum > GET_RONG_IM_TOKEN_RETRY_COUNT_MAX) {
            return;
        }

        mGetRongImTokenRetryNum++;
        doGetTokenAction();

    }

    public void initIMConnection() {
        LogUtil.e(TAG, "initIMConnection UserInfoManager.getToken() isEmpty = " + TextUtils.isEmpty(UserInfoManager.getToken()));
        if(!TextUtils.isEmpty(UserInfoManager.getToken())) {

            // A cached token is used on a new background thread. The fetch path starts no thread
            // here and relies on the asynchronous API callback instead.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connectRongIM();
                }})
                .start();

        }
        else {
            doGetTokenAction();
        }
    }



}
