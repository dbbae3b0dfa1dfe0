package com.ksyun.android.ddlive.dao.api;

import android.util.Log;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.util.List;

/**
 * Static helpers for the cached user blacklist, keyed by open id.
 */
public class BlackListCacheApi {
	public static void addUserInBlackList(UserBlackListInfo userBlackListInfo) {
		// Checks first so an open id already present is logged and not saved a second time.
		if (!isInUserBlackList(userBlackListInfo.getOpenId())) {
			OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObject(userBlackListInfo);
		} else {
			Log.e("LogUtil", "UserBlackListInfo already exists");
		}
	}
	public static List<UserBlackListInfo> getUserBlackList() {
		List<UserBlackListInfo> list = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).readObjects(UserBlackListInfo.class);
		// Empty table returns null rather than an empty list.
		if (list.size() <= 0) {
			return null;
		}
		return list;
	}

	public static boolean isInUserBlackList(long openId) {
		return OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).query(UserBlackListInfo.class, openId) != null;
	}

	/**
	 * Deletes by open id only when a row exists; otherwise it just logs and does nothing.
	 */
	public static void removeUserInBlackListIfExist(long openId) {
		if (isInUserBlackList(openId)) {
			OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).delete(UserBlackListInfo.class, openId);

		} else {
			Log.e("LogUtil", "Target userBlackListInfo not exist");
		}
	}

	/**
	 * Adds to the existing rows; nothing is cleared first, unlike deleteAllUserBlackList.
	 */
	public static void saveUserBlackList(List<UserBlackListInfo> userBlackListInfos) {
		OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(userBlackListInfos);
	}

	public static void deleteAllUserBlackList() {
		OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(UserBlackListInfo.class);
	}
}
