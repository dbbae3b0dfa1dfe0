/*
 * Shows a full-screen, dimmed popup of actions on one room member (manager set or removal, manager
 * list, mute, report, blacklist) and sends the chosen action to the server. The constructor binds
 * the rows and fires three async queries. Their callbacks relabel the blacklist and manager rows
 * and store report types globally; the constructor then hides rows by user type. blackStatus and
 * managerStatus are shared by query callbacks, click handlers and action callbacks: each picks the
 * next request's operation code and is flipped after a success. The context must be an Activity,
 * and a BaseRoomActivity wherever result messages are shown.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRelationBlackListRsp;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserBlackListRelationRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STOperRoomManagerRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomUserIsManagerRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STUserBlackListInfo;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.protocol.apiImp.ManagerApi;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.report.ReportPopup;
import com.ksyun.android.ddlive.ui.widget.report.model.STQueryReportTypeInfoRsp;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TypeUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for every row bound in initView, so onClick dispatches on the
 * clicked view's id.
 */
public class OperationPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Selects which rows showViewThroughType hides; only 2 and 3 change anything, and any other
     * value leaves every row visible.
     */
    private int userType;
    private LinearLayout ll_set_manager;
    private LinearLayout ll_look_manager;
    private LinearLayout ll_forbid;
    private LinearLayout ll_report;
    private LinearLayout ll_black;
    private LinearLayout action_view;
    private TextView tv_cancel;
    private TextView tv_set_manager;
    private TextView tv_forbid;
    private TextView tv_black;
    /**
     * Member being acted on; its open id, name and profile fields feed every request and the
     * cached blacklist entry.
     */
    private HomePageInfoResponse watcher;
    private int mRoomId;
    private PopWindowLiveWatcherList watcherWindow;
    /**
     * True means the next blacklist click adds the member (operation code 1) after a confirm
     * dialog; false means it sends code 2 with no dialog. It starts true until
     * queryBlackPeopleState answers.
     */
    private boolean blackStatus = true;

    private ReportPopup.OnReportPopupListener mReportListener;
    private LinearLayout mGovReportLl;
    private TextView mGovReport;
    /**
     * True means the next manager action sends code 1 with set-manager messages; false sends code
     * 4 with removal messages.
     */
    private boolean managerStatus = true;

    private RelationApi mRelationApi;
    private ManagerApi mManagerApi;

    private View mPopView;

    private int mRoomType;

    private boolean mIsOwner;

    /**
     * Page width of the blacklist fetch; mEndIndex advances by this much per page.
     */
    public static final int DEFAULT_FETCH_BLACKLIST_SIZE = 50;

    /**
     * Offsets of the next blacklist page to request; they always differ by
     * DEFAULT_FETCH_BLACKLIST_SIZE.
     */
    private int mStartIndex = 0;
    private int mEndIndex = DEFAULT_FETCH_BLACKLIST_SIZE;
    /**
     * True until the first non-empty page of a fetch run arrives; that page clears the cache and
     * blackLists so the run replaces older data rather than appending to it.
     */
    private boolean isFirstLoad = true;

    /**
     * Entries gathered across all pages of the current run, saved to the cache as a whole once the
     * last page arrives.
     */
    private List<UserBlackListInfo> blackLists = new ArrayList<>();
    /**
     * Set when the server's Total exceeds the current end offset, which makes getBlackList call
     * itself for the next page.
     */
    private boolean isBlackListNeedMore = false;

    public OperationPopup(Context context, int userType, HomePageInfoResponse watcher, int mRoomId,
            PopWindowLiveWatcherList popWindowLiveWatcherList, ReportPopup.OnReportPopupListener reportPopupListener,
            boolean isOwner, int roomType) {
        super(context);
        this.userType = userType;
        this.mContext = context;
        this.watcher = watcher;
        this.mRoomId = mRoomId;
        this.watcherWindow = popWindowLiveWatcherList;
        this.mReportListener = reportPopupListener;
        this.mIsOwner = isOwner;
        this.mRoomType = roomType;
        mRelationApi = new RelationApi();
        mManagerApi = new ManagerApi();
        // 从布局文件加载视图
        LayoutInflater menuInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 设置该视图
        mPopView = menuInflater.inflate(R.layout.ksyun_popup_operation, null);
        // 获取到每个按钮的实例
        initView();

        //获取黑名单状态
        queryBlackPeopleState();
        //获取管理员状态
        queryManagerState();
        //请求举报列表
        queryReportListInfo();

        // 设置 view
        setContentView(mPopView);
        // 设置popupwindow弹出窗体的宽高
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Match-parent height lets the dimmed background cover the whole screen, which the touch
        // listener below relies on.
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置可以点击
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置弹出窗体的背景 7F000000表示50%透明度
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7F000000")));
        // 设置触摸监听
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取到布局的位置
                int tempHeight = mPopView.findViewById(R.id.action_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //如果y轴的坐标是在（0，tempHeight）才销毁
                    if (y < tempHeight) {
                        dismiss();
                    }
                }
                // Returning true for ACTION_DOWN is what makes the later ACTION_UP reach this
                // listener at all.
                return true;
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Runs last so the rows it hides are already bound by initView.
        showViewThroughType();
    }

    /**
     * With userType 2 the manager and mute rows are hidden; with 3 the manager rows are hidden,
     * and the mute row too when the member's room id equals this room's id. Visibility is never
     * restored, so this only narrows the layout.
     */
    private void showViewThroughType() {
        switch (userType) {
            case 2:
                ll_set_manager.setVisibility(View.GONE);
                ll_look_manager.setVisibility(View.GONE);
                ll_forbid.setVisibility(View.GONE);
                break;
            case 3:
                if (watcher.getRoomId() == mRoomId) {
                    ll_forbid.setVisibility(View.GONE);
                }
                ll_set_manager.setVisibility(View.GONE);
                ll_look_manager.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must run before the constructor's three queries, because their callbacks write to tv_black
     * and tv_set_manager.
     */
    private void initView() {
        ll_set_manager = (LinearLayout) mPopView.findViewById(R.id.ll_set_manager);
        ll_look_manager = (LinearLayout) mPopView.findViewById(R.id.ll_look_manager);
        ll_forbid = (LinearLayout) mPopView.findViewById(R.id.ll_forbid);
        ll_report = (LinearLayout) mPopView.findViewById(R.id.ll_report);
        ll_black = (LinearLayout) mPopView.findViewById(R.id.ll_black);
        tv_cancel = (TextView) mPopView.findViewById(R.id.tv_cancel);
        tv_set_manager = (TextView) mPopView.findViewById(R.id.tv_set_manager);
        tv_forbid = (TextView) mPopView.findViewById(R.id.tv_forbid);
        tv_black = (TextView) mPopView.findViewById(R.id.tv_black);
        mGovReportLl = (LinearLayout) mPopView.findViewById(R.id.pop_report_gov_ll);
        mGovReport = (TextView) mPopView.findViewById(R.id.pop_report_gov_tv);

        action_view = (LinearLayout) mPopView.findViewById(R.id.action_view);

        ll_set_manager.setOnClickListener(this);
        ll_look_manager.setOnClickListener(this);
        ll_forbid.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        ll_black.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        mGovReportLl.setOnClickListener(this);
    }

    /**
     * 禁言
     */
    private void onForbidPeopleClick() {
        // The mute request is only sent from the dialog's confirm click. The context is cast to
        // Activity, so the popup must be built with one.
        DialogUtil.getInstants((Activity) mContext).CreateDialog(
                mContext.getResources().getString(R.string.activity_my_manager_dialog_title),
                mContext.getResources().getString(R.string.if_confirm_forbid),
                mContext.getResources().getString(R.string.cancel),
                mContext.getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        doForbidState();
                    }
                }, false);
    }

    /**
     * 举报
     */
    public void onReportClick() {
        // The report popup is only opened while this window is showing. It is anchored on the
        // activity's decor view, so this window can be dismissed first.
        if (mPopView != null && isShowing()) {
            dismiss();
            // Built fresh on each report click, with the listener given to this popup and the
            // member's open id and name.
            ReportPopup reportPopup = new ReportPopup(mContext, mReportListener, watcher.getOpenId(), watcher.getName());
            reportPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            if (null == mPopView) {
                Log.e("pop-top fragment", "null == mPopupWindow");
            }
        }
    }

    /**
     * 获取黑名单列表
     */
    public void getBlackList() {
        // Requests entries mStartIndex to mEndIndex and recurses from the callback until Total
        // fits in the fetched range. Example with Total 120: pages 0–50 and 50–100 set
        // isBlackListNeedMore, page 100–150 does not, so all 120 entries are saved at once. A
        // failed or empty page ends the run without saving and leaves the offsets and isFirstLoad
        // unchanged, so a later call resumes from that page.
        mRelationApi.queryRelationBlackList(TypeUtil.getRequestTagByRoomType(mRoomType),
                mStartIndex, mEndIndex, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {
                        Log.e("LogUtil", "Fetch black list failure");
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        BaseResponse response = BaseParser.parseJsonObject(object, QueryRelationBlackListRsp.class);
                        if (response.isSuccess()) {
                            List<STUserBlackListInfo> queryRes = ((QueryRelationBlackListRsp) response.getRspObject())
                                    .UserBlackListInfoList;

                            if (queryRes != null && queryRes.size() > 0) {
                                // Only the run's first non-empty page wipes the persistent cache
                                // and the in-memory list; later pages append.
                                if (isFirstLoad) {
                                    BlackListCacheApi.deleteAllUserBlackList();
                                    blackLists.clear();
                                    isFirstLoad = false;
                                }
                                for (STUserBlackListInfo info : queryRes) {
                                    UserBlackListInfo userBlackListInfo = info.convertToUserBlackInfo();
                                    blackLists.add(userBlackListInfo);
                                }

                                // Total is the server's full count. Comparing it with the end just
                                // requested decides whether another page exists; a Total equal to
                                // mEndIndex ends the run.
                                if (((QueryRelationBlackListRsp) response.getRspObject()).Total > mEndIndex) {
                                    // mStartIndex and mEndIndex are reset to 0 and 50 after the
                                    // last page.
                                    mStartIndex = mEndIndex;
                                    mEndIndex += DEFAULT_FETCH_BLACKLIST_SIZE;
                                    isBlackListNeedMore = true;
                                } else {
                                    // Last page: the flags go back to their initial values, so the
                                    // next getBlackList starts a new run that replaces the cache.
                                    isBlackListNeedMore = false;
                                    isFirstLoad = true;
                                    mStartIndex = 0;
                                    mEndIndex = DEFAULT_FETCH_BLACKLIST_SIZE;
                                }

                                // The next page is requested from inside the callback, so pages
                                // are fetched one after another, never in parallel.
                                if (isBlackListNeedMore) {
                                    getBlackList();
                                } else {
                                    // blackLists is not cleared after saving; the next run's first
                                    // page clears it instead.
                                    BlackListCacheApi.saveUserBlackList(blackLists);
                                }


                            }
                        } else {
                            Log.e("LogUtil", "Fetch black list failure");
                        }
                    }
                });
    }

    /**
     * 点击拉黑按钮时的事件
     */
    public void onBlackPeopleClicked() {
        // Adding to the blacklist (blackStatus true) asks for confirmation first; removing sends
        // the request at once.
        if (!blackStatus) {
            doBlackPeople();
        } else {
            DialogUtil.getInstants((Activity) mContext).CreateDialog(
                    mContext.getResources().getString(R.string.activity_my_manager_dialog_title),
                    mContext.getResources().getString(R.string.if_black_confirm), mContext.getString(R.string.cancel),
                    mContext.getString(R.string.confirm), new DialogUtil.DialogClick() {
                        @Override
                        public void onClick() {
                            doBlackPeople();
                        }
                    }, false);
        }

    }

    /**
     * Sends the mute request for the member in this room with false as the final flag, and only
     * reports the outcome through the activity's title message. No local state changes, so a
     * success does not relabel the mute row.
     */
    private void doForbidState() {
        mRelationApi.doForbidAction(TypeUtil.getRequestTagByRoomType(mRoomType), mRoomId,
                watcher.getOpenId(), watcher.getName(), false, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {
                        ((BaseRoomActivity) mContext).showTitle(mContext.getString(R.string.forbid_failed));
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        ((BaseRoomActivity) mContext).showTitle(mContext.getString(R.string.forbid_success));
                    }
                });
    }

    /**
     * Sends code 1 when blackStatus is true and 2 otherwise, then mirrors a successful change into
     * the local blacklist cache. A failure shows the fail message; a parsed non-success shows
     * nothing.
     */
    private void doBlackPeople() {
        Log.e("BLACK_STATUS", blackStatus + "");
        mRelationApi.operaRelationBlackList(TypeUtil.getRequestTagByRoomType(mRoomType),
                UserInfoManager.getBusinessId(), watcher.getOpenId(), mRoomId, blackStatus ? 1 : 2, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {
                        dismiss();
                        ((BaseRoomActivity) mContext).showTitle(mContext.getString(R.string.black_fail));
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        BaseResponse response = BaseParser.parseJsonObject(object, null);
                        if (response.isSuccess()) {
                            // blackStatus is captured before setBlackUi flips it, so the branch
                            // below still knows which operation succeeded.
                            boolean oldValue = blackStatus;
                            // Passing the current value flips the state: after a successful add
                            // (true), the label changes and blackStatus becomes false, so the next
                            // click removes.
                            setBlackUi(blackStatus);
                            // After an add, a cache entry is built from the member's profile so
                            // the cached list matches the server without a refetch.
                            if (oldValue == true) {
                                UserBlackListInfo userBlackListInfo = new UserBlackListInfo();
                                userBlackListInfo.setOpenId((long) watcher.getOpenId());
                                userBlackListInfo.setBusinessId(UserInfoManager.getBusinessId());
                                userBlackListInfo.setDetail(watcher.getSign());
                                userBlackListInfo.setLevel(watcher.getLevel());
                                userBlackListInfo.setNickName(watcher.getName());
                                userBlackListInfo.setSex(watcher.getSex());
                                userBlackListInfo.setUrl(watcher.getUrl());
                                BlackListCacheApi.addUserInBlackList(userBlackListInfo);
                                ((BaseRoomActivity) mContext).showTitle(mContext.getString(R.string.black_success));
                                watcherWindow.cancelFollow();
                            } else {
                                // After a removal the entry is dropped from the cache if present;
                                // no success message is shown in this case.
                                BlackListCacheApi.removeUserInBlackListIfExist(watcher.getOpenId());
                            }

                        }

                        dismiss();
                    }
                });
    }


    /**
     * Takes the state the member is now in and stores the opposite in blackStatus, because
     * blackStatus names the next action rather than the current state.
     */
    private void setBlackUi(boolean black) {
        String str = null;
        if (black) {
            str = "已拉黑";
            blackStatus = false;
        } else {
            str = "拉黑";
            blackStatus = true;
        }
        tv_black.setText(str);
    }

    /**
     * Same inversion as setBlackUi: afterwards managerStatus tells whether the next manager click
     * sets (true) or removes (false).
     */
    private void setManagerUi(boolean isManager) {
        String str = null;
        if (isManager) {
            str = "取消管理员";
            managerStatus = false;
        } else {
            str = "设为管理";
            managerStatus = true;
        }
        tv_set_manager.setText(str);
    }

    @Override
    public void onClick(View v) {
        // Each row except report dismisses before acting; report relies on onReportClick, which
        // only proceeds while this window is still showing.
        int id = v.getId();
        if (id == R.id.ll_set_manager) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event",
                    "type", "audience_pop_room_manager");

            dismiss();
            doManagerAction();
        } else if (id == R.id.ll_look_manager) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event",
                    "type", "audience_pop_room_manager_list");

            dismiss();
            RouterManager.getInstance(mContext).getService().openMyManager();
        } else if (id == R.id.ll_forbid) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event",
                    "type", "audience_pop_disable_message");

            dismiss();
            onForbidPeopleClick();
        } else if (id == R.id.ll_report) {
            // Click analytics use anchor_ tags when mIsOwner is set and audience_ tags otherwise.
            if (mIsOwner) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event",
                        "type", "anchor_pop_report");
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event",
                        "type", "audience_pop_report");
            }
            // No dismiss here, because onReportClick checks isShowing and then dismisses itself.
            onReportClick();
        } else if (id == R.id.ll_black) {
            if (mIsOwner) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event",
                        "type", "anchor_pop_blacklist");
            } else {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event",
                        "type", "audience_pop_blacklist");
            }
            dismiss();
            onBlackPeopleClicked();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.pop_report_gov_ll) {
        }
    }

    /**
     * 查询黑名单状态
     */
    public void queryBlackPeopleState() {
        // Failures and empty answers leave blackStatus at its initial true, so the row keeps
        // offering an add.
        mRelationApi.queryUserBlackListRelation(TypeUtil.getRequestTagByRoomType(mRoomType),
                UserInfoManager.getBusinessId(), watcher.getOpenId(), new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {

                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        BaseResponse response = BaseParser.parseJsonObject(object, QueryUserBlackListRelationRsp.class);
                        if (response.isSuccess()) {
                            if (response.getRspObject() == null) {
                                return;
                            }

                            // A BlackListStat of 2 is taken as already blacklisted; any other
                            // value is treated as not blacklisted.
                            if (((QueryUserBlackListRelationRsp) response.getRspObject()).BlackListStat == 2) {
                                Log.e("QUErY", "--.success");
                                setBlackUi(true);
                            } else {
                                setBlackUi(false);
                            }
                        }
                    }
                });
    }

    /**
     * 查询管理员状态
     */
    public void queryManagerState() {
        // As with the blacklist query, a failure or an empty answer keeps managerStatus at its
        // initial true.
        mManagerApi.queryRoomUserIsManager(TypeUtil.getRequestTagByRoomType(mRoomType), mRoomId,
                watcher.getOpenId(), new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        BaseResponse response = BaseParser.parseJsonObject(object, STQueryRoomUserIsManagerRsp.class);
                        if (response.isSuccess()) {
                            if (response.getRspObject() == null) {
                                return;
                            }

                            if (((STQueryRoomUserIsManagerRsp) response.getRspObject()).isManager()) {
                                setManagerUi(true);
                            } else {
                                setManagerUi(false);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches report types once per popup and stores them through GlobalInfo rather than on this
     * popup; on failure the previous global list stays.
     */
    public void queryReportListInfo() {
        FeedbackApi feedbackApi = new FeedbackApi();
        feedbackApi.queryReportListInfo("main_page_tag", new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                BaseResponse response = BaseParser.parseJsonObject(object, STQueryReportTypeInfoRsp.class);
                if (response.isSuccess()) {
                    STQueryReportTypeInfoRsp reportTypeInfoRsp = (STQueryReportTypeInfoRsp) response.getRspObject();
                    KsyLog.d("--->举报" + reportTypeInfoRsp.toString());
                    GlobalInfo.setReportList(reportTypeInfoRsp.ReportTypeInfoList);
                }
            }
        });
    }

    /**
     * Sends code 1 while managerStatus is true and 4 otherwise; both messages read managerStatus
     * before setManagerUi flips it.
     */
    private void doManagerAction() {
        mManagerApi.OperRoomManager(TypeUtil.getRequestTagByRoomType(mRoomType), mRoomId,
                watcher.getOpenId(), managerStatus ? 1 : 4, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {
                        if (managerStatus) {
                            ((BaseRoomActivity) mContext).showTitle(mContext.getString(R.string.set_manager_failed));
                        } else {
                            ((BaseRoomActivity) mContext).showTitle(mContext.getString(R.string.remove_manager_failed));
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        BaseResponse response = BaseParser.parseJsonObject(object, STOperRoomManagerRsp.class);
                        if (response.isSuccess()) {
                            if (managerStatus) {
                                ((BaseRoomActivity) mContext).showTitle(mContext.getString(R.string.set_manager_success));
                            } else {
                                ((BaseRoomActivity) mContext).showTitle(mContext.getString(R.string.remove_manager_success));
                                // Starts a getBlackList fetch, which rewrites the cached blacklist
                                // once its last page arrives.
                                getBlackList();
                            }
                            // Flips managerStatus only on success, so a failed or over-limit
                            // request can be retried with the same operation.
                            setManagerUi(managerStatus);
                        } else if (response.getErrNo() == BeanConstants.ROOM_MANAGER_TOO_MANY) {
                            // The manager-count limit error gets its own banner on the application
                            // context, with a duration argument of 3500; other non-success answers
                            // show nothing.
                            KsyunTopSnackBar topSnackBar = KsyunTopSnackBar.make(mContext.getApplicationContext(),
                                    mContext.getResources().getString(R.string.manager_num_too_large),
                                    3500);
                            topSnackBar.show();
                        }
                    }
                });

    }

}
