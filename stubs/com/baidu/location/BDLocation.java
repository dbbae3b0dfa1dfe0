// Stand-in for Baidu location's BDLocation: one location result.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeNone;
    String time = "";
    double latitude;
    double longitude;
    String addrStr = "";
    String city = "";
    String country = "";
    String countryCode = "";

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /** "0" for China, as Baidu reports it; otherwise the ISO code. */
    public String getCountryCode() {
        return countryCode;
    }
}
