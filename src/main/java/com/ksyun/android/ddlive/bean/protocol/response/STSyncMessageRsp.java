/*
 * Models a message sync response as a tree. The outer object holds a more-messages flag, a
 * snapshot string and a list of MsgListBean entries. Each entry may hold a RemindMsgBean, which
 * may in turn hold a SystemMsgBean with text and an importance value. Every level is a plain
 * holder whose getters return references unchanged, so any nested getter can return null. Callers
 * walking from getMsgList down to getText must check each step.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * 获取通知消息
 *
 */

public class STSyncMessageRsp {

    private boolean MoreMsg;
    private String Snapshot;
    private List<MsgListBean> MsgList;

    public List<MsgListBean> getMsgList() {
        return MsgList;
    }

    public void setMsgList(List<MsgListBean> MsgList) {
        this.MsgList = MsgList;
    }

    public boolean isMoreMsg() {
        return MoreMsg;
    }

    public void setMoreMsg(boolean MoreMsg) {
        this.MoreMsg = MoreMsg;
    }

    public String getSnapshot() {
        return Snapshot;
    }

    public void setSnapshot(String Snapshot) {
        this.Snapshot = Snapshot;
    }

    public static class MsgListBean {

        private int MessageType;
        /**
         * No is a String and Time an int here, the reverse of the types in STSyncMessage.
         * SyncMessageList also uses a long for No, so values cannot be moved between these classes
         * without conversion.
         */
        private String No;
        private RemindMsgBean RemindMsg;
        private int Time;

        public int getMessageType() {
            return MessageType;
        }

        public void setMessageType(int MessageType) {
            this.MessageType = MessageType;
        }

        public String getNo() {
            return No;
        }

        public void setNo(String No) {
            this.No = No;
        }

        public RemindMsgBean getRemindMsg() {
            return RemindMsg;
        }

        public void setRemindMsg(RemindMsgBean RemindMsg) {
            this.RemindMsg = RemindMsg;
        }

        public int getTime() {
            return Time;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }

        public static class RemindMsgBean {

            /**
             * RemindMsgType is a plain int that is not checked against SystemMsg, so a type can be
             * set while SystemMsg is still null, and the reverse.
             */
            private int RemindMsgType;
            private SystemMsgBean SystemMsg;

            public int getRemindMsgType() {
                return RemindMsgType;
            }

            public void setRemindMsgType(int RemindMsgType) {
                this.RemindMsgType = RemindMsgType;
            }

            public SystemMsgBean getSystemMsg() {
                return SystemMsg;
            }

            public void setSystemMsg(SystemMsgBean SystemMsg) {
                this.SystemMsg = SystemMsg;
            }

            public static class SystemMsgBean {

                private String Text;
                private int Importancy;

                public String getText() {
                    return Text;
                }

                public void setText(String Text) {
                    this.Text = Text;
                }

                public int getImportancy() {
                    return Importancy;
                }

                public void setImportancy(int Importancy) {
                    this.Importancy = Importancy;
                }
            }
        }
    }
}
