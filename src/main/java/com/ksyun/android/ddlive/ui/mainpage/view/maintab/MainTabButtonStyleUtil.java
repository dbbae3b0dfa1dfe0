/*
 * Static helpers that recolour main-tab drawables with colours read from a BaseStyle and hand them
 * to SelectorUtil. Button backgrounds and text get separate normal and selected colours, combined
 * into one state-dependent drawable or colour selector. Layout backgrounds get only the normal
 * background colour.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.graphics.drawable.Drawable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ksyun.android.ddlive.ui.module.bean.base.BaseStyle;
import com.ksyun.android.ddlive.utils.SelectorUtil;

public class MainTabButtonStyleUtil {
    public static void applyButtonBackground(RadioButton radioButton, Drawable drawable, Drawable
            drawableSelect, BaseStyle style){
        Drawable drawableNormal = SelectorUtil.changeShapeDrawableColor(style.getBgColorInt(),
                drawable);
        Drawable drawableSelected = SelectorUtil.changeShapeDrawableColor(style.getBgSelectColorInt(),
                drawableSelect);
        // Both recoloured drawables go into one state list, so the button's look follows its
        // checked state with no further code.
        radioButton.setBackground(SelectorUtil.getStateListDrawable(drawableNormal, drawableSelected));
    }
    public static void applyButtonTextColor(RadioButton radioButton,BaseStyle style){
        int textColorNormal = style.getTxtColorInt();
        int textColorSelect = style.getTxtSelectColorInt();
        radioButton.setTextColor(SelectorUtil.setColorSelectorforText(textColorNormal,textColorSelect));
    }
    public static void applyLayoutBackground(RelativeLayout layout,Drawable drawable,BaseStyle style){
        Drawable drawableNor = SelectorUtil.changeShapeDrawableColor(style.getBgColorInt(),
                drawable);
        // Unlike the button helper, no selected colour is read, so the layout keeps one background
        // whatever its state.
        layout.setBackground(drawableNor);
    }
}
