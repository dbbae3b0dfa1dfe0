/*
 * Plain holder for a network's integer type and standard string, reachable both as public fields
 * and through getters and setters.
 */
package com.ksyun.android.ddlive.bean.util;

public class KsyunNetworkInfo {
	
    public int type;
	public String standard;
	
	public String getStandard() {
		return standard;
	}
	
	public int getType() {
		return type;
	}
	
    public void setStandard(String standard) {
		this.standard = standard;
    }
	
	public void setType(int type) {
		this.type = type;
	}

}
