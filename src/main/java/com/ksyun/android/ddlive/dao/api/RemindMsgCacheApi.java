package com.ksyun.android.ddlive.dao.api;

import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.RemindMsgDao;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * Reminder messages split by remind type: type 14 is a start-live message, every other value is
 * not.
 */
public class RemindMsgCacheApi {
    public static final int REMIND_TYPE_START_LIVE_MSG = 14;

    public static List<RemindMsg> getNotStartLiveMsgList() {
        // Property notEq(14) selects rows whose remind type is not 14; empty result becomes null.
        List<RemindMsg> list = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).queryItems(RemindMsg.class, RemindMsgDao.Properties.Remind_type.notEq(REMIND_TYPE_START_LIVE_MSG));
        if (list.size() <= 0) {
            return null;
        }
        return list;
    }

    public static List<RemindMsg> getStartLiveMsgList() {
        // Property eq(14) selects rows with remind type 14; empty result becomes null.
        List<RemindMsg> list = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).queryItems(RemindMsg.class, RemindMsgDao.Properties.Remind_type.eq(REMIND_TYPE_START_LIVE_MSG));
        if (list.size() <= 0) {
            return null;
        }

        return list;
    }

    /**
     * Returns the time of the newest message of the given type; the date is replaced by "today" when it is the current day.
     */
    public static String getMsgLatestTime(int type) {
        // Type 1 is non-start-live, type 2 is start-live; any other type returns "".
        List<RemindMsg> list = null;
        if (type == 1) {
            list = getNotStartLiveMsgList();
        }
        if (type == 2) {
            list = getStartLiveMsgList();
        }
        String lastTime = "";
        if (list != null && list.size() > 0) {
            // Uses the first row returned by the query as the latest; no ordering is applied here.
            lastTime = Utils.TimeStampToString(list.get(0).getTime());
						String localTime = Utils.TimeStampToString(System.currentTimeMillis());
						// Assumes the formatted string starts with a 10-character date and has the
						// time from index 11; e.g. "2000-01-01 08:30" becomes "今天 08:30" on that
						// day.
						String last = lastTime.substring(0, 10);
						String local = localTime.substring(0, 10);
						if (last.equals(local)) {
							lastTime = "今天 " + lastTime.substring(11);
						}
					}
        return lastTime;
    }

    public static int getMsgUnreadNumByType(int type) {
        List<RemindMsg> list = null;
        if (type == 1) {
            list = getNotStartLiveMsgList();
        }
        if (type == 2) {
            list = getStartLiveMsgList();
        }
        // Counts rows whose has_read is false; unknown types and empty tables give 0.
        int num = 0;
        if (list != null) {
            for (RemindMsg msg : list) {
                if (!msg.getHas_read()) {
                    num++;
                }
            }
        }
        return num;
    }

    public static int getAlUnreadMsgNum() {
        return getMsgUnreadNumByType(1) + getMsgUnreadNumByType(2);
    }
    /**
     * Passes the instant-messaging total unread count straight through to callback, on both
     * success and error.
     */
    public static void getAllUnreadMsgNumFromRongY(final RongIMClient.ResultCallback<Integer> callback) {
       PrivateLetterApi.getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
           @Override
           public void onSuccess(Integer integer) {
               callback.onSuccess(integer);
           }

           @Override
           public void onError(RongIMClient.ErrorCode errorCode) {
               callback.onError(errorCode);
           }
       });
    }

    public static void setRemindMsgHasReadStatus(long id, boolean isRead) {
        // Assumes a row with this id exists; a null result fails on the next line.
        RemindMsg msg = (RemindMsg) OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).query(RemindMsg.class, id);
        msg.setHas_read(isRead);
        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObject(msg);
    }

    public static void setRemindMsgIsNewStatus(long id, boolean isNew) {
        RemindMsg msg = (RemindMsg) OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).query(RemindMsg.class, id);
        msg.setIs_new(isNew);
        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObject(msg);
    }

    /**
     * Single mode appends; otherwise every reminder of any type is deleted before the new list is
     * saved.
     */
    public static void saveRemindMsgList(List<RemindMsg> remindMsgs, boolean isSingleMode) {
        if (isSingleMode) {
            OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(remindMsgs);
            return;
        } else {
            OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(RemindMsg.class);
            OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(remindMsgs);
        }
    }

    /**
     * Updates the given objects in memory, then saves them all in one batch.
     */
    public static void setRemindMsgListHasReadStatus(List<RemindMsg> list, boolean isRead) {
        for (RemindMsg remindMsg : list) {
            remindMsg.setHas_read(isRead);
        }
        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(list);
        return;
    }

    public static void setRemindMsgListIsNewStatus(List<RemindMsg> list, boolean isNew) {
        for (RemindMsg remindMsg : list) {
            remindMsg.setIs_new(isNew);
        }
        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(list);
        return;
    }

  /**
   * Does nothing when there are no non-start-live messages, because the list is null.
   */
  public static void setNotStartLiveMsgListAllHasReaded() {
    List<RemindMsg> list = getNotStartLiveMsgList();
    if (list != null) {
      for (RemindMsg remindMsg : list) {
        remindMsg.setHas_read(true);
      }
      OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(list);
    }
  }

  public static void setStartLiveMsgListAllHasReaded(){
    List<RemindMsg> list = getStartLiveMsgList();
    if (list != null) {
      for (RemindMsg remindMsg : list) {
        remindMsg.setHas_read(true);
      }
      OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).saveObjects(list);
    }
  }

  public static void deleteAllMsgList(){
    OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).deleteAllObject(RemindMsg.class);
  }

}
