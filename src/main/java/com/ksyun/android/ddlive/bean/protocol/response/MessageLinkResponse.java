/*
 * Holds one batch of synced messages, with a flag for whether more remain and a snapshot string.
 * getMessageList and setMessageList read and write the MsgList field even though their names
 * differ from it.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

public class MessageLinkResponse {
    public ArrayList<SyncMessageList> MsgList;
    public boolean MoreMsg;
    public String Snapshot;

    public ArrayList<SyncMessageList> getMessageList() {
        return MsgList;
    }

    public String getSnapshot() {
        return Snapshot;
    }

    public boolean isMoreMsg() {
        return MoreMsg;
    }

    public void setMessageList(ArrayList<SyncMessageList> messageList) {
        MsgList = messageList;
    }

    public void setMoreMsg(boolean moreMsg) {
        MoreMsg = moreMsg;
    }

    public void setSnapshot(String snapshot) {
        Snapshot = snapshot;
    }
}
