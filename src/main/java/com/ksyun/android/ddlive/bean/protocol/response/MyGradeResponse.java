/*
 * Holds a user's grade details: anchor type, level, experience and critical values, plus name,
 * open id, url and extra text. Public fields are also reachable through getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class MyGradeResponse {
    public int AnchorType;
    public int CriticalValue;
    public int ExperienceValue;
    public int Level;
    public String Name;
    public int OpenId;
    public String Url;
    private String OtherText = "";

    public int getAnchorType() {
        return AnchorType;
    }

    public int getCriticalValue() {
        return CriticalValue;
    }

    public int getExperienceValue() {
        return ExperienceValue;
    }

    public int getLevel() {
        return Level;
    }

    public String getName() {
        return Name;
    }

    public int getOpenId() {
        return OpenId;
    }

    /**
     * OtherText starts as "" rather than null, so this returns "" until setOtherText replaces it;
     * passing null to that setter makes this return null.
     */
    public String getOtherText() {
        return OtherText;
    }

    public String getUrl() {
        return Url;
    }

    public void setAnchorType(int anchorType) {
        AnchorType = anchorType;
    }

    public void setCriticalValue(int criticalValue) {
        CriticalValue = criticalValue;
    }

    public void setExperienceValue(int experienceValue) {
        ExperienceValue = experienceValue;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setOtherText(String otherText) {
        OtherText = otherText;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
