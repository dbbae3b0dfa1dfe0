/*
 * Carries a system notice made of a title, body text, a link string and an integer importance
 * value. Each is a public field with a getter and setter.
 */
package com.ksyun.android.ddlive.push.bean;

public class STSystemMsg {
    public String Text;
    public String Title;
    public String Href;
    /**
     * No range or constants are defined alongside Importancy, so any int is accepted.
     */
    public int Importancy;

    public String getHref() {
        return Href;
    }

    public int getImportancy() {
        return Importancy;
    }

    public String getText() {
        return Text;
    }

    public String getTitle() {
        return Title;
    }

    public void setHref(String href) {
        Href = href;
    }

    public void setImportancy(int importancy) {
        Importancy = importancy;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
