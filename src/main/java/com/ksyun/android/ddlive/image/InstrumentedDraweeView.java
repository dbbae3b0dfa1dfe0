/*
 * A SimpleDraweeView subclass. Each constructor calls the matching parent constructor and then an
 * empty init, and onDraw only defers to the parent, so it displays images exactly like
 * SimpleDraweeView.
 */
package com.ksyun.android.ddlive.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class InstrumentedDraweeView extends SimpleDraweeView {
  public InstrumentedDraweeView(Context context) {
    super(context);
    init();
  }

  public InstrumentedDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public InstrumentedDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

}
