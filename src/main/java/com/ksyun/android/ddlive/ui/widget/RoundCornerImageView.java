/*
 * Renders the ImageView's bitmap scaled to the view size and clipped to a shape whose top two
 * corners are rounded by radius while the bottom corners stay square. onDraw rebuilds that bitmap
 * on each call through getRoundCornerBitmap. That method first paints an opaque mask, then draws
 * the image into the mask with SRC_IN so only the masked area keeps pixels.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ksyun.android.ddlive.R;

public class RoundCornerImageView extends ImageView {

    private float radius;
    private Bitmap bitmap;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // radius is read from the radius styleable attribute in pixels and defaults to 0, which
        // gives square corners; the one-argument constructor leaves it 0.
        radius = ta.getDimension(R.styleable.RoundCornerImageView_radius, 0f);
        Log.d("radius", "" + radius);
        ta.recycle();
    }

    /**
     * 获取圆角位图的方法（只有上方两个角为圆角）
     *
     * @return 圆角图片
     */
    private Bitmap  getRoundCornerBitmap() {
        // Assumes the drawable is a BitmapDrawable; any other drawable type makes this cast throw.
        bitmap = ((BitmapDrawable)getDrawable()).getBitmap();

        // 缩放到控件大小
        Matrix matrix = new Matrix();
        // Stretches without keeping aspect ratio: a 400x300 bitmap in a 200x100 view gets scale
        // factors 0.5 and about 0.333.
        matrix.postScale((float) getWidth() / bitmap.getWidth(), (float) getHeight() /bitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap roundCornerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        canvas.drawRoundRect(new RectF(0,0,getWidth(), getHeight()), radius, radius, paint);
        // Filling the bottom strip, radius pixels high, over the round rect squares off the mask's
        // two bottom corners.
        RectF r2 = new RectF(0, getHeight() - radius, getWidth(), getHeight());
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(r2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);

        return roundCornerBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(getRoundCornerBitmap(), 0, 0, null);
    }



}
