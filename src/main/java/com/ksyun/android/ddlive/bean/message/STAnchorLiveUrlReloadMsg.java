/*
 * Holds an old and a new domain. The fields are public, so the getters and setters are only a
 * second route to the same two values.
 */
package com.ksyun.android.ddlive.bean.message;

public class STAnchorLiveUrlReloadMsg {

    public String NewDomain;
    public String OldDomain;

    public String getNewDomain() {
        return NewDomain;
    }

    public void setNewDomain(String NewDomain) {
        this.NewDomain = NewDomain;
    }

    public String getOldDomain() {
        return OldDomain;
    }

    public void setOldDomain(String OldDomain) {
        this.OldDomain = OldDomain;
    }
}
