/*
 * Makes horizontal paging look vertical by cancelling each page's horizontal shift and moving the
 * page by its position times its height.
 */
package com.ksyun.android.ddlive.ui.widget.unlimitedpager;

import android.view.View;

import com.ksyun.android.ddlive.ui.widget.viewpager.ViewPager;

public class VerticalTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		if ((0.0F <= position) && (position <= 1.0F)) {
			float visibleFraction = 1.0F - position;
		} else if ((-1.0F < position) && (position < 0.0F)) {
			float visibleFraction = position + 1.0F;
		}
		// cancel the horizontal slide and move the page vertically instead
		view.setTranslationX(view.getWidth() * -position);
		// At position -1 a page sits one full height above the view; at 0.5 it sits half a height
		// below.
		view.setTranslationY(position * view.getHeight());
	}
}
