/*
 * Shows a full-width popup that lists report reasons, lets the user tick several of them, and
 * sends the choice through ReportPopupPresenter when the confirm text is tapped. The popup reads
 * the ticks from ReportPopupAdapter's mChecked list, which runs index for index with mReportList,
 * and joins the ReportType codes of ticked rows with '#'. The request tag depends on whether the
 * reported anchor id equals the current user's id. The presenter calls back into showToast with
 * the result, and showToast shows the message and then dismisses the popup.
 */
package com.ksyun.android.ddlive.ui.widget.report;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.ToastContract;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

public class ReportPopup extends PopupWindow implements View.OnClickListener, ToastContract
        .ToastView, ReportPopupAdapter.OnReportListClickListener {

    private Context mContext;
    private View mPopView;
    private TextView mTv_confirm;
    private OnReportPopupListener listener;
    private RecyclerView mRecycleView;
    private ReportPopupAdapter mAdapter;
    private int anchorOpenId;
    private String anchorName;
    private ReportPopupPresenter mReportPopupPresenter;
    /**
     * Tells the confirm loop whether a code has already been appended, so every code after the
     * first gets a '#' before it; onClick resets it afterwards so the next confirm starts clean.
     */
    private boolean mMoreThanOne = false;

    /**
     * Runs from the constructor once mRecycleView is found, and registers this popup as the
     * adapter's row click listener.
     */
    public void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        mAdapter = new ReportPopupAdapter(mContext);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setReportListClickListener(this);
    }


    public ReportPopup(Context context, OnReportPopupListener listener, int anchorOpenId, String
            anchorName) {
        super(context);
        this.listener = listener;
        mContext = context;
        this.anchorOpenId = anchorOpenId;
        this.anchorName = anchorName;
        mPopView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ksyun_popup_report, null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTv_confirm = (TextView) mPopView.findViewById(R.id.tv_confirm);
        mRecycleView = (RecyclerView) mPopView.findViewById(R.id.mRecycleView);
        mTv_confirm.setOnClickListener(this);
        initRecyclerView();
        setFocusable(true);
        setOutsideTouchable(true);
        // Fills the popup window with translucent black behind the content layout.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7F000000")));
        mPopView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Both layout.getTop() and event.getY() are measured in mPopView's coordinates, so
                // they can be compared directly.
                final View layout = mPopView.findViewById(R.id.pop_layout);
                int height = layout.getTop();
                int y = (int) event.getY();
                // a touch released above the top of the content closes the popup
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the background view, not only the ones
                // that dismiss.
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
            }
        });
        FeedbackApi api = new FeedbackApi();
        // The presenter receives this popup as its ToastView, so request results come back through
        // showToast.
        mReportPopupPresenter = new ReportPopupPresenter(api, this, context);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.tv_confirm:
                // selected report types joined with '#'
                StringBuffer selItem = new StringBuffer();
                for (int i = 0; i < mAdapter.mChecked.size(); i++) {
                    if (mAdapter.mChecked.get(i)) {
                        // Index i in mChecked matches index i in mReportList; for example, ticked
                        // rows with types 2 and 5 produce "2#5".
                        int item = mAdapter.mReportList.get(i).ReportType;
                        if (mMoreThanOne) {
                            selItem.append("#" + item);
                        } else {
                            selItem.append(item);
                        }
                        mMoreThanOne = true;
                    }
                }
                if (selItem.length() == 0) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mContext
                            .getResources().getString(R.string.live_not_select), 3500).show();
                } else if (anchorOpenId == UserInfoManager.getUserInfo().getUserId()) {
                    mReportPopupPresenter.addReport("streamer_tag", selItem.toString(),
                            anchorOpenId, anchorName);
                } else {
                    mReportPopupPresenter.addReport("player_live_tag", selItem.toString(),
                            anchorOpenId, anchorName);
                }
                // Runs whether or not a report was sent, including when nothing was selected.
                listener.onConfirm();
                mMoreThanOne = false;
                break;
            default:
                break;

        }
    }

    @Override
    public void onReportListClick() {

    }


    @Override
    public void showToast(final String msg) {
        KsyunTopSnackBar.make(mContext, msg, 3500).show();
        dismiss();
    }

    /**
     * Of these three callbacks, only onConfirm is called in this class.
     */
    public interface OnReportPopupListener {

        void onCreateRelation();

        void onConfirm();

        void onCancel();
    }
}
