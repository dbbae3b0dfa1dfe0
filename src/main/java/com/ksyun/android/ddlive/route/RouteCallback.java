/*
 * Declares an empty callback interface, passed to RouteNavigator.navigate.
 */
package com.ksyun.android.ddlive.route;

public interface RouteCallback {
}
