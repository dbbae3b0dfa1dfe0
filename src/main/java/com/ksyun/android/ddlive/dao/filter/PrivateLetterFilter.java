/*
 * Builds the private-letter list from a conversation list. System conversations are put at the
 * front, and private conversations go after them in input order. Conversations are dropped if
 * their sender id is "0", if they are of another type, or if they are private with a sender id
 * shorter than two characters. filterPrivateMsg applies the same "0" sender test to a single
 * message.
 */
package com.ksyun.android.ddlive.dao.filter;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 过滤出我的私信列表
 *
 * @see Conversation
 */
public class PrivateLetterFilter {
    public final static int FRIEND = 0;
    public final static int STRANGER = 1;

    public static List<Conversation> mFriendList;
    public static List<Conversation> mStrangerList;

    /**
     * 从全部会话列表中筛选出私信列表
     *
     * @param list
     * @param type
     * @return 返回值可能为null
     */
    public static List<Conversation> filterForPrivateLetter(List<Conversation> list, int type) {
        // Passes the list through the conversation filter unchanged, so null or empty input gives
        // null.
        return filterTheNewConveresationList(list);
    }

    /**
     * 判断消息是否来自私信、系统消息
     *
     * @param msg
     * @return
     */
    public static Boolean filterPrivateMsg(Message msg) {
        // False for a null message or a sender id of exactly "0", true otherwise.
        return msg != null && !msg.getSenderUserId().equals("0");
    }

    /**
     * 筛选出新的会话列表
     *
     * @param list
     * @return 返回值可能为null
     */
    private static List<Conversation> filterTheNewConveresationList(List<Conversation> list) {
        List<Conversation> resultList = new ArrayList<Conversation>();
        if (list != null && list.size() > 0) {
            /**
             * 系统消息放在前面以同其他私信有所区分
             */
            Collections.reverse(resultList);
            for (Conversation conversation : list) {
                // Sender "0" is excluded before the type is checked, whatever the type.
                if (!conversation.getSenderUserId().equals("0")) {
                    if (conversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
                        // Prepending puts system conversations ahead of private ones, in reverse
                        // input order: input S1, P, S2 yields S2, S1, P.
                        resultList.add(0, conversation);
                    } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                        if (!isIdBelow10(conversation.getSenderUserId())) {
                            resultList.add(conversation);
                        }
                    }
                }
            }
        } else {
            // Null rather than an empty list, so callers must check before iterating.
            resultList = null;
        }
        return resultList;
    }

    private static boolean isIdBelow10(String senderId) {
        // Judges by string length only, with no numeric parse: "9" counts as below 10, "10" does
        // not.
        return senderId.length() < 2;
    }

    /**
     * 获取自身的用户id
     *
     * @return
     */
    private static String getMySelfId() {
        return String.valueOf(UserInfoManager.getUserInfo().getUserId());
    }

    /**
     * 不筛选好友
     *
     * @param conversation
     * @return
     */
    private static boolean isFriendFilter(Conversation conversation) {
        return true;
    }


}
