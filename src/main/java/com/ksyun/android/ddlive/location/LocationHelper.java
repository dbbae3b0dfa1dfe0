/*
 * Runs a Baidu location fix held in static state. startLocation builds a fresh client and
 * listener, stopping any previous ones, then starts the client. The listener stores the city, or
 * the country when the country code is not "0", in both UserInfoManager and preferences under
 * user_location. It stops the client after the first usable fix. Only one client is held at a
 * time, shared by all callers.
 */
package com.ksyun.android.ddlive.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

public class LocationHelper {
    private static LocationClient client = null;
    private static BdLocationListener listener = null;

    /**
     * stop location
     */
    public static void stopLocation() {
        // The client reference stays non-null after stopping, so a later call repeats stop and
        // unregister on the same objects.
        if (client != null) {
            client.stop();
            client.unRegisterLocationListener(listener);
            LogUtil.d("MyBdLocation", "stopLocation");
        }
    }

    /**
     * start location
     */
    public static void startLocation(Context context) {
        // initClient replaces any earlier client first, so each call begins a new locating session
        // with new options.
        initClient(context);
        if (client.isStarted()) {
            LogUtil.d("MyBdLocation", "mLocationClient started");
            client.requestLocation();
        } else {
            LogUtil.d("MyBdLocation", "startLocation");
            client.start();
        }
    }

    /**
     * init location client
     *
     * @param context
     */
    private static void initClient(Context context) {
        // The previous client is stopped and its listener unregistered before the static
        // references are overwritten, so the old client no longer delivers results.
        stopLocation();
        client = new LocationClient(context);
        listener = new BdLocationListener();
        //设置定为信息结果类型
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置百度经纬度坐标系格式
        option.setScanSpan(30 * 1000);//设置发起定位请求的间隔时间为30秒
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(false);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(false);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(false);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);//设置定位SDK内部是否启用“通知被杀死”的功能。
        option.SetIgnoreCacheException(false);//设置是否手机Crash信息，默认收集
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果，默认需要
        client.setLocOption(option);
        client.registerLocationListener(listener);
    }

    /**
     * location listener
     */
    private static class BdLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtil.d("MyBdLocation", bdLocation.getTime() +
                    ";定位结果--->>"
                    + "LocType:" + bdLocation.getLocType()
                    + ";纬度：" + bdLocation.getLatitude()
                    + ";经度：" + bdLocation.getLongitude()
                    + "；位置：" + bdLocation.getAddrStr()
                    + "；城市：" + bdLocation.getCity());
            // Only GPS, network and offline results count as a fix. Any other type leaves the
            // client running, so it tries again on the 30-second scan span.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation ||
                    bdLocation.getLocType() == BDLocation.TypeNetWorkLocation ||
                    bdLocation.getLocType() == BDLocation.TypeOffLineLocation
                    ) {
                // A country code of "0" stores the city as the user position; any other code
                // stores the country name instead.
                if (bdLocation.getCountryCode().equals("0")) {
                    UserInfoManager.setUserPosition(bdLocation.getCity());
                    PreferencesUtil.putString("user_location", bdLocation.getCity());
                } else {
                    UserInfoManager.setUserPosition(bdLocation.getCountry());
                    PreferencesUtil.putString("user_location", bdLocation.getCountry());
                }
                // Stopping after the first usable fix means the 30-second scan span produces no
                // further updates in that session.
                stopLocation();
            }
        }
    }
}
