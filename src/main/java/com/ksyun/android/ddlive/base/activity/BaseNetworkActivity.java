package com.ksyun.android.ddlive.base.activity;

/**
 * Activity that reacts to network changes: the EventBus network events of BaseEventActivity reach
 * its onShowNetworkConnectUI / onShowNetworkDisconnectUI.
 */
public abstract class BaseNetworkActivity extends BaseEventActivity {
}
