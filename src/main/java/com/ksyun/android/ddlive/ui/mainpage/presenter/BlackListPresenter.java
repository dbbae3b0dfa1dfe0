/*
 * Backs the blacklist screen. loadBlackList reads entries only from the local cache through
 * BlackListCacheApi, with no network call. removeFromBlackList asks the server to drop one entry;
 * once the server confirms, it deletes the cached row and tells the view which position to remove.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.BlackListContract;

import java.util.List;

import org.json.JSONObject;

public class BlackListPresenter {
  private final BlackListContract.BlackListView view;
  private final RelationApi relationApi = new RelationApi();

  public BlackListPresenter(BlackListContract.BlackListView view) {
    this.view = view;
  }

  public void loadBlackList() {
    List<UserBlackListInfo> list=BlackListCacheApi.getUserBlackList();
    // Null and empty lists both show the empty view.
    if (list!=null && list.size()>0){
      view.showBlackList(list,false);
    }else{
      view.showEmptyView();
    }
  }

  public void removeFromBlackList(final int position, final UserBlackListInfo info) {
    // A null info does nothing, and the view gets no callback at all.
    if (info!=null){
      Long toId=info.getOpenId();
      // The target's Long openId is narrowed with intValue, which keeps only its low 32 bits. It
      // is sent with the user's business id, the anchor room id and operation code 2.
      relationApi.operaRelationBlackList("black_list_tag", UserInfoManager.getBusinessId(), toId.intValue(),
        UserInfoManager.getUserInfo().getAnchorRoomId(), 2, new ResponseCallback() {
          // A transport failure hides the loading state and shows the removal-failed message,
          // leaving the cache untouched.
          @Override public void onFailure(HttpResponse error) {
            view.hideLoading();
            view.showMessage(KsyunLiveClient.sApplicationContext.getString(R.string.remove_black_failed));
          }

          @Override public void onSuccess(JSONObject responseJson) {
            BaseResponse baseResponse=BaseParser.parseJsonObject(responseJson,null);
            // The local cache row is deleted only after the server confirms. A failed response
            // leaves both the cache and the list unchanged, and is shown as a failure.
            if (baseResponse.isSuccess()){
              OrmPersistManager ormPersistManager=OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext);
              ormPersistManager.delete(info);
              // Position and entry are both passed back so the view can drop the right row;
              // hideLoading is not called on this path.
              view.onRemoveSucceeded(position,info);
            } else {
              view.hideLoading();
              view.showMessage(KsyunLiveClient.sApplicationContext.getString(R.string.remove_black_failed));
            }
          }
        });
    }
  }
}
