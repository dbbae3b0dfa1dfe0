package com.ksyun.android.ddlive.dao.api;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.util.List;

/**
 * Static helpers over the ORM store for cached banner entries; every call goes through the
 * application-wide context.
 */
public class BannerCacheApi {

    public static List<STBannerInfo> getBannerList() {
        List<STBannerInfo> list = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).readObjects(STBannerInfo.class);
        // An empty table yields null, not an empty list, so callers must null-check.
        if (list.size() <= 0) {
            return null;
        }

        return list;
    }

    public static boolean isInBannerList(long key) {
        return OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).query(STBannerInfo.class, key) != null;

    }

}
