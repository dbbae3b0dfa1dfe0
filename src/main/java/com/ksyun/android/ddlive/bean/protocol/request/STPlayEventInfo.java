package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 播放事件
 */

public class STPlayEventInfo {
	/**
	 * Report of a single playback attempt; the nested info objects stay null unless they are
	 * assigned.
	 */
	public boolean PlayStatus; // 播放状态
	public String Url; //播放地址
	public String Domain; //播放域名
	public STPlayBufferInfo PlayBufferInfo; //播放缓冲信息
	public STPlaySpeedInfo PlaySpeedInfo; //播放加载信息
	public int ExtraCode; //额外状态码
	public int ErrorCode; //错误码
}
