/*
 * Holds one feedback submission: the message text, a contact phone number, and the device's model
 * and system version strings. The constructor sets all four together, and the getters and setters
 * read or replace single fields with no checks.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class CreateFeedbackReq {
    String Content;
    String Cellphone;
    String PhoneModel;
    String SystemVersion;

    /**
     * The first parameter is named contentStr but is stored in Content.
     */
    public CreateFeedbackReq(String contentStr, String cellphone, String phoneModel, String systemVersion){
        Content = contentStr;
        Cellphone = cellphone;
        PhoneModel = phoneModel;
        SystemVersion = systemVersion;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }
}
