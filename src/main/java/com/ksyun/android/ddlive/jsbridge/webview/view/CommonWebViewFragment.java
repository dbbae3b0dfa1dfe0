/*
 * Builds the same bridge web page as the web activities, but inside a fragment, so all lookups go
 * through the inflated view rather than the activity. onCreateView chooses a layout from the
 * common page route's page type. It then binds the web view, wires the toolbar title and back
 * button, attaches the progress bar if the inherited flag is set, sets toolbar visibility, and
 * calls setUpWebView before returning the view. The toolbar is never installed as the action bar
 * here.
 */
package com.ksyun.android.ddlive.jsbridge.webview.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

public class CommonWebViewFragment extends BaseWebViewFragment {

    /**
     * This is a public constant holding the class's simple name, for callers that need a fixed
     * identifier for this fragment.
     */
    public static final String TAG="CommonWebViewFragment";
    private ProgressBar progressBar;
    private Toolbar mToolbar;
    private TextView mTv_title;
    private BridgeWebView webView;
    public boolean isVisible = false;

    /**
     * Views are looked up on the inflated root, because the fragment's view is not yet attached
     * while onCreateView is running.
     */
    private void initProgressBar(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.web_progressbar);
        setProgressBar(progressBar);
    }

    /**
     * This needs the root from onCreateView. Unlike the activities, it does not call
     * setSupportActionBar, so the toolbar only holds the title and back button.
     */
    private void initToolbar(View view) {
        //初始化
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ImageButton ib_back_btn = (ImageButton) view.findViewById(R.id.ib_back_btn);
        mTv_title = (TextView) view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(externalTitle)){
            mTv_title.setText(externalTitle);
        }else {
            setToolbarTitle(mTv_title);
        }

        ib_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // With no web history left, this finishes the whole host activity, not just
                    // this fragment.
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected void onBridgeMsgArrival(KsyunEventBus.EventBridgeMsg msg) {
        super.onBridgeMsgArrival(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = null;
        int value = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        if(1 == value) {
            // Passing false inflates against the container's layout parameters without attaching,
            // leaving attachment to the fragment manager.
            view = inflater.inflate(R.layout.ksyun_common_jsbridge_webview_1, container, false);
        }else{
            view = inflater.inflate(R.layout.ksyun_common_jsbridge_webview, container, false);
        }
        webView = (BridgeWebView) view.findViewById(R.id.webView);
        // 初始化toolbar
        initToolbar(view);
        if (ifShowProgressBar) {
            initProgressBar(view);
        }

        // This depends on initToolbar having assigned mToolbar from the same view.
        if (!ifShowToolbar) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }

        // The web view is set up before the view is returned, so loading is configured before the
        // fragment is shown.
        setUpWebView(webView, url);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
