/*
 * Draws a circular progress indicator: a ring in roundColor, a dark translucent disc inside it, an
 * optional centred percentage, and a progress arc. The arc is a ring segment in STROKE style or a
 * filled wedge in FILL style. Colors, sizes, max, text flag and style come from the
 * RoundProgressBar styleable with fallbacks, and setters can change them later. progress and max
 * are read and written under the object's lock, and setProgress schedules a redraw with
 * postInvalidate so it can be called off the UI thread; the other setters do not redraw.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.annotation.SuppressLint;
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
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

public class GiftRoundProgressBar extends View {

    /**
     * Shared by every drawing step in onDraw, so each step sets the color, style and stroke width
     * it relies on; the bold typeface set for the text stays on the paint between draws.
     */
    private Paint paint = new Paint();;

    /**
     * 圆环颜色
     */
    private int roundColor;
    
    private int roundProgressColor;

    /**
     * 字体颜色
     */
    private int textColor;

    private float textSize;

    /**
     * Ring stroke width in px, which is also the gap between the view's edge and the inner disc.
     */
    private float roundWidth;

    /**
     * Never negative, since setMax rejects negatives; 0 suppresses the STROKE arc.
     */
    private int max;

    private int progress;

    /**
     * The percent text is drawn only when this is true, the style is STROKE, and the percent is
     * not 0.
     */
    private boolean textIsDisplayable;

    /**
     * STROKE (0) or FILL (1), matching the style attribute's values.
     */
    private int style;

    public static final int STROKE = 0;

    public static final int FILL = 1;

    /**
     * Bounds for the arc, allocated once here and reset on every draw.
     */
    private RectF oval ;

    public GiftRoundProgressBar(Context mContext) {
        this(mContext, null);
    }

    public GiftRoundProgressBar(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, 0);
        
    }

    public GiftRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        // 获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        // getDimension returns the fallback unconverted, so without the attributes the text is
        // 15px and the ring 5px.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        // Released once every value has been copied out.
        mTypedArray.recycle();
        oval = new RectF();

    }
    public int getCricleColor() {
        return roundColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    /**
     * 获取最大进度.需要同步
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isTextIsDisplayable() {
        return textIsDisplayable;
    }

    /**
     * Both centre coordinates use half the width, so the drawing fits a square the size of the
     * width. E.g. width 100 and roundWidth 10 give centre 50 and ring radius 45 with the stroke
     * covering 40 to 50, and the inner disc's radius of 40 fills the ring's hole.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
        /**
         * 画最外层的大圆环
         */
        int centre = getWidth()/2;                        //获取圆心的x坐标
        int radius = (int) (centre - roundWidth/2);      //圆环的半径
        paint.setColor(roundColor);                            //设置画笔圆环的颜色
        paint.setStyle(Paint.Style.STROKE);                    //设置空心
        paint.setStrokeWidth(roundWidth); 					//设置圆环的宽度
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        /**
         * 画遮蔽层
         */
        paint.setColor(this.getContext().getResources().getColor(R.color.ksyun_color_black_40));                            //设置遮蔽层的颜色
        paint.setStyle(Paint.Style.FILL);                    //设置实心
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, (int) (centre - roundWidth), paint); //画出遮蔽层


        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);  //设置字体
        // E.g. progress 2 of max 3 gives 66.66, which the cast truncates to 66.
        int percent = (int)(((float)progress / (float)max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        if (textIsDisplayable && percent != 0 && style == STROKE) {
            // Putting the baseline at centre plus half the text size places the digits roughly on
            // the vertical centre.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize/2, paint); //画出进度百分比
        }

        /**
         * 画圆弧 ，画圆环的进度
         */
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的颜色

        // The arc bounds use the ring's radius, so the progress arc is drawn over the ring stroke.
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);

        switch (style) {
        case STROKE:
            {
                paint.setStyle(Paint.Style.STROKE);
                // Arc starts at 270 degrees, the top, and sweeps clockwise; integer math, e.g.
                // progress 25 of max 100 gives 90 degrees. A max of 0 draws no arc.
                if (max != 0)
                    canvas.drawArc(oval, 270, 360 * progress / max, false, paint);  //根据进度画圆弧
                break;
            }
        case FILL:
            {
                // useCenter true makes the sweep a wedge from the centre; at progress 0 nothing is
                // drawn.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if(progress !=0)
                    canvas.drawArc(oval, 270, 360 * progress / max, true, paint);  //根据进度画圆弧
                break;
            }
        }


    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    /**
     * Neither clamps the current progress nor triggers a redraw.
     */
    public synchronized void setMax(int max) {
        if(max < 0){
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Values above max are clamped, e.g. 150 with max 100 stores 100; postInvalidate then
        // schedules a redraw from any thread.
        if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");
        }
        if(progress > max){
            progress = max;
        }
        if(progress <= max){
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRoundWidth(float roundWidth) {
        // Takes dp and stores px, while the attribute value read in the constructor is already px.
        this.roundWidth = ScreenSizeUtil.dip2px(getContext(), roundWidth);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }


}
