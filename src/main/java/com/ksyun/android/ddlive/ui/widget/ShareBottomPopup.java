/*
 * Shows a full-width bottom popup that shares an invite code to WeChat or WeChat Moments through
 * Utils.shareGetDrillSocial. The constructor stores the invite code and builds the view. openId is
 * read from the current user at that time and gates both share buttons. Share failures reported by
 * the ShareSDK listener are passed as SHARE_FAIL messages to handler, which picks a string and
 * shows it in a top snackbar. Any click on either button dismisses the popup, whether or not a
 * share started.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.HashMap;

public class ShareBottomPopup extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private ImageView shareWechatImage;
    private ImageView shareWechatMonmentImage;
    private Context mContext;
    private int openId;
    private MyPlatformActionListener platformActionListener;
    private int inviteCode;//邀请码，分享邀请钻时特有
    private final int SHARE_SUCCESS = 1;
    private final int SHARE_FAIL = 2;
    private final int SHARE_CANCEL = 3;

    public ShareBottomPopup(Context context, int inviteCode) {
        super(context);
        mContext = context;
        this.inviteCode = inviteCode;
        initView(context);
    }

    private void initView(Context context) {
        // Captured once at construction; onClick only starts a share when this id is positive.
        openId = UserInfoManager.getUserInfo().getUserId();
        platformActionListener = new MyPlatformActionListener();
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_share_drill, null);
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // shareWechatImage is bound to the view that onClick treats as Moments, and
        // shareWechatMonmentImage to the WeChat friends view.
        shareWechatImage = (ImageView) mPopView.findViewById(R.id.share_wechatmontent_image);
        shareWechatMonmentImage = (ImageView) mPopView.findViewById(R.id.share_wechat_image);
        shareWechatImage.setOnClickListener(this);
        shareWechatMonmentImage.setOnClickListener(this);
        setFocusable(true);
        setOutsideTouchable(true);
        // Semi-transparent black backdrop for the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        //点击区域外消失
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An ACTION_UP above the top of ll_pop_parent counts as a tap outside the panel
                // and dismisses it; returning true consumes every touch on the root view.
                int top = mPopView.findViewById(R.id.ll_pop_parent).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only failures are acted on; the completion and cancel callbacks do nothing.
     */
    class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {



        }

        @Override
        public void onError(Platform platform, int action, final Throwable t) {
            // Packs the action and throwable into a message so that handler, bound to the looper
            // of the thread that built the popup, shows the snackbar there.
            Message msg = handler.obtainMessage();
            msg.what = SHARE_FAIL;
            msg.arg1 = action;
            msg.obj = t;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // The user name is read at click time, while the user id check uses the openId captured in
        // initView.
        if (id == R.id.share_wechatmontent_image) {
            //朋友圈
            if (openId > 0) {
                Utils.shareGetDrillSocial(mContext, userInfo.getUserName(), inviteCode, openId, WechatMoments.NAME, platformActionListener);
            }
        } else if (id == R.id.share_wechat_image) {
            //微信
            if (openId > 0) {
                Utils.shareGetDrillSocial(mContext, userInfo.getUserName(), inviteCode, openId, Wechat.NAME, platformActionListener);
            }
        }
        dismiss();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = "";
            // Only SHARE_FAIL is handled; messages with any other what code are ignored.
            switch (msg.what) {
                case SHARE_FAIL:
                    // Both WeChat exceptions map to the same unavailable-client string, and the
                    // "error" branch and the fallback both use share_failed_error.
                    if (msg.obj instanceof WechatClientNotExistException) {
                        message = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
                        message = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof Throwable && msg.obj.toString() != null && msg.obj.toString().contains("prevent duplicate publication")) {
                        //防止重复分享。
                    } else if (msg.obj.toString().contains("error")) {
                        message = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                    } else {
                        message = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                    }
                    // The duplicate-publication branch assigns nothing, so the snackbar still
                    // appears, carrying the message initialized before the switch.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
                    break;
            }
        }
    };
}
