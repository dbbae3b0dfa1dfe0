/*
 * Describes one configurable item of the main screen: its style, a type string, a tag and a list
 * of child items of the same class. Items can therefore form a tree, and toString prints every
 * nested level.
 */
package com.ksyun.android.ddlive.ui.module.bean.base;

import java.util.List;

/**
 * 主界面的按钮项
 */
public class ModuleItem {
    private BaseStyle Style;//样式
    private String Type;//类型
    private String Tag;//功能
    private List<ModuleItem> Items;

    public List<ModuleItem> getItems() {
        return Items;
    }

    public BaseStyle getStyle() {
        return Style;
    }

    public String getType() {
        return Type;
    }

    public String getTag() {
        return Tag;
    }



    @Override
    public String toString() {
        return "ModuleItem{" +
                "Type='" + Type + '\'' +
                ", Tag='" + Tag + '\'' +
                ", Style=" + Style +
                ", Items=" + Items +
                '}';
    }
}
