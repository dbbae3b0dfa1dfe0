/*
 * Static helpers that apply a BaseStyle to views. The background color is applied only when one is
 * set. The icon is a drawable built by DrawableUtil from the normal and selected icon names, so
 * the view can switch icons by state.
 */
package com.ksyun.android.ddlive.ui.module.switcher;

import android.widget.Button;
import android.widget.ImageView;

import com.ksyun.android.ddlive.ui.module.DrawableUtil;
import com.ksyun.android.ddlive.ui.module.bean.base.BaseStyle;

public class ImageViewSwitcher {


    /**
     * <p>DESCRIPTION:</P>
     * <p/>
     * 可以修改背景颜色+icon的view
     */
    public static void changeCommonViewByStyle(ImageView target, BaseStyle style) {
        // A value of -1 marks an empty color, so the view keeps its current background.
        if (style.getBgColorInt() != -1) {
            target.setBackgroundColor(style.getBgColorInt());
        }
        target.setImageDrawable(DrawableUtil.addStateDrawable(style.getIcon(), style.getIconSelect()));
    }

    /**
     * <p>DESCRIPTION:</P>
     * <p/>
     * 可以修改背景颜色+icon的button
     */
    public static void changeCommonButtonByStyle(Button target, BaseStyle style) {
        if (style.getBgColorInt() != -1) {
            target.setBackgroundColor(style.getBgColorInt());
        }
        target.setBackgroundDrawable(DrawableUtil.addStateDrawable(style.getIcon(), style.getIconSelect()));
    }

    /**
     * <p>DESCRIPTION:</P>
     * <p/>
     * 更改icon包含消息数量显示的icon，如果没有消息，显示第一个，如果有消息，显示第二个
     */
    public static void changeMessageViewByStyle(ImageView target, BaseStyle style, int messageCount) {
        // Both icon strings need at least two comma-separated names. Any positive count picks the
        // second name, and zero or a negative count picks the first, so "a,b" with 3 messages
        // gives b.
        String[] icon = style.getIcon().split(",");
        String[] iconSelect = style.getIconSelect().split(",");
        if (messageCount > 0) {
            target.setImageDrawable(DrawableUtil.addStateDrawable(icon[1], iconSelect[1]));
        } else {
            target.setImageDrawable(DrawableUtil.addStateDrawable(icon[0], iconSelect[0]));
        }
    }
}
