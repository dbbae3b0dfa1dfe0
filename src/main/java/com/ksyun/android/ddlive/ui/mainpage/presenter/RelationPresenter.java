/*
 * Backs a relation list screen (the follow list, or another list picked by relationType) and its
 * follow and unfollow buttons. loadData stores the paging flag, the cursor and the relation type
 * in fields, then queryRelationList sends them through RelationApi. The callback reads the fields
 * again when the response arrives, so a second loadData before that moment changes how the first
 * response is shown. follow and unfollow send create or delete requests with actionType and pass
 * the list position back so the view can update that row. A successful unfollow response also
 * tells NotifyCacheApi that this anchor's following cache has changed.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.RelationListContract.RelationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关注列表的Presenter
 */
public class RelationPresenter {
    /**
     * Every callback reports to this view; it is fixed at construction.
     */
    private final RelationView view;

    // 标识是否为上拉加载
    private boolean isLoadMore = false;

    //下一页的起始值
    private int nextNumber = 0;

    //当前一页的最大数量
    private int pageSize = 50;

    //当前相关者的标识
    private int relationType = 2;

    //当前的操作类型
    private int actionType = 1;

    //当前的关注列表信息
    private List<RelationLisResponse.AnchorRelationUserInfo> relationList;

    /**
     * Made by the constructor, so each presenter has its own RelationApi instance.
     */
    private RelationApi relationApi;

    private Context context;

    public RelationPresenter(RelationView view, Context context) {
        this.view = view;
        relationApi = new RelationApi();
        relationList = new ArrayList<>();
        this.context = context;
    }

    /**
     * 查询相关关注信息列表 如 拉黑 或 关注列表
     *
     * @param openId 用户的openId
     */
    private void queryRelationList(int openId) {
        // Sends both the caller's openId and the stored nextNumber cursor, so both must be
        // set before this call; loadData resets the cursor first.
        relationApi.QueryRelationList("my_relation_new_tag", relationType,
                openId, nextNumber, pageSize, new ResponseCallback() {
                    // Load-more is switched back on so the user can retry after a network error.
                    // The refresh indicator is hidden and the empty state is shown.
                    @Override
                    public void onFailure(HttpResponse response) {
                        //当出现错误的时候  就隐藏 加载的progress
                        view.setHasMore(true);
                        view.hideRefreshing();
                        view.showEmpty();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        //成功的时候 也隐藏progress
                        view.hideRefreshing();
                        //开始解析
                        BaseResponse<RelationLisResponse> baseResponse = BaseParser.parseJsonObject(jsonObject, RelationLisResponse.class);
                        if (baseResponse.isSuccess()) {
                            // The list holds only the latest page, so the view must use isLoadMore
                            // to decide whether to append the page or replace what it shows.
                            relationList.clear();
                            // A null user list shows the empty state without touching hasMore.
                            // After a load-more it stays false, as loadData set it.
                            if (baseResponse.getRspObject().getRelationUserList() != null) {
                                relationList.addAll(baseResponse.getRspObject().getRelationUserList());
                                int number = baseResponse.getRspObject().getNextNumber();
                                // -1 marks the end: load-more is turned off and the cursor keeps
                                // its old value. Example: cursor 0, response 50 → cursor 50,
                                // hasMore true, and the next loadData(true) sends 50.
                                if (number == -1) {
                                    //所有数据都显示 不能再加载
                                    view.setHasMore(false);
                                } else {
                                    nextNumber = number;
                                    //数据还有没全部加载 可以上拉加载
                                    view.setHasMore(true);
                                }
                                // Reads isLoadMore as it is now, which is the value from the
                                // latest loadData call, not necessarily the one that sent this
                                // request.
                                view.showRelations(relationList, isLoadMore);
                            } else {
                                view.showEmpty();
                            }

                        } else {
                            view.showEmpty();
                        }
                    }
                });
    }

    /**
     * 取消关注请求  并对返回的数据  进行解析
     */
    private void deleteRelation(final int anchorId, final int position) {
        // Unfollows anchorId. The position is captured so setUnfollowed can update the matching
        // row when the reply arrives.
        relationApi.DeleteRelation("my_relation_new_tag",
                actionType, anchorId, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse response) {
                        //当网络出现错误的时候 提示网络错误
                        view.showMessage(context.getResources().getString(R.string.anchor_authority_presenter_invalid_network));
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        //开始解析
                        BaseResponse<IsRelatedResponse> baseResponse = BaseParser.parseJsonObject(jsonObject, IsRelatedResponse.class);
                        // A successful response updates the cache even when isResult is false;
                        // only the toast and row update wait on isResult.
                        if (baseResponse.isSuccess()) {
                            //取消关注成功
                            if (baseResponse.getRspObject().isResult()) {
                                //提示取消关注成功
                                view.showMessage(context.getResources().getString(R.string.cancel_follow_success_text));
                                //更新当前的ui
                                view.setUnfollowed(position);
                            }
                            //通知关注信息的缓存改变
                            NotifyCacheApi.enableFollowingNotify(anchorId);
                        } else {
                            //取消关注失败
                            view.showMessage(context.getResources().getString(R.string.cancel_follow_fail_text));
                        }
                    }
                });
    }

    /**
     * 进行对当前的用户进行关注
     */
    private void createRelation(final int anchorId, final int position) {
        // Follows anchorId and reports by position. If the response succeeds but isResult is
        // false, nothing is shown. A failed response shows the server's failMsg instead of a fixed
        // string.
        relationApi.CreateRelation("my_relation_new_tag",
                actionType, anchorId, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse response) {
                        //关注失败
                        view.showMessage(context.getResources().getString(R.string.anchor_authority_presenter_invalid_network));
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        //解析当前的关注信息
                        BaseResponse<IsRelatedResponse> baseResponse = BaseParser.parseJsonObject(jsonObject, IsRelatedResponse.class);
                        if (baseResponse.isSuccess()) {
                            if (baseResponse.getRspObject().isResult()) {
                                //提示关注成功
                                view.showMessage(context.getResources().getString(R.string.follow_success_text));
                                //更新当前的ui显示
                                view.setFollowed(position);
                            }
                        } else {
                            String errMsg = baseResponse.failMsg();
                            //提示关注失败
                            view.showMessage(errMsg);
                        }
                    }
                });
    }


    /**
     * 打开与该用户的私信
     *
     * @param userId
     */
    public void startChat(int userId) {
        // Opening the chat is left to the view; no request is made here.
        view.startChat(userId);
    }

    /**
     * 取消关注
     *
     * @param anchorId 主播id
     * @param position 位置
     */
    public void unfollow(int anchorId, int position) {
        // Public entry point for unfollowing; the work happens in deleteRelation.
        deleteRelation(anchorId, position);
    }

    /**
     * 加载关注列表
     *
     * @param isLoadMore 是否为上拉加载
     * @param openId     用户的openId
     */
    public void loadData(boolean isLoadMore, int openId, int relationType) {
        // isLoadMore true means append to the list, false means start again from the first page.
        this.isLoadMore = isLoadMore;
        //判断当上拉加载的时候进行赋值
        if (!isLoadMore) {
            // A fresh load starts again from the first page.
            nextNumber = 0;
        } else {
            // Load-more is off while this request is pending. The response callback turns it on or
            // off again depending on nextNumber.
            view.setHasMore(false);
        }
        view.showRefreshing();
        // Stored before the query because queryRelationList reads the field, not a parameter.
        this.relationType = relationType;
        queryRelationList(openId);
    }

    /**
     * 关注该用户
     *
     * @param anchorId
     * @param position
     */
    public void follow(int anchorId, int position) {
        // Public entry point for following; the work happens in createRelation.
        createRelation(anchorId, position);
    }
}
