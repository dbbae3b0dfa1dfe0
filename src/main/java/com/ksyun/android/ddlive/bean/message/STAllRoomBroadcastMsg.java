/*
 * Carries a broadcast's text, a business id and a JSON string, ExtraMsg. getExtraMsgModel parses
 * that string into the nested RedPacketMsg, which holds a play URL, an embedded gift message and
 * an anchor id.
 */
package com.ksyun.android.ddlive.bean.message;

import com.ksyun.android.ddlive.utils.GsonUtil;

public class STAllRoomBroadcastMsg {
    public String Text;
    public int BusinessId;
    public String ExtraMsg;

    /**
     * Parses ExtraMsg again through GsonUtil on every call and returns the new object, without
     * storing it in ExtraMsgModel.
     */
    public RedPacketMsg getExtraMsgModel() {
        return GsonUtil.json2Bean(ExtraMsg, RedPacketMsg.class);
    }

    @Override
    public String toString() {
        // Prints the ExtraMsgModel field as it stands and does not parse ExtraMsg to fill it.
        return "STAllRoomBroadcastMsg{" +
                "Text='" + Text + '\'' +
                ", BusinessId=" + BusinessId +
                ", ExtraMsg='" + ExtraMsg + '\'' +
                ", ExtraMsgModel=" + ExtraMsgModel +
                '}';
    }

    private RedPacketMsg ExtraMsgModel;

    public static class RedPacketMsg {
        public String HdlPlayUrl;
        public STGiftMsg GiftMsg;
        public int AnchorOpenId;

        /**
         * Takes the room id from the nested GiftMsg, not from this class's own RoomId field, so
         * GiftMsg must be set or a NullPointerException follows.
         */
        public int getRoomId() {
            return GiftMsg.getRoomId();
        }

        @Override
        public String toString() {
            // The output labels AnchorOpenId as OpenId.
            return "RedPacketMsg{" +
                    "HdlPlayUrl='" + HdlPlayUrl + '\'' +
                    ", GiftMsg=" + GiftMsg +
                    ", OpenId=" + AnchorOpenId +
                    '}';
        }

        private int RoomId;
    }
}
