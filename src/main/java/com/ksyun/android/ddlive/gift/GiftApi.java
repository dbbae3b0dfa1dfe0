/*
 * Static wrappers for the gift and red-packet endpoints. Each one builds a request object from its
 * arguments and passes it to exeRequestWithCookie from BaseModelApi, together with an endpoint
 * path, the caller's tag and the callback, so results arrive only through the callback.
 */
package com.ksyun.android.ddlive.gift;

import com.ksyun.android.ddlive.bean.protocol.request.QueryGiftListReq;
import com.ksyun.android.ddlive.bean.protocol.request.SendGiftReq;
import com.ksyun.android.ddlive.gift.model.STGrabPacketReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;

public class GiftApi extends BaseModelApi
{
    /**
     * roomId is sent as given alongside redPacketSecret; no range check is done here.
     */
    public static void grabRedPacket(String tag, String redPacketSecret,
                                     int roomId, ResponseCallback callback)
    {

        STGrabPacketReq req = new STGrabPacketReq(redPacketSecret, roomId);
        exeRequestWithCookie(
                "/redpacket/grabpacket", tag, req, callback);
    }

    /**
     * The request object is built with no arguments; GiftManager.refreshGiftList uses this call
     * and passes the parsed gift list on to its list handling.
     */
    public static void queryGiftList(String tag, ResponseCallback callback)
    {
        QueryGiftListReq req = new QueryGiftListReq();
        exeRequestWithCookie("/gift/querygiftlist", tag,
                req, callback);
    }

    /**
     * giftId, giftNum and destOpenId are passed into SendGiftReq as given, with no validation.
     */
    public static void sendGift(String tag, int giftId, int giftNum,
                                int destOpenId, ResponseCallback callback)
    {
        SendGiftReq req = new SendGiftReq(giftId, giftNum, destOpenId);
        exeRequestWithCookie("/gift/sendgift", tag, req,
                callback);
    }


}
