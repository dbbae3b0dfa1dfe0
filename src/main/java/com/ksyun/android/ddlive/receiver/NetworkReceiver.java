package com.ksyun.android.ddlive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Maps Wi-Fi and mobile network state to an EventNetwork code: 1 mobile only, 2 neither connected,
 * 0 Wi-Fi connected; any other combination posts nothing.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager conn
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = null;
        if (conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }
        NetworkInfo.State gprs = null;
        if (conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }

        // Code 1 needs both network types present; a device without a mobile network info gets
        // code 2 when Wi-Fi is not connected, and 0 when it is.
        if(wifi != null && gprs != null &&
                NetworkInfo.State.CONNECTED != wifi &&
                NetworkInfo.State.CONNECTED == gprs){//mobile connected, wifi not
            EventBus.getDefault().post(new KsyunEventBus.EventNetwork(1));
        }else if(wifi != null &&
                NetworkInfo.State.CONNECTED != wifi &&
                NetworkInfo.State.CONNECTED != gprs){//neither wifi nor mobile connected
            EventBus.getDefault().post(new KsyunEventBus.EventNetwork(2));
        }else if(wifi != null && NetworkInfo.State.CONNECTED == wifi){//wifi connected
            EventBus.getDefault().post(new KsyunEventBus.EventNetwork(0));
        }
    }
}
