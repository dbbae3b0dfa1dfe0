/*
 * Request parameters for grabbing a red packet: the packet's secret and the room id, both set in
 * the constructor.
 */
package com.ksyun.android.ddlive.gift.model;

/***
 *
 * @Desc 抢红包请求参数
 */

public class STGrabPacketReq {
    public String RedPacketSecret;
    public int RoomId;

    public STGrabPacketReq(String redPacketSecret, int roomId) {
        RedPacketSecret = redPacketSecret;
        RoomId = roomId;
    }
}
