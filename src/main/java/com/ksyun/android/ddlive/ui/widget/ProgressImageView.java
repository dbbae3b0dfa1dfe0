package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Photo slot that shows the upload progress of its picture: while the progress is shown, the
 * part of the picture not yet uploaded is dimmed from the top and the percentage is drawn in the
 * middle.
 */
public class ProgressImageView extends ImageView {
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;
    private boolean mShowProgress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param progress upload progress in percent; the overlay goes away at 100
     */
    public void setProgress(int progress) {
        // The value is clamped to 0..100. Reaching 100 hides the overlay, and a later value below
        // 100 shows it again.
        mProgress = Math.max(0, Math.min(100, progress));
        mShowProgress = mProgress < 100;
        invalidate();
    }

    /**
     * true for a newly chosen picture, which is dimmed as not uploaded until progress arrives;
     * false hides the overlay.
     */
    public void setNeedProgressAnim(boolean need) {
        if (need) {
            mProgress = 0;
        }
        mShowProgress = need;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowProgress) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The dimmed part shrinks from the bottom as progress grows. Example: progress 30 on a
        // 200px view dims from 0 to 140.
        float maskBottom = height * (100 - mProgress) / 100f;
        canvas.drawRect(0, 0, width, maskBottom, mMaskPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this puts the middle of the glyphs on the view's centre.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(mProgress + "%", width / 2f, baseline, mTextPaint);
    }
}
