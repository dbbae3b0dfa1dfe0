package com.ksyun.android.ddlive.push;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.PushMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drops push messages delivered more than once.
 */
public class KsyPushTaskEventUtil {

    private KsyPushTaskEventUtil() {
    }

    /**
     * True when a message with the same serial number ("No") was handled before; otherwise the
     * number is stored in the push cache and false is returned. A message without a readable "No"
     * cannot be matched and counts as new.
     */
    public static boolean judgePushMsgIsExist(Context context, String message) {
        try {
            JSONObject json = new JSONObject(message);
            // getLong throws JSONException when "No" is absent or not a number, which lands in the
            // catch and counts the message as new.
            long no = json.getLong("No");
            // optInt gives 0 when MessageType is absent.
            int type = json.optInt("MessageType");
            // A message counts as a duplicate exactly when the cache refuses to add it.
            return !PushMsgCacheApi.addPushMsgItemInList(context, new PushMsg(no, type));
        } catch (JSONException e) {
            return false;
        }
    }
}
