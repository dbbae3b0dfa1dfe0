package com.ksyun.android.ddlive.dao.api;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.PushMsgConfig;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.base.BaseDbApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.util.List;

/**
 * Per-user and global switches for push notifications; a stored PushMsgConfig row means
 * notifications from that open id are turned off.
 */
public class NotifyCacheApi extends BaseDbApi {

	/**
	 * Value written into isRemind when a user has turned notifications off.
	 */
	public static final boolean IS_NO_REMIND = false;

	/**
	 * Marks each followed anchor whose open id has a disabled row as not-reminded; the input list
	 * is changed in place and also returned. Other entries keep their isRemind value.
	 */
	public static List<RelationLisResponse.AnchorRelationUserInfo> checkFollowingNotifyConfig(List<RelationLisResponse.AnchorRelationUserInfo> anchorRelationUserInfos) {
		List<PushMsgConfig> list = getDisableNotifyList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				long openId = list.get(i).getOpenId();
				for (int j = 0; j < anchorRelationUserInfos.size(); j++) {
					RelationLisResponse.AnchorRelationUserInfo anchorRelationUserInfo = anchorRelationUserInfos.get(j);
					if (anchorRelationUserInfo.getOpenId() == openId) {
						anchorRelationUserInfo.setIsRemind(IS_NO_REMIND);
						// Stops at the first anchor with that open id, so a duplicate open id
						// later in the list is left unchanged.
						break;
					}
				}
			}
		}
		return anchorRelationUserInfos;
	}

	/**
	 * The int open id is widened to long for the stored key.
	 */
	public static void disableFollowingNotify(int openId) {
		PushMsgConfig pushMsgConfig = new PushMsgConfig(Long.valueOf(openId), IS_NO_REMIND);
		OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObject(pushMsgConfig);
	}

	public static void enableFollowingNotify(int openId) {
		// Only deletes when a disabled row exists, so enabling an already enabled user does
		// nothing.
		if (isFollowingDisableNotify(openId)) {
			PushMsgConfig pushMsgConfig = new PushMsgConfig(Long.valueOf(openId), IS_NO_REMIND);
			OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).delete(pushMsgConfig);
		}
	}

	private static List<PushMsgConfig> getDisableNotifyList() {
		List<PushMsgConfig> list = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).readObjects(PushMsgConfig.class);
		// Empty table returns null; checkFollowingNotifyConfig relies on that to skip its loop.
		if (list.size() <= 0) {
			return null;
		}

		return list;
	}

	public static boolean isDisableToShownPushMsg(Context context, String pushMsgConfiKey) {
		// A missing preference counts as enabled, so it returns false until the key is set to
		// false.
		boolean enablePushMsg = PreferencesUtil.getBoolean(context, pushMsgConfiKey, true);
		if (!enablePushMsg) {
			return true;
		}
		return false;
	}

	/**
	 * The global preference wins; the per-user row is only checked when the preference is on.
	 */
	public static boolean isDisableToShownPushMsg(Context context, int openId, String pushMsgConfiKey) {
		boolean enablePushMsg = PreferencesUtil.getBoolean(context, pushMsgConfiKey, true);
		if (!enablePushMsg) {
			return true;
		}
		return isFollowingDisableNotify(openId);
	}

	public static boolean isFollowingDisableNotify(int openId) {
		return OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).query(PushMsgConfig.class, openId) != null;
	}

}
