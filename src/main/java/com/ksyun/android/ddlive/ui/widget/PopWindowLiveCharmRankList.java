/*
 * Shows a charm ranking web page in a popup window and keeps at most one live instance in a static
 * field. The static getter creates the popup only when none exists. The constructor registers it
 * on the default EventBus, inflates the layout and loads the url with the openId into the bridge
 * web view. Each bridge message then arrives on the main thread: type 401 opens a user profile
 * through the router, and the popup closes after any message. Dismissing unregisters the popup
 * from the bus and clears the static field, so the next getter call builds a fresh popup.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.webview.model.JSCharmClickModel;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.utils.BridgeWebViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopWindowLiveCharmRankList extends PopupWindow {

    private Context mContext;
    private View mPopwindow;
    private BridgeWebView mWebView;
    private static PopWindowLiveCharmRankList singletonCharPopWind;
    private int openId;
    private static String mUrl = "";
    private Activity activity;

    /**
     * While an instance exists, the url, openId and activity passed here are ignored and the
     * existing popup is returned.
     */
    public static PopWindowLiveCharmRankList getSingletonCharPopWind(Context context, String url, int openId, Activity activity) {
        if (singletonCharPopWind == null) {
            singletonCharPopWind = new PopWindowLiveCharmRankList(context, url, openId, activity);
        }
        return singletonCharPopWind;
    }

    private PopWindowLiveCharmRankList(Context context, String url, int openId, Activity activity) {
        super(context);
        EventBus.getDefault().register(this);
        this.activity = activity;
        mContext = context;
        // The url is stored before the null check. With a null context nothing is inflated, no
        // content view is set and mWebView stays null.
        mUrl = url;
        if (mContext != null) {
            this.openId = openId;
            mPopwindow = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    ModuleLayoutSwitcher.getLiveCharmByType(), null);
            this.setContentView(mPopwindow);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            initView();

            this.setFocusable(true);
            this.setOutsideTouchable(true);

            this.setAnimationStyle(R.style.mypopwindow_anim_style);
            // A zero colour value gives a fully transparent background, so only the inflated
            // layout is visible.
            ColorDrawable dw = new ColorDrawable(0x00);
            this.setBackgroundDrawable(dw);

        }


    }

    private void initView() {
        mWebView = (BridgeWebView) mPopwindow.findViewById(R.id.popwindow_charm_list_wb);
        BridgeWebViewUtil.getInstance().setUpWebView(mWebView, mUrl, openId);
    }

    @Override
    public void dismiss() {
        Log.d("CharmRankPop", "dismiss");
        // This matches the register call in the constructor. Clearing the static field afterwards
        // lets the getter build a new popup next time.
        EventBus.getDefault().unregister(this);
        singletonCharPopWind = null;
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventBridgeMsg msg) {
        onBridgeMsgArrival(msg);
        // The popup closes after every bridge message, not only type 401.
        singletonCharPopWind.dismiss();
    }


    /**
     * 处理 BridgeWebView 传过来的消息
     */
    private void onBridgeMsgArrival(KsyunEventBus.EventBridgeMsg msg) {
        /**
         * 对传过来消息进行处理(401: 魅力值点击)
         */
        if (msg.getMsgType() == 401) {
            Gson gson = new Gson();
            // The message parameters are a JSON string mapped onto JSCharmClickModel. Its openId
            // is then passed to openUserInfo with an empty second argument.
            JSCharmClickModel jsCharmClickModel = gson.fromJson(msg.getMsgParams(), JSCharmClickModel.class);
            RouterManager.getInstance(activity).getService().openUserInfo(jsCharmClickModel.getOpenId(),"");
        }
    }
}
