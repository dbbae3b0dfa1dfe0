/*
 * Loads and edits the room managers of the current user's anchor room for the manager view.
 * loadRoomManagers checks the network before fetchManagerList queries the list. removeManager asks
 * the server to drop one manager and tells the view which row to remove. The room id is read from
 * UserInfoManager on each call, so these calls need a logged-in user with an anchor room.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;
import com.ksyun.android.ddlive.bean.business.RoomManagerListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.ManagerApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.RoomManagerContract;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoomManagerPresenter {
    private Context context;
    private RoomManagerContract.ManagerView view;

    private ManagerApi managerApi;
    /**
     * Replaced by the server's list on each successful fetch rather than filled in, so the view
     * receives the same list object kept here.
     */
    private List<RoomManagerInfo> managerList;

    public RoomManagerPresenter(RoomManagerContract.ManagerView view, Context context) {
        this.view = view;
        this.context = context;
        managerList = new ArrayList<>();
        managerApi = new ManagerApi();
    }

    public void loadRoomManagers() {
        // Without a network the list request is skipped and only the network error is shown.
        if (!Utils.isNetworkAvailable(context)) {
            view.showNetworkError();
        } else {
            fetchManagerList();
        }
    }

    /**
     * The success callback removes the row at index without parsing the response, so any reply
     * that reaches onSuccess counts as a removal. A transport failure only reports the failed
     * result.
     */
    public void removeManager( final int index, RoomManagerInfo info) {
        // 4: 删除管理员
        managerApi.OperRoomManager("my_manager_tag", UserInfoManager.getUserInfo().getAnchorRoomId(), info.getOpenId(),
                4, new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        view.removeItem(index);
                        view.showRemoveResult(true);
                    }

                    @Override
                    public void onFailure(HttpResponse resp) {
                        view.showRemoveResult(false);
                    }
                });
    }

    public void fetchManagerList() {
        managerApi.queryManagerList("my_manager_tag", UserInfoManager.getUserInfo().getAnchorRoomId(), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse rspObj = BaseParser.parseJsonObject(response, RoomManagerListInfo.class);

                if (rspObj.isSuccess()) {
                    // A null list shows the empty state. A non-success response or a transport
                    // failure leaves the view as it was.
                    if (((RoomManagerListInfo) (rspObj.getRspObject())).getRoomManagerList() == null){
                        view.showEmpty();
                    }else {
                        managerList = ((RoomManagerListInfo) (rspObj.getRspObject())).getRoomManagerList();
                        view.showManagers(managerList);
                    }
                }
            }

            @Override
            public void onFailure(HttpResponse resp) {

            }
        });
    }

}
