// Stand-in for Baidu location's LocationClient (a location device): each start() or
// requestLocation() delivers one BDLocation to the listeners on the main looper, built from the
// newest last known fix of Android's LocationManager (address from Geocoder when it has one), or
// a "no result" location (TypeNone, empty strings) when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            requestLocation();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Returns 0 when a result is on its way, 6 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        // Looked up off the main thread (the geocoder may block), delivered on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started) {
                            for (BDLocationListener l : new ArrayList<>(listeners)) {
                                l.onReceiveLocation(location);
                            }
                        }
                    }
                });
            }
        }, "LocationClient").start();
        return 0;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                try {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException e) {
                    // no location permission: this provider gives nothing
                }
            }
        }
        if (best == null) {
            return result;
        }
        String provider = best.getProvider();
        result.locType = LocationManager.GPS_PROVIDER.equals(provider) ? BDLocation.TypeGpsLocation
                : LocationManager.NETWORK_PROVIDER.equals(provider) ? BDLocation.TypeNetWorkLocation
                : BDLocation.TypeOffLineLocation;
        // Android's coordinates are passed on unconverted; Baidu's client converts them to the
        // option's coordinate type, GCJ-02 unless set.
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.addrStr = a.getAddressLine(0) == null ? "" : a.getAddressLine(0);
                    result.city = a.getLocality() == null ? "" : a.getLocality();
                    result.country = a.getCountryName() == null ? "" : a.getCountryName();
                    String code = a.getCountryCode() == null ? "" : a.getCountryCode();
                    result.countryCode = "CN".equals(code) ? "0" : code;
                }
            } catch (Exception e) {
                // no geocoder service: coordinates only
            }
        }
        return result;
    }
}
