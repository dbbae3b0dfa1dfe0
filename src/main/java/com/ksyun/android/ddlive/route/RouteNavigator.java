/*
 * Declares a single navigate operation taking a URI string and a RouteCallback.
 */
package com.ksyun.android.ddlive.route;

public interface RouteNavigator {
    void navigate(String uri, RouteCallback callback);
}
