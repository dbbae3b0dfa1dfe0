package com.ksyun.android.ddlive.bean.message;

/**
 * system warn bean
 */
public class STWarnMsg {
    /**
     * 系统警告
     * */
    String Text;// string, 系统文本消息

    /**
     * The field has package-private access, so same-package code can write it without going
     * through the setter.
     */
    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

}
