package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STOperRoomManagerReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryRoomManagerListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryRoomUserIsManagerReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IManagerApi;

/**
 * Room manager operations. Each one posts the cookie and a request built from its arguments.
 */
public class ManagerApi extends BaseModelApi implements IManagerApi {

    @Override
    public void OperRoomManager(String sCookie, int nRoomId, int nAnchorId, int nOper, ResponseCallback responseCallback) {
        // The meaning of nOper is defined by the server. It is forwarded without any check.
        exeRequestWithCookie("/room/operroommanager", sCookie, new STOperRoomManagerReq(nRoomId, nAnchorId, nOper), responseCallback);
    }

    @Override
    public void queryManagerList(String sCookie, int nAnchorId, ResponseCallback responseCallback) {
        exeRequestWithCookie("/room/queryroommanagerlist", sCookie, new STQueryRoomManagerListReq(nAnchorId), responseCallback);

    }

    @Override
    public void queryRoomUserIsManager(String sCookie, int nAnchorId, int nUserId, ResponseCallback responseCallback) {
        // The anchor id is passed before the user id, matching the request constructor's order.
        exeRequestWithCookie("/room/queryroomuserismanager", sCookie, new STQueryRoomUserIsManagerReq(nAnchorId, nUserId), responseCallback);
    }
}
