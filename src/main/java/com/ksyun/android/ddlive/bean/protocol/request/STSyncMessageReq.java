/*
 * Holds a sync Type code and a snapshot string as public fields with getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STSyncMessageReq {
	public int Type; // 类型 1：启动时同步；2：异常链接时同步
	public String NativeSnapshot; //前端存储快照Snapshot，gzip压缩以后在base64的结果


	/**
	 * Stores the snapshot string exactly as passed, so any compression or encoding must be done by
	 * the caller beforehand.
	 */
	public STSyncMessageReq(int type, String nativeSnapshot) {
		Type = type;
		NativeSnapshot = nativeSnapshot;
	}

	public String getNativeSnapshot() {
		return NativeSnapshot;
	}

	public int getType() {
		return Type;
	}

	public void setNativeSnapshot(String nativeSnapshot) {
		NativeSnapshot = nativeSnapshot;
	}

	public void setType(int type) {
		Type = type;
	}
}
