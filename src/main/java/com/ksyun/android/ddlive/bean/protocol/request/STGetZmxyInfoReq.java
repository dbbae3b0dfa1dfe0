/*
 * Holds a TrueName and an IDCard string, with the same fields and accessors as
 * STGetZfbZhimaInfoReq but as a separate type.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 获取芝麻分实体
 */

public class STGetZmxyInfoReq {
	private String TrueName;
	private String IDCard;

	/**
	 * Stores both values without checks, so null passes through.
	 */
	public STGetZmxyInfoReq(String trueName, String IDCard) {
		TrueName = trueName;
		this.IDCard = IDCard;
	}

	public String getIDCard() {
		return IDCard;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setIDCard(String IDCard) {
		this.IDCard = IDCard;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
}
