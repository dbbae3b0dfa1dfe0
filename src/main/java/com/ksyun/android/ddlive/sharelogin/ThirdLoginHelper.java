/*
 * Runs one ShareSDK user-info request for a named platform and passes the result to an
 * OnLoginListener. startLogin stores the listener, attaches a PlatformActionListener and calls
 * showUser. Each SDK callback packs its result into a Message and posts it to a main-looper
 * Handler, and handleMessage then calls the listener. Completion sends what 3 with a
 * UserInfoBundle, error sends what 2 with the Throwable, and cancel sends what 1.
 */
package com.ksyun.android.ddlive.sharelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.ksyun.android.ddlive.apshare.login.OnLoginListener;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.log.KsyLog;

import java.util.HashMap;

public class ThirdLoginHelper implements Handler.Callback {

    private OnLoginListener listener;
    private String platformName;

    private Context context;

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * SDK callbacks use.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    public void startLogin(Context context, String platformName, OnLoginListener listener) {
        this.context = context.getApplicationContext();
        this.platformName = platformName;
        this.listener = listener;
        // A null platform name, or an unknown one that makes getPlatform return null, ends the
        // call without notifying the listener.
        if (platformName == null) {
            return;
        }
        ShareSDK.initSDK(context);
        Platform plat = ShareSDK.getPlatform(platformName);
        KsyLog.d("thirdLogin", "plat == " + plat);
        if (plat == null) {
            return;
        }
        plat.SSOSetting(false);
        //监听登录在一个平台的登录回调
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform obj, int arg2) {
                KsyLog.d("thirdLogin", "onCancel ....action = " + arg2);
                // Only the user-info action is forwarded; cancels of other actions are only
                // logged.
                if (arg2 == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg2 = arg2;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                KsyLog.d("thirdLogin", "onComplete ....action =" + i);
                // Other action codes are ignored, so the bundle is built only for the showUser
                // result.
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb db = platform.getDb();
                    Message msg = handler.obtainMessage();
                    UserInfoBundle bundle = new UserInfoBundle();
                    bundle.setUserPlatOpenId(db.getUserId());
                    // The platform's gender string goes through setUserGender, so any value other
                    // than "m" is stored as FEMALE.
                    bundle.setUserGender(db.getUserGender());
                    bundle.setUserIcon(db.getUserIcon());
                    bundle.setPlatform(db.getPlatformNname());
                    bundle.setUserName(db.getUserName());
                    // not every platform returns a union id
                    Object unionIdValue = map.get("unionid");
                    String ret = unionIdValue == null ? null : unionIdValue.toString();
                    bundle.setUnionId(ret);
                    msg.obj = bundle;
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int arg2, Throwable obj) {
                KsyLog.d("thirdLogin","onError ....action= " +arg2);
                if (arg2 == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg2 = arg2;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }
        });

        // Starts the user-info request; its result comes back through the listener attached above.
        plat.showUser(null);


    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 2:
                listener.onError((Throwable) message.obj);
                break;
            case 3:
                listener.onLogin((UserInfoBundle) message.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }
}
