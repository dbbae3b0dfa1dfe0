/*
 * Represents one private message between two users. It holds the content, the sender's id, name,
 * avatar, level, sex and description, the receiver's id, and an official flag for each side. It
 * can be built empty and filled through setters, or mostly filled by the nine-argument
 * constructor. toString prints every field.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * 私信消息
 */
public class STMailMsg {

    public int FromBusinessId;
    /**
     * FromOpenId and ToOpenId are long, yet the constructor and setToOpenId take ToOpenId as an
     * int and widen it. A receiver id above 2147483647 can therefore only be written straight into
     * the public field.
     */
    public long FromOpenId;
    public long ToOpenId;
    /**
     * Neither official flag is a constructor parameter, so both stay false until set.
     */
    public boolean SenderIsOfficial;
    public boolean ReceiverIsOfficial;
    public String Content;
    public String FromName;
    public String FromAvatarUrl;
    public int FromLevel;
    public int FromSex;
    public String FromDescription;

    /**
     * Leaves every field at its default: strings null, numbers 0 and flags false.
     */
    public STMailMsg() {
    }

    public STMailMsg(int fromBusinessId, long fromOpenId, int toOpenId, String content,
                     String fromName, String fromAvatarUrl, int fromLevel, int fromSex, String fromDescription) {
        // Calls Object's constructor, which Java would otherwise insert implicitly.
        super();
        FromBusinessId = fromBusinessId;
        FromOpenId = fromOpenId;
        // Widens the int parameter to long; for example, 42 is stored as 42L.
        ToOpenId = toOpenId;
        Content = content;
        FromName = fromName;
        FromAvatarUrl = fromAvatarUrl;
        FromLevel = fromLevel;
        FromSex = fromSex;
        FromDescription = fromDescription;
    }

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

    /**
     * Returns a long even though setToOpenId only accepts an int.
     */
    public long getToOpenId() {
        return ToOpenId;
    }

    public boolean isReceiverIsOfficial() {
        return ReceiverIsOfficial;
    }

    public boolean isSenderIsOfficial() {
        return SenderIsOfficial;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setFromAvatarUrl(String FromAvatarUrl) {
        this.FromAvatarUrl = FromAvatarUrl;
    }

    public void setFromBusinessId(int FromBusinessId) {
        this.FromBusinessId = FromBusinessId;
    }

    public void setFromDescription(String FromDescription) {
        this.FromDescription = FromDescription;
    }

    public void setFromLevel(int FromLevel) {
        this.FromLevel = FromLevel;
    }

    public void setFromName(String FromName) {
        this.FromName = FromName;
    }

    public void setFromOpenId(long FromOpenId) {
        this.FromOpenId = FromOpenId;
    }

    public void setFromSex(int FromSex) {
        this.FromSex = FromSex;
    }

    public void setReceiverIsOfficial(boolean ReceiverIsOfficial) {
        this.ReceiverIsOfficial = ReceiverIsOfficial;
    }

    public void setSenderIsOfficial(boolean SenderIsOfficial) {
        this.SenderIsOfficial = SenderIsOfficial;
    }

    /**
     * Takes an int and widens it, so this setter cannot store the full long range of ToOpenId.
     */
    public void setToOpenId(int ToOpenId) {
        this.ToOpenId = ToOpenId;
    }

    @Override
    public String toString() {
        return "STMailMsg{" +
                "FromBusinessId=" + FromBusinessId +
                ", FromOpenId=" + FromOpenId +
                ", ToOpenId=" + ToOpenId +
                ", Content='" + Content + '\'' +
                ", FromName='" + FromName + '\'' +
                ", FromAvatarUrl='" + FromAvatarUrl + '\'' +
                ", FromLevel=" + FromLevel +
                ", FromSex=" + FromSex +
                ", FromDescription='" + FromDescription + '\'' +
                ", SenderIsOfficial=" + SenderIsOfficial +
                ", ReceiverIsOfficial=" + ReceiverIsOfficial +
                '}';
    }

}
