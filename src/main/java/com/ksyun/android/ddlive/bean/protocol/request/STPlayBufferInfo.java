package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 播放缓冲信息
 */

public class STPlayBufferInfo {
	/**
	 * Counters for one playback session; all of them start at zero until they are filled in.
	 */
	public int BufferCount; //缓冲次数
	public int BufferDuration; //缓冲时长
	public int PlayDuration; // 播放时长
	public int MaxBufferTime; //最大缓冲时长
}
