/*
 * Describes one audience member, with name, avatar URL, level, ids and an index, as public fields
 * with matching getters and setters. It is the element type of STAudienceListMsg's list.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * 观众信息
 */
public class STAudienceInfo {

    public int BusinessId;
    public String Name;
    /**
     * OpenId is an int here, while STMailMsg stores open ids as long.
     */
    public int OpenId;
    /**
     * Index is stored as given; nothing here checks it against the member's position in any list.
     */
    public int Index;
    public int Level;
    public String ImageUrl;

    public int getBusinessId() {
        return BusinessId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getIndex() {
        return Index;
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

    public void setBusinessId(int BusinessId) {
        this.BusinessId = BusinessId;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setOpenId(int OpenId) {
        this.OpenId = OpenId;
    }
}
