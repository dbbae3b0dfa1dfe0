/*
 * Describes one mail between two users. It holds the sender's profile fields (avatar URL, name,
 * sex, description, level, business id and open id), the receiver's business id and open id, and
 * the text content. Every field is public and is also mirrored by a getter and setter, so callers
 * may use either form. STSendMail wraps it together with a client message id.
 */
package com.ksyun.android.ddlive.push.bean;

public class STMailMsg {
    public String FromAvatarUrl;
    public int ToBusinessId;
    public String Content;
    public String FromName;
    public int FromSex;
    public String FromDescription;
    public int FromBusinessId;
    /**
     * Open ids are long while business ids are int, so an open id cannot go into an int field
     * without a cast that may drop its high bits.
     */
    public long FromOpenId;
    public int FromLevel;
    public long ToOpenId;

    public String getContent() {
        return Content;
    }

    public String getFromAvatarUrl() {
        return FromAvatarUrl;
    }

    public int getFromBusinessId() {
        return FromBusinessId;
    }

    public String getFromDescription() {
        return FromDescription;
    }

    public int getFromLevel() {
        return FromLevel;
    }

    public String getFromName() {
        return FromName;
    }

    public long getFromOpenId() {
        return FromOpenId;
    }

    public int getFromSex() {
        return FromSex;
    }

    public int getToBusinessId() {
        return ToBusinessId;
    }

    public long getToOpenId() {
        return ToOpenId;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setFromAvatarUrl(String fromAvatarUrl) {
        FromAvatarUrl = fromAvatarUrl;
    }

    public void setFromBusinessId(int fromBusinessId) {
        FromBusinessId = fromBusinessId;
    }

    public void setFromDescription(String fromDescription) {
        FromDescription = fromDescription;
    }

    public void setFromLevel(int fromLevel) {
        FromLevel = fromLevel;
    }

    public void setFromName(String fromName) {
        FromName = fromName;
    }

    public void setFromOpenId(long fromOpenId) {
        FromOpenId = fromOpenId;
    }

    public void setFromSex(int fromSex) {
        FromSex = fromSex;
    }

    public void setToBusinessId(int toBusinessId) {
        ToBusinessId = toBusinessId;
    }

    /**
     * The int argument widens to long without loss; for example, 42 is stored as 42L.
     */
    public void setToOpenId(int toOpenId) {
        ToOpenId = toOpenId;
    }
}
