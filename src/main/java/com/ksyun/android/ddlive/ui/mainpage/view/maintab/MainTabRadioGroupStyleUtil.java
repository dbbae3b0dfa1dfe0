/*
 * Recolours a drawable with the style's background colour through SelectorUtil and sets it as the
 * radio group's background; no selected colour is used, so the group looks the same whichever
 * button is checked.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;

import com.ksyun.android.ddlive.ui.module.bean.base.BaseStyle;
import com.ksyun.android.ddlive.utils.SelectorUtil;

public class MainTabRadioGroupStyleUtil {
    public static void applyGroupBackground(RadioGroup radioGroup, Drawable drawable, BaseStyle
            baseStyle) {
        Drawable drawableGroup = SelectorUtil.changeShapeDrawableColor(baseStyle.getBgColorInt(),
                drawable);
        radioGroup.setBackgroundDrawable(drawableGroup);
    }
}
