package com.ksyun.example.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ksyun.android.ddlive.pay.FinancialManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The host's WeChat pay result screen: WeChat answers a pay request by starting
 * {@code <app package>.wxapi.WXPayEntryActivity}, which every host app must hold; this one hands
 * the result on to the SDK's FinancialManager, which checks the order with the server.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handled at creation and on every new intent, since WeChat may deliver to an instance
        // that already exists.
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the latest intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // With no WeChat API set up, or an intent it does not recognise, no callback will come, so
        // the screen closes at once.
        if (FinancialManager.getInstance().msgApi == null
                || !FinancialManager.getInstance().msgApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses go on to FinancialManager; other responses just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            FinancialManager.getInstance().onWxPayResp(resp);
        }
        finish();
    }
}
