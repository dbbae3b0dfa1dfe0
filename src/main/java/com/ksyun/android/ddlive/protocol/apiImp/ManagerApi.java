/*
 * Sends room manager requests: changing a user's manager status, listing a room's managers, and
 * checking one user. Each method wraps its ids in a request object and sends it with the cookie
 * through exeRequestWithCookie.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STOperRoomManagerReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryRoomManagerListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryRoomUserIsManagerReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IManagerApi;

public class ManagerApi extends BaseModelApi implements IManagerApi {

    @Override
    public void OperRoomManager(String sCookie, int nRoomId, int nOpenId, int nOper, ResponseCallback responseCallback) {
        // nOper is sent as given; its values are not checked here.
        exeRequestWithCookie("/room/operroommanager", sCookie, new STOperRoomManagerReq(nRoomId, nOpenId, nOper), responseCallback);
    }

    @Override
    public void queryManagerList(String sCookie, int nRoomId, ResponseCallback responseCallback) {
        // Only the room id goes into the request body.
        exeRequestWithCookie("/room/queryroommanagerlist", sCookie, new STQueryRoomManagerListReq(nRoomId), responseCallback);

    }

    @Override
    public void queryRoomUserIsManager(String sCookie, int nRoomId, int nUserId, ResponseCallback responseCallback) {
        // The room id is passed before the user id, matching the request constructor's order.
        exeRequestWithCookie("/room/queryroomuserismanager", sCookie, new STQueryRoomUserIsManagerReq(nRoomId, nUserId), responseCallback);
    }
}
