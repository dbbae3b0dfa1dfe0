/*
 * Holds the style strings of a configurable UI element, including normal and selected colors and
 * icon names, and turns the color strings into Android ARGB ints. Each color is read as
 * comma-separated decimal parts in red, green, blue, alpha order. The literal AppThemeColor is
 * first replaced by the theme color string from the shared KsyunUIModule config. An empty or null
 * color gives -1, which the view switchers treat as no color set.
 */
package com.ksyun.android.ddlive.ui.module.bean.base;

import android.graphics.Color;
import android.text.TextUtils;

import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

/**
 * 基础样式
 */
public class BaseStyle {
    private String BgColor;//背景色
    private String TxtColor;//文本颜色
    private String TxtSelectColor;//文本颜色
    private String Icon;//图标
    private String IconSelect;//图标
    private String BgSelectColor;

    public String getBgColor() {
        return BgColor;
    }

    public String getIcon() {
        return Icon;
    }

    public String getIconSelect() {
        return IconSelect;
    }

    public String getTxtColor() {
        return TxtColor;
    }

    public String getTxtSelectColor() {
        return TxtSelectColor;
    }

    public String getBgSelectColor() {
        return BgSelectColor;
    }

    /**
     * 获取对应的Color值，格式为 "r,g,b,a"，为空时返回 -1
     */
    private int getColor(String colorValue) {
        String yuanshi;
        if (TextUtils.isEmpty(colorValue)) {
            return -1;
        } else {

            if (colorValue.equals("AppThemeColor")) {
                yuanshi = KsyunUIModule.getInstance().getUIModuleConfig().getCommonProperty().getAppThemeColor();
            } else {
                yuanshi = colorValue;
            }

            // Spaces are removed from anywhere in the string, so "255, 0, 0, 128" becomes
            // "255,0,0,128" before splitting.
            String xiugaime = yuanshi.trim().replace(" ", "");
            String[] fenge = xiugaime.split(",");
            // Alpha is the fourth part but goes first into Color.argb, so "255,0,0,128" gives
            // alpha 128, red 255, green 0 and blue 0. Fewer than four parts throws
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException;
            // neither is caught here.
            int reba = getInt(fenge[3]);
            int re = getInt(fenge[0]);
            int ba = getInt(fenge[1]);
            int gr = getInt(fenge[2]);
            int color = Color.argb(reba, re, ba, gr);
            return color;
        }
    }

    private int getInt(String num) {
        return Integer.parseInt(num);
    }

    /**
     * 获取对应的Color值
     */
    public int getBgColorInt() {
        return getColor(BgColor);
    }

    /**
     * 获取对应的Color值
     */
    public int getBgSelectColorInt() {
        return getColor(BgSelectColor);
    }

    /**
     * 获取对应的Color值
     */
    public int getTxtSelectColorInt() {
        return getColor(TxtSelectColor);
    }

    /**
     * 获取对应的Color值
     */
    public int getTxtColorInt() {
        return getColor(TxtColor);
    }

    @Override
    public String toString() {
        return "BaseStyle{" +
                "BgColor='" + BgColor + '\'' +
                ", TxtColor='" + TxtColor + '\'' +
                ", TxtSelectColor='" + TxtSelectColor + '\'' +
                ", Icon='" + Icon + '\'' +
                ", IconSelect='" + IconSelect + '\'' +
                ", BgSelectColor='" + BgSelectColor + '\'' +
                '}';
    }
}
