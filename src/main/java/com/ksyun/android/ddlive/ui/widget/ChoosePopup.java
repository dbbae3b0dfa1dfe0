/*
 * Shows a full-screen, half-transparent popup with two choice buttons, a third button and a cancel
 * button, and reports which one was tapped. The viewType passed in picks the labels: CHOICEPHOTO
 * gives camera and album choices, 2 reveals the select and secret rows with three gender labels,
 * and any other value keeps the layout's own text. Every click is forwarded to the
 * OnDialogListener with the viewType and then closes the popup. Releasing a touch above the action
 * area also closes it, with no callback.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;

public class ChoosePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Must be non-null, because onClick calls it for each recognised button without a check.
     */
    private OnDialogListener listener;
    public static final int CHOICEPHOTO=1;
    private int viewType;
    private View mPopView;
    private LinearLayout selectLayout;

    public ChoosePopup(Context con, OnDialogListener listener, int viewType) {
        super(con);
        this.listener = listener;
        this.viewType = viewType;
        // 指定窗体显示的布局样式
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are dropped and the size set on
        // the popup below governs it.
        mPopView = inflater.inflate(R.layout.ksyun_popup_choose, null);
        this.setContentView(mPopView);
        // 设置窗体显示大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景色
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7F000000")));
        TextView aboveBtn = (TextView) mPopView.findViewById(R.id.above_choice_btn);
        TextView belowBtn = (TextView) mPopView.findViewById(R.id.below_choice_btn);
        TextView cancelBtn = (TextView) mPopView.findViewById(R.id.tv_cancel);
        selectLayout = (LinearLayout) mPopView.findViewById(R.id.ll_select);
        LinearLayout secretLayout = (LinearLayout) mPopView.findViewById(R.id.ll_secret);
        TextView secretBtn = (TextView) mPopView.findViewById(R.id.secret_btn);

        aboveBtn.setOnClickListener(this);
        belowBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        secretBtn.setOnClickListener(this);
        if (viewType == CHOICEPHOTO) {
            belowBtn.setText("拍照");
            aboveBtn.setText("从相册选择");
        } else if(viewType == 2){
            selectLayout.setVisibility(View.VISIBLE);
            secretLayout.setVisibility(View.VISIBLE);
            belowBtn.setText("男");
            aboveBtn.setText("女");
            secretBtn.setText("保密");
        }
        setFocusable(true);
        setOutsideTouchable(true);
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // 手指在菜单区域上方抬起时关闭弹窗
                int height = mPopView.findViewById(R.id.action_view).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true on ACTION_DOWN is what lets the later ACTION_UP reach this
                // listener. Touches a button handles never get here.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.above_choice_btn) {
            listener.onChooseAboveBtn(viewType);
        } else if (id == R.id.below_choice_btn) {
            listener.onChooseBelowBtn(viewType);
        }else if (id == R.id.tv_cancel){
            listener.onCancel();
        } else if (id == R.id.secret_btn) {
            listener.onSecretBtn(viewType);
        }
        dismiss();
    }

    public interface OnDialogListener {

        /**
         * 选择图库
         */
        void onChooseAboveBtn(int viewType);

        /**
         * 选择照相
         */
        void onChooseBelowBtn(int viewType);

        /**
         * 取消
         */
        void onCancel();

        /**
         * Called for the third button, which this class makes visible only for viewType 2.
         */
        void onSecretBtn(int viewType);
    }

}
