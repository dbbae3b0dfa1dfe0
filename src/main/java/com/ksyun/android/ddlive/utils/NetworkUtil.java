/*
 * Describes the active connection as a KsyunNetworkInfo holding a type code and, for mobile links,
 * the subtype name. A separate method answers only whether any network is connected.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ksyun.android.ddlive.bean.util.KsyunNetworkInfo;

public class NetworkUtil {
	public static KsyunNetworkInfo GetNetworkType(Context context) {
		KsyunNetworkInfo ksyunNetworkInfo = new KsyunNetworkInfo();
		String strNetworkType = null;
		// Type codes are 1 for Wi-Fi, 2 to 4 by SIM operator, 5 for another operator and 6 for no
		// connection. The value stays -1 for other connected types, or for a mobile link with no
		// operator code or no telephony service.
		int strNetWorkTypeInt = -1;
		ConnectivityManager manager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				strNetWorkTypeInt = 1;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (telephonyManager != null) {
					String operateCode=telephonyManager.getSimOperator();
					if (operateCode != null) {
						// Compares the operator code string from getSimOperator, so "46001" gives
						// 3.
						if (operateCode.equals("46000")
							|| operateCode.equals("46002")
							|| operateCode.equals("46007")) {
							// China Mobile
							strNetWorkTypeInt = 2;
						} else if (operateCode.equals("46001")) {
							// China Unicom
							strNetWorkTypeInt = 3;
						} else if (operateCode.equals("46003")) {
							// China Telecom
							strNetWorkTypeInt = 4;
						} else {
							strNetWorkTypeInt = 5;
						}
					} else {
						strNetWorkTypeInt =-1;
					}
				}
				// The standard is set for every mobile link, even with an unknown operator, and
				// stays null otherwise.
				strNetworkType = networkInfo.getSubtypeName();
			}
		} else {
			strNetWorkTypeInt = 6;
		}
		ksyunNetworkInfo.setType(strNetWorkTypeInt);
		ksyunNetworkInfo.setStandard(strNetworkType);
		return ksyunNetworkInfo;
		}

	/**
	 * True when an active network is connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null context or missing service yields false instead of failing.
		NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
