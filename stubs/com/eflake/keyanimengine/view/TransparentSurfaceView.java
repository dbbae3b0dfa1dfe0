// Stand-in for the key-frame animation engine's TransparentSurfaceView: the see-through surface
// the engine draws on (drawing is not rebuilt).
package com.eflake.keyanimengine.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class TransparentSurfaceView extends SurfaceView {
    public TransparentSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }
}
