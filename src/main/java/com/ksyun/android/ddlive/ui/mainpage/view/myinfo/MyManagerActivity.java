/*
 * Lists room managers and lets the user remove one. onCreate sets up the toolbar, the header and
 * empty-state views, and a RecyclerView whose adapter shares the managers list, then creates a
 * RoomManagerPresenter and asks it to load. The presenter reports back through the ManagerView
 * methods: showManagers fills the shared list, removeItem drops one row, showEmpty and
 * showNetworkError swap the list for a placeholder, and showRemoveResult shows a snack bar. A long
 * press on a row asks for confirmation in a dialog before it passes the row's position and data to
 * the presenter.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.RoomManagerContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.RoomManagerPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.adapter.RoomManagerAdapter;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyManagerActivity extends BaseEventActivity implements RoomManagerContract.ManagerView{
    private RecyclerView recyclerView;
    private LinearLayout noManagerLayout;
    private LinearLayout noNetLayout;

    private TextView managerNumText;
    private LinearLayout headLayout;

    private RoomManagerAdapter adapter;

    private RoomManagerPresenter presenter;

    /**
     * This same list instance is handed to the adapter, so it is only changed in place, by clear,
     * addAll and remove. Assigning a new list would leave the adapter drawing the old one.
     */
    private List<RoomManagerInfo> managers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_manager);
        initToolbar();
        initViews();
        initRecyclerView();
        // The presenter is created last, after the list and adapter exist, so whatever it loads
        // has somewhere to go.
        initPresenter();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton)findViewById(R.id.ib_back_btn);
        TextView titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.activity_my_manager_title));
        Utils.modifyToolbarStyle(toolbar,titleText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews(){
        headLayout = (LinearLayout)findViewById(R.id.head_layout);
        managerNumText = (TextView)findViewById(R.id.tv_manager_num);
        noManagerLayout = (LinearLayout)findViewById(R.id.ll_no_manager);
        noNetLayout = (LinearLayout)findViewById(R.id.ll_no_net_in_manager);
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        managers = new ArrayList<>();
        adapter = new RoomManagerAdapter(this,managers);
        recyclerView.setAdapter(adapter);
        adapter.setLongClickListener(new RoomManagerAdapter.LongClickListener() {
            @Override
            public void onItemLongClick(final int position, final RoomManagerInfo manager) {
                // The dialog callback only asks the presenter to remove the manager. The row and
                // the count stay as they are until removeItem is called.
                DialogUtil.getInstants(MyManagerActivity.this).CreateDialog(getResources().getString(R.string.activity_my_manager_dialog_title),getString(R.string.activity_my_manager_dialog_content),getString(R.string.cancel),getString(R.string.activity_my_manager_action_remove), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        presenter.removeManager(position,manager);
                    }
                },false);
            }
        });
    }

    private void initPresenter(){
        presenter = new RoomManagerPresenter(this,this);
        presenter.loadRoomManagers();
    }

    @Override
    public void showEmpty(){
        recyclerView.setVisibility(View.GONE);
        // The count is formatted from the string resource with a fixed 0, because the list is
        // hidden in this state.
        managerNumText.setText(String.format(getResources().getString(R.string.activity_my_manager_num_format),0));
        noManagerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeItem(int position) {
        // Removes by index, so position must still match the row after any earlier change to the
        // list. For example, with two managers, removing position 0 leaves one and the count reads
        // 1; removing the last one leaves size 0, and showEmpty takes over.
        managers.remove(position);
        adapter.notifyDataSetChanged();
        managerNumText.setText(String.format(getResources().getString(R.string.activity_my_manager_num_format),managers.size()));
        if(managers.size() == 0){
            showEmpty();
        }
    }

    @Override
    public void showManagers(List<RoomManagerInfo> managers) {
        this.managers.clear();
        this.managers.addAll(managers);
        adapter.notifyDataSetChanged();
        // Here managers is the parameter, not the field, but after addAll both have the same size,
        // so the count matches the rows.
        managerNumText.setText(String.format(getResources().getString(R.string.activity_my_manager_num_format),managers.size()));
    }

    @Override
    public void showRemoveResult(boolean isSuc) {
        if(isSuc){
            showSnackBar(getResources().getString(R.string.remove_manager_success),false);
        }else{
            showSnackBar(getResources().getString(R.string.remove_manager_failed),false);
        }
    }

    @Override
    public void showNetworkError() {
        recyclerView.setVisibility(View.GONE);
        // The header becomes INVISIBLE rather than GONE, so it keeps its space above the
        // no-network message.
        headLayout.setVisibility(View.INVISIBLE);
        noNetLayout.setVisibility(View.VISIBLE);
    }

}
