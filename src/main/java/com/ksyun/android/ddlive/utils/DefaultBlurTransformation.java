/*
 * A Picasso Transformation: transform blurs each source bitmap through Utils.doBlur with arguments
 * 50 and true, recycles the source, and returns the blurred result.
 */
package com.ksyun.android.ddlive.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 背景模糊的transformation
 *
 */

public class DefaultBlurTransformation implements Transformation{

    @Override
    public String key() {
        return "square()";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Utils.doBlur(source,50,true);
        source.recycle();
        return result;
    }
}
