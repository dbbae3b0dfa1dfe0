/*
 * Holds a BusinessId and a Count as public fields, so callers can use the fields directly or the
 * matching getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryBannerListReq {
    public int BusinessId;
    public int Count;

    /**
     * Count is stored unchecked, so zero or negative values pass through.
     */
    public STQueryBannerListReq(int businessId, int count) {
        BusinessId = businessId;
        Count = count;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public int getCount() {
        return Count;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setCount(int count) {
        Count = count;
    }
}
