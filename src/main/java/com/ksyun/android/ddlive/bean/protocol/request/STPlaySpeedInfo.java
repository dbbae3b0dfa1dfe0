/*
 * Groups three int delay values as public fields, with no methods.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STPlaySpeedInfo {
	public int FirstVideoFrameDelay;
	public int FirstAudioFrameDelay;
	public int FirstNetworkPackageDelay;
}
