package com.ksyun.android.ddlive.dao.api;

import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.util.List;

public class ChatRoomRuleMsgCacheApi {
	public static List<ChatRoomRuleMsg> getChatRoomRuleMsgList() {
		List<ChatRoomRuleMsg> list = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).readObjects(ChatRoomRuleMsg.class);
		// Empty table returns null rather than an empty list.
		if (list.size() <= 0) {
			return null;
		}

		return list;
	}

	/**
	 * Single mode appends to the stored rules; otherwise the table is cleared first so the list
	 * fully replaces it.
	 */
	public static void saveChatRoomRuleMsgList(List<ChatRoomRuleMsg> chatRoomRuleMsgs, boolean isSingleMode) {
		if (isSingleMode) {
			OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(chatRoomRuleMsgs);
			return;

		} else {
			OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(ChatRoomRuleMsg.class);
			OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(chatRoomRuleMsgs);
		}
	}

	public static void deleteData() {
		OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(ChatRoomRuleMsg.class);
	}

}
