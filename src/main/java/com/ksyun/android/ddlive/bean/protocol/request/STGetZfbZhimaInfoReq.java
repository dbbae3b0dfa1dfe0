/*
 * Holds a TrueName and an IDCard string, set by the constructor and read or replaced through
 * getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STGetZfbZhimaInfoReq {
	private String TrueName;
	private String IDCard;

	/**
	 * Stores both strings as given; null or empty values are not rejected.
	 */
	public STGetZfbZhimaInfoReq(String trueName, String IDCard) {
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
