/*
 * Shows notification settings. There are two switches, one for pushes when someone follows the
 * user and one for pushes when followed users start a live stream, plus a list of followed users
 * whose per-user reminders can be toggled. Switch states are saved through PreferencesUtil under
 * "ToggleFans" and "ToggleFollow", default true, and each change is sent to MessageAlertPresenter.
 * The presenter loads the following list into relationList through showRelations, and row reminder
 * changes come back through onRemindChanged. The follow switch also decides whether the list is
 * visible: updateListVisibility gets the flag, and hideListIfFollowOff reads followChecked.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.FollowListContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MessageAlertPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.adapter.RelationListAdapter;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageSettActivity extends BaseEventActivity implements CompoundButton.OnCheckedChangeListener,
        FollowListContract.MessageAlertView, RelationListAdapter.RemindChangeListener {

    private ToggleButton fansToggle;
    private ToggleButton followToggle;
    /**
     * Mirrors of the two toggles, first read from preferences in onCreate and then updated in
     * onCheckedChanged.
     */
    private boolean fansChecked;
    private boolean followChecked;
    private Context context;
    private RecyclerView recyclerView;
    private RelationListAdapter adapter;
    /**
     * The same list object is given to RelationListAdapter, so showRelations changes it in place
     * instead of replacing it.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> relationList;
    MessageAlertPresenter presenter;


    private static final String PAGE_NAME = MessageSettActivity.class.getSimpleName();

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.message_sett_title));
        Utils.modifyToolbarStyle(toolbar, titleView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.mRecycleView);
        fansToggle = (ToggleButton) findViewById(R.id.tb_fans);
        followToggle = (ToggleButton) findViewById(R.id.tb_follow);
        // Listeners are attached here, before onCreate sets the toggles from preferences, so a
        // setChecked call that changes a toggle's state runs onCheckedChanged too.
        fansToggle.setOnCheckedChangeListener(this);
        followToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onRelationsEmpty() {
        
    }

    @Override
    public void onRemindChanged(int position, RelationLisResponse.AnchorRelationUserInfo info, boolean isChecked) {
        // Only the user's openId is sent, along with the row position and the new reminder state.
        presenter.setRemind(position, info.getOpenId(), isChecked);
    }

    @Override
    public void showRelations(List<RelationLisResponse.AnchorRelationUserInfo> list) {
        // Each load replaces the whole list rather than appending to it.
        relationList.clear();
        relationList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {
        
    }

    @Override
    public void hideListIfFollowOff() {
        // The followed users' reminders only matter while live reminders are on.
        recyclerView.setVisibility(followChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    public void initRecyclerView() {
        // Uses the context field, so onCreate must assign it before calling this.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(context.getResources().getColor(R.color.divider_color)).build());
        adapter = new RelationListAdapter(context, relationList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRemindChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.tb_fans) {
            // The new state is saved before the presenter is told, so the stored value matches
            // even when presenter is still null.
            PreferencesUtil.putBoolean(context, "ToggleFans", isChecked);
            fansChecked = isChecked;
            // The null check stops a toggle change from reaching the presenter if it happens
            // before onCreate creates it.
            if (presenter != null) {
                presenter.setPushWhenConcerned(isChecked);
            }
        } else {
            if (id == R.id.tb_follow) {
                PreferencesUtil.putBoolean(context, "ToggleFollow", isChecked);
                // followChecked is updated before updateListVisibility, so hideListIfFollowOff
                // reads the new state.
                followChecked = isChecked;
                if (presenter != null) {
                    presenter.setPushWhenStartLive(isChecked);
                    // The follow switch also decides whether the list is shown.
                    presenter.updateListVisibility(followChecked);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ModuleLayoutSwitcher.getMessageSetByType());
        // context and relationList are set up first because initRecyclerView passes both to the
        // adapter.
        context = this;
        relationList = new ArrayList<>();
        // Both switches default to on when nothing has been saved yet.
        fansChecked = PreferencesUtil.getBoolean(context, "ToggleFans", true);
        followChecked = PreferencesUtil.getBoolean(context, "ToggleFollow", true);

        initToolbar();
        initViews();
        initRecyclerView();

        RelationApi relationApi = new RelationApi();
        UserApi userApi = new UserApi();
        // The presenter is created before the toggles are set below, so any change event those
        // calls fire is forwarded to it.
        presenter = new MessageAlertPresenter(relationApi, userApi, this, context);
        presenter.loadFollowingList();

        fansToggle.setChecked(fansChecked);
        followToggle.setChecked(followChecked);
        // Applies list visibility for the starting follow state even when setChecked changed
        // nothing and so fired no listener.
        presenter.updateListVisibility(followChecked);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

}
