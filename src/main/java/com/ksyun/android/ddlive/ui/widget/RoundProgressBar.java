/*
 * Draws a circular progress indicator from progress and max, both of which can come from XML
 * attributes or be set at run time. onDraw fits the ring inside the smaller of width and height.
 * It draws the background ring, then the optional percentage, then the progress arc or wedge
 * sweeping progress / max of 360 degrees. setMax and setProgress are synchronized and use
 * postInvalidate, and onDraw reads both values in one synchronized block, so a pair written from
 * another thread is seen together. The other setters call invalidate directly and belong on the UI
 * thread.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ksyun.android.ddlive.R;

/**
 * Ring progress: a full ring in the circle colour with the done part drawn over it clockwise
 * from the top in the progress colour (STROKE), or as a filled wedge (FILL). In STROKE style the
 * percentage can be shown in the middle. Attributes: the RoundProgressBar styleable.
 */
public class RoundProgressBar extends View {
    /**
     * Values of the style attribute; any other value draws like STROKE.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    /**
     * One Paint for every step; each step sets the colour, style and width it needs before
     * drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of allocating a new rectangle.
     */
    private final RectF oval = new RectF();
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    /**
     * Pixels from getDimension; the fallbacks 15 and 5 are also taken as pixels.
     */
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textIsDisplayable;
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        // Half the stroke is taken off so the ring stays inside the view: a 100 by 80 view with
        // width 10 gives centre (50, 40) and radius 35.
        float radius = Math.min(centreX, centreY) - roundWidth / 2;

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        canvas.drawCircle(centreX, centreY, radius, paint);

        int current;
        int total;
        // Both values are read in one block so a setMax and setProgress from another thread are
        // not seen half applied.
        synchronized (this) {
            current = progress;
            total = max;
        }
        // a max of 0 (nothing to reach) draws an empty ring
        float fraction = total > 0 ? (float) current / total : 0f;
        // Truncated, so 2 of 3 shows 66%.
        int percent = (int) (fraction * 100);
        // No text at 0%, and never in FILL style.
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            String text = percent + "%";
            // Centred across by the measured width; the baseline half the text size below the
            // centre puts the text about in the middle.
            canvas.drawText(text, centreX - paint.measureText(text) / 2, centreY + textSize / 2, paint);
        }

        // With no progress only the background ring is drawn.
        if (fraction <= 0) {
            return;
        }
        paint.setColor(roundProgressColor);
        paint.setStrokeWidth(roundWidth);
        oval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        if (style == FILL) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // 270 degrees is the top; a fraction of 0.25 sweeps 90 degrees clockwise to the right
            // side, and passing true closes the arc into a wedge.
            canvas.drawArc(oval, 270, 360 * fraction, true, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(oval, 270, 360 * fraction, false, paint);
        }
    }

    public void setCricleColor(int cricleColor) {
        roundColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        roundProgressColor = cricleProgressColor;
        invalidate();
    }

    /**
     * A max of 0 is accepted and draws an empty ring.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        postInvalidate();
    }

    /**
     * Values above max are drawn as a full ring. Safe to call off the UI thread.
     */
    public synchronized void setProgress(int progress) {
        // Negative progress is rejected before anything changes.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Clamped to the max at the time of the call.
        this.progress = progress > max ? max : progress;
        postInvalidate();
    }

    /**
     * @param roundWidth ring width in dp
     */
    public void setRoundWidth(float roundWidth) {
        // Converted from dp here, while the XML roundWidth is already in pixels.
        this.roundWidth = roundWidth * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        invalidate();
    }
}
