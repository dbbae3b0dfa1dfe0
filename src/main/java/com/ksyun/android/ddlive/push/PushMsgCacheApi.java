/*
 * Static helpers over OrmPersistManager that store PushMsg records keyed by their serial number.
 * Adding a record first queries by that number and saves only when nothing is found. Listing
 * returns null instead of an empty list.
 */
package com.ksyun.android.ddlive.push;

import android.content.Context;
import android.util.Log;

import com.ksyun.android.ddlive.bean.business.PushMsg;
import com.ksyun.android.ddlive.dao.OrmPersistManager;

import java.util.List;

/**
 * 缓存push消息相关 API
 */
public class PushMsgCacheApi {

    /**
     * 新增一条通知
     */
    public static boolean addPushMsgItemInList(Context context, PushMsg pushMsg) {
        // Deduplicates on getNo. Adding a message numbered 42 twice saves it the first time and
        // returns true, then logs and returns false the second time.
        if (!isInPushMsgList(context, pushMsg.getNo())){ // push消息不存在缓存中
            OrmPersistManager.getInstance(context).saveObject(pushMsg);
            return true;
        }else{ // 存在缓存中
            // 当前提示信息
            Log.e("LogUtil", "PushMsg already exists ,will be ignored");
            return false;
        }
    }

    /**
     * 获取推送列表
     */
    public static List<PushMsg> getPushMsgList(Context context) {
        List<PushMsg> pushMsgList = OrmPersistManager.getInstance(context).readObjects(PushMsg.class);
        // An empty store yields null, so callers must null-check rather than iterate.
        if (pushMsgList.size() <= 0) {
            return null;
        } else {
            return pushMsgList;
        }
    }

    /**
     * 判断推送消息是否在列表里存在
     *
     * @param no      消息流水号
     * @return 是否存在
     */
    private static boolean isInPushMsgList(Context context, long no) {
        // Looks up the serial number as the record key; any non-null hit counts as present.
        PushMsg pushMsg = (PushMsg) OrmPersistManager.getInstance(context).query(PushMsg.class, no);
        if (pushMsg != null) {
            return true;
        } else {
            return false;
        }
    }

}
