/*
 * Shows the current user's recorded replays in a vertical list, lets them play one back, and lets
 * them delete one after confirming. onCreate builds the presenter and views, then asks the
 * presenter for the list. The presenter answers through showReleaseList, showNoData,
 * onReleaseDeleted, showMessage and hideLoading. mList is the one list that both this activity and
 * the adapter read. Every change to it is followed by notifyDataSetChanged, so row positions the
 * adapter reports always index into mList.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.ui.mainpage.contract.ReleaseListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyReplayPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.MyReleaseAdapter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * < 我的视频界面 >
 */
public class MyReleaseActivity extends BaseEventActivity implements ReleaseListContract.ReleaseView {

    /**
     * Built with this activity passed for both constructor arguments; it must exist before
     * onCreate calls queryMyReplays.
     */
    private MyReplayPresenter presenter;
    private RecyclerView recyclerView;
    private MyReleaseAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is changed in place and never reassigned
     * after initRecyclerView.
     */
    private List<MyReleaseInfo> mList;
    /**
     * Empty-state container; it is shown in place of both the list and the prompt text.
     */
    private RelativeLayout mNoData;
    private TextView promptText;
    private Button goLiveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_release);
        // initViews must run before initRecyclerView, because recyclerView is only assigned in
        // initViews.
        initPresenter();
        initToolbar();
        initViews();
        initRecyclerView();
        presenter.queryMyReplays();
    }

    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView mTitle = ((TextView) findViewById(R.id.tv_title));
        mTitle.setText(getResources().getString(R.string.my_release_activity_title));

        ImageButton backImageButton = (ImageButton) findViewById(R.id.ib_back_btn);
        Utils.modifyToolbarStyle(toolbar, mTitle);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPresenter() {
        presenter = new MyReplayPresenter(this, this);
    }

    private void initRecyclerView() {
        mList = new ArrayList<>();
        adapter = new MyReleaseAdapter(this, mList);
        LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Tells RecyclerView that adding or removing replay rows does not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnReleaseLongClickListener(new MyReleaseAdapter.OnReleaseLongClickListener() {
            @Override
            public void onReleaseLongClick(final int position) {
                // 长按时删除动作
                DialogUtil.getInstants(MyReleaseActivity.this)
                        .CreateDialog(MyReleaseActivity.this.getResources().getString(R.string.activity_my_manager_dialog_title),
                                MyReleaseActivity.this.getResources().getString(R.string.my_release_activity_dialog_message),
                                MyReleaseActivity.this.getResources().getString(R.string.cancel),
                                MyReleaseActivity.this.getResources().getString(R.string.confirm),
                                new DialogUtil.DialogClick() {
                                    @Override
                                    public void onClick() {
                                        // 执行删除录播
                                        MyReleaseActivity.this.showProgressDialog(MyReleaseActivity.this.getResources()
                                                .getString(R.string.activity_my_release_remove_loading));
                                        // The position saved at long-press time is used both to
                                        // read the liveId from mList and as the index the
                                        // presenter hands back to onReleaseDeleted.
                                        presenter.deleteReplay(position, mList.get(position).getLiveId());
                                    }
                                }, false);
            }
        });

        adapter.setOnReleaseClickListener(new MyReleaseAdapter.OnReleaseClickListener() {
            @Override
            public void onReleaseClick(int position) {
                MyReleaseInfo info = mList.get(position);
                // All anchor fields (room id, level, sex, avatar, name) come from the logged-in
                // user in UserInfoManager, not from the row. Only the viewer count, m3u8 URL,
                // openId and liveId come from the tapped item, and the last argument is an empty
                // string.
                RouterManager.getInstance(MyReleaseActivity.this).getService().openPlayBack(
                        UserInfoManager.getUserInfo().getAnchorRoomId(), UserInfoManager.getUserInfo().getLevel(), UserInfoManager.getUserInfo().getUserSex(),
                        UserInfoManager.getUserInfo().getAvatarUrl(), info.getViewerNum(), UserInfoManager.getUserInfo().getUserName(),
                        info.getM3u8Url(), info.getOpenId(), info.getLiveId(), "");
            }
        });
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        promptText = (TextView) findViewById(R.id.tv_prompt);
        goLiveButton = ((Button) findViewById(R.id.btn_go_live));
        goLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Instead of opening a page, it posts EventQueryAuditState on the default
                // EventBus, and whichever subscriber listens for it decides what happens next.
                EventBus.getDefault().post(new KsyunEventBus.EventQueryAuditState());
            }
        });
    }

    @Override
    public void showNoData() {
        // Hides the list and the prompt together, which undoes showReleaseList.
        recyclerView.setVisibility(View.GONE);
        promptText.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReleaseDeleted(int position) {
        // Removes by index and then refreshes the whole list. For example, deleting position 0
        // from a one-item list leaves size 0 and switches to the empty state.
        mList.remove(position);
        adapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showNoData();
        }
        // Closes the progress dialog that the delete confirmation opened, and only then shows the
        // success message.
        hideProgressDialog();
        showMessage(getResources().getString(R.string.my_release_activity_delete_success));
    }

    @Override
    public void showMessage(String msg) {
        // Shows for 1500 ms and uses the application context rather than the activity.
        KsyunTopSnackBar.make(getApplicationContext(), msg, 1500).show();
    }

    @Override
    public void showReleaseList(List<MyReleaseInfo> list) {
        // Reverses showNoData before filling the list.
        mNoData.setVisibility(View.GONE);
        promptText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // Copies into mList rather than replacing it, so the adapter keeps pointing at the same
        // list.
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        // Dismisses the same progress dialog that the delete confirmation opens.
        hideProgressDialog();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
