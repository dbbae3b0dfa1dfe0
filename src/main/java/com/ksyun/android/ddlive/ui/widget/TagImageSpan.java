/*
 * Image span that draws a level icon sized to the text it covers plus expandWidth and
 * expandHeight, then draws that text on top. getSize reports the text width plus expandWidth. draw
 * stretches the drawable to that width and to the font height plus expandHeight before painting
 * it.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.ksyun.android.ddlive.utils.UserUtils;

public class TagImageSpan extends ImageSpan {

    public int expandWidth = 0;
    public int expandHeight = 0;
    /**
     * Static and read in super() by the (int, int, Context) constructor, which uses the level last
     * passed to the (Context, int) constructor, or 0.
     */
    private static int mLevel;

    public TagImageSpan(int expandWidth, int expandHeight,Context context) {
        super(getShape(context));
        this.expandWidth = expandWidth;
        this.expandHeight = expandHeight;
    }
    public TagImageSpan(Context context,int level) {
        super(UserUtils.getLevelIconByLevel(context, level));
        TagImageSpan.mLevel = level;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Example: text measuring 40.4 px with expandWidth 20 gives a width of 60; x is shifted
        // left by 10 so the padding splits evenly on both sides.
        int newWidth = getWidth(text, start, end, paint);
        int newHeight = getHeight(paint);
        Drawable drawable = getDrawable();
        drawable.setBounds(0, 0, newWidth, newHeight);
        // expandHeight / 2 is integer division, so an expandHeight of 5 adds 2 to bottom.
        super.draw(canvas, text, start, end, x - expandWidth * 0.5f, top, y, bottom + expandHeight / 2, paint);
        canvas.drawText(text.subSequence(start, end).toString(), x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the span does not change the line's ascent or descent.
        return getWidth(text, start, end, paint);
    }

    private int getHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int offsetHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        return offsetHeight + expandHeight;
    }

    private int getWidth(CharSequence text, int start, int end, Paint paint) {
        return Math.round(paint.measureText(text, start, end)) + expandWidth;
    }
    private static Drawable getShape(Context context) {
        return UserUtils.getLevelIconByLevel(context, mLevel);
    }
}
