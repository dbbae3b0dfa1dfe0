/*
 * Data model for the UI module JSON: version and platform info, shared CommonProperty and a list
 * of PageListItem, each pairing a page URI and type with a style and its ModuleItem list. Fields
 * are written in the capitalized form of the JSON keys, so a mapper that matches by field name
 * reads keys of exactly that spelling. Only getters are exposed, so values arrive through
 * deserialization alone.
 */
package com.ksyun.android.ddlive.ui.module.bean;

import android.graphics.Color;

import com.ksyun.android.ddlive.ui.module.bean.base.BaseStyle;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;

import java.util.List;

/**
 * 最外层类
 */

public class UIModuleConfig {

    private int Version;
    private String AppVersion;
    private int BusinessId;
    private int Platform;
    private int ModuleType;
    private CommonProperty CommonProperty;
    /**
     * May be null when the JSON has no page list; the style and type lookups in KsyunUIModule
     * check for this.
     */
    private List<PageListItem> PageList;

    public int getVersion() {
        return Version;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public int getPlatform() {
        return Platform;
    }

    public int getModuleType() {
        return ModuleType;
    }

    public UIModuleConfig.CommonProperty getCommonProperty() {
        return CommonProperty;
    }

    public List<UIModuleConfig.PageListItem> getPageList() {
        return PageList;
    }


    /**
     * Omits CommonProperty; KsyunUIModule logs this string after init.
     */
    @Override
    public String toString() {
        return "UIModuleConfig{" +
                "Version=" + Version +
                ", AppVersion='" + AppVersion + '\'' +
                ", BusinessId=" + BusinessId +
                ", Platform=" + Platform +
                ", ModuleType=" + ModuleType +
                ", PageList=" + PageList +
                '}';
    }

    public  static class CommonProperty {

        /**
         * Holds decimal color parts separated by commas in red, green, blue, alpha order, as
         * getThemeColor reads them.
         */
        private String AppThemeColor;
        private int H5PageType;

        public String getAppThemeColor() {
            return AppThemeColor;
        }


        public int getH5PageType() {
            return H5PageType;
        }



        /**
         * Integer.parseInt throws NumberFormatException for a part that is not a plain integer.
         */
        private int getInt(String c) {
            return Integer.parseInt(c);
        }

        /**
         * Spaces are removed and the string split on commas; alpha comes last in the text but
         * first for Color.argb. E.g. "255, 87, 34, 255" gives argb(255, 255, 87, 34) = 0xFFFF5722.
         * Fewer than four parts throws ArrayIndexOutOfBoundsException, and a null AppThemeColor
         * throws NullPointerException.
         */
        public int getThemeColor() {
            final String color = AppThemeColor.trim();
            String colorStr = color.replace(" ", "");
            String[] arr = colorStr.split(",");
            return Color.argb(getInt(arr[3]), getInt(arr[0]), getInt(arr[1]), getInt(arr[2]));
        }

        @Override
        public String toString() {
            return "CommonProperty{" +
                    "AppThemeColor='" + AppThemeColor + '\'' +
                    ", H5PageType='" + H5PageType + '\'' +
                    '}';
        }
    }

    /**
     * KsyunUIModule matches PageUri with equals, so the URI must match exactly, including case.
     */
    public static  class PageListItem {

        private String PageUri;
        private int PageType;
        private BaseStyle Style;
        /**
         * KsyunUIModule searches these items by tag for level one and their own nested items for
         * level two.
         */
        private List<ModuleItem> Items;

        public String getPageUri() {
            return PageUri;
        }



        public int getPageType() {
            return PageType;
        }

        public BaseStyle getStyle() {
            return Style;
        }



        public List<ModuleItem> getItems() {
            return Items;
        }



        @Override
        public String toString() {
            return "PageListItem{" +
                    "PageUri='" + PageUri + '\'' +
                    ", PageType=" + PageType +
                    ", Style=" + Style +
                    ", Items=" + Items +
                    '}';
        }
    }
}
