/*
 * A RelativeLayout whose measurement ignores the specs from its parent and instead offers AT_MOST
 * bounds taken from the screen: the full screen width, and the screen height minus the top edge of
 * the window's visible display frame.
 */
package com.ksyun.android.ddlive.player.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 将布局的最大高度限制为屏幕高度减去状态栏高度。
 */
public class TopLayout extends RelativeLayout {
    private final Context context;
    private DisplayMetrics displayMetrics;

    public TopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        displayMetrics = getResources().getDisplayMetrics();
    }

    //获取除状态栏的高度
    private float getHeightBelowStatusBar(int height) {
        Rect rectangle = new Rect();
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException during measure.
        Activity window = (Activity) this.context;
        window.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // For a 1920-pixel screen whose visible frame starts at 72, this returns 1848.
        return height - rectangle.top;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float h;
        h = getHeightBelowStatusBar(displayMetrics.heightPixels);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((int)h, MeasureSpec.AT_MOST));
    }
}
