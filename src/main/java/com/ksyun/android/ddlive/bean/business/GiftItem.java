/*
 * Holds the data for one gift entry: id, name, display price, experience value, version, remote
 * image, GIF, animation, key-frame and Lottie URLs, matching local paths, and int type and flag
 * values. Objects are built empty, with only an id, or by a constructor that sets all twenty-three
 * fields at once. After that, each getter and setter reads or writes one private field with no
 * checks. Most numbers are primitives that default to 0, while GiftAnimationTime and SortIndex are
 * boxed Integers that stay null until set.
 */
package com.ksyun.android.ddlive.bean.business;

public class GiftItem {
    /**
     * GiftId is a long, unlike the int fields around it, so the id constructor and setGiftId take
     * a long.
     */
    private long GiftId;			    //礼物id
    private String GiftName;		    //礼物名
    private String GiftUrl;	        //礼物静态图
    /**
     * Stored as an int, not a boolean; the value passes through unchanged and is never tested
     * here.
     */
    private int IsContinueSend;	    //是否能连送
    private int GiftAnimationType;	    //礼物动画类型
    private int ExpValue;		        //经验值
    private int Version;				//版本
    private String GiftAnimationUrl;    //动画地址

    /**
     * Returns an Integer that is null when never set; assigning it to an int then throws
     * NullPointerException on unboxing.
     */
    public Integer getGiftAnimationTime() {
        return GiftAnimationTime;
    }

    public void setGiftAnimationTime(Integer giftAnimationTime) {
        GiftAnimationTime = giftAnimationTime;
    }

    private Integer GiftAnimationTime;  //动画时间
    private int GiftFictitiousPrice;    //显示价格
    /**
     * SortIndex is boxed too, so a comparator that unboxes it must allow for null on items that
     * never got a value.
     */
    private Integer SortIndex;           //排序

    public String getLocalUri() {
        return LocalUri;
    }

    public void setLocalUri(String localUri) {
        LocalUri = localUri;
    }

    /**
     * Each local path sits beside a remote URL field, such as LocalLottieUri beside GiftLottieUrl;
     * setting one never changes the other.
     */
    private String LocalUri;          //本地资源
    private String LocalSetUri;       // gift动画图集本地路径
    private String LocalKeyFrameUri;  // gift动画关键帧本地路径
    private String LocalLottieUri;    // gift动画LottieJson本地路径

    private String GiftUnit;   // 礼物单位
    private String GiftGifUrl; // 礼物的gif图地址
    private String GiftKeyFrameUrl; // 关键帧地址
    private String GiftLottieUrl;   // lottie地址

    private int GiftType;    // 礼物类型
    private int GiftIsSend;  // 礼物是否是赠送礼物
    private int GiftShownType;   // 礼物显示类型

    private String RedPacketSecret;  // 红包口令


    /**
     * Every reference field starts null and every primitive starts 0.
     */
    public GiftItem() {
        super();
    }

    /**
     * Sets only the id; every other field keeps its default, including null GiftAnimationTime and
     * SortIndex.
     */
    public GiftItem(long giftId) {
        GiftId = giftId;
    }

    /**
     * Parameters follow the field declaration order one to one. Many neighbours share a type:
     * localUri through giftLottieUrl are eight Strings in a row, so swapped arguments still
     * compile. Recheck the order when adding or moving a field.
     */
    public GiftItem(long giftId, String giftName, String giftUrl, int isContinueSend, int giftAnimationType,
                    int expValue, int version, String giftAnimationUrl, Integer giftAnimationTime,
                    int giftFictitiousPrice, Integer sortIndex, String localUri, String localSetUri,
                    String localKeyFrameUri, String localLottieUri, String giftUnit, String giftGifUrl,
                    String giftKeyFrameUrl, String giftLottieUrl, int giftType, int giftIsSend, int giftShownType,
                    String redPacketSecret) {
        GiftId = giftId;
        GiftName = giftName;
        GiftUrl = giftUrl;
        IsContinueSend = isContinueSend;
        GiftAnimationType = giftAnimationType;
        ExpValue = expValue;
        Version = version;
        GiftAnimationUrl = giftAnimationUrl;
        // giftAnimationTime and sortIndex are stored as passed, so null arguments stay null.
        GiftAnimationTime = giftAnimationTime;
        GiftFictitiousPrice = giftFictitiousPrice;
        SortIndex = sortIndex;
        LocalUri = localUri;
        LocalSetUri = localSetUri;
        LocalKeyFrameUri = localKeyFrameUri;
        LocalLottieUri = localLottieUri;

        GiftUnit = giftUnit;
        GiftGifUrl = giftGifUrl;
        GiftKeyFrameUrl = giftKeyFrameUrl;
        GiftLottieUrl = giftLottieUrl;
        GiftType = giftType;
        GiftIsSend = giftIsSend;
        GiftShownType = giftShownType;
        RedPacketSecret = redPacketSecret;
    }

    public int getExpValue() {
        return ExpValue;
    }

    public int getGiftAnimationType() {
        return GiftAnimationType;
    }

    public String getGiftAnimationUrl() {
        return GiftAnimationUrl;
    }

    /**
     * Returns the stored display price as given, with no unit or scale conversion.
     */
    public int getGiftFictitiousPrice() {
        return GiftFictitiousPrice;
    }

    public String getGiftGifUrl() {
        return GiftGifUrl;
    }

    public long getGiftId() {
        return GiftId;
    }

    public int getGiftIsSend() {
        return GiftIsSend;
    }

    public String getGiftKeyFrameUrl() {
        return GiftKeyFrameUrl;
    }

    public String getGiftLottieUrl() {
        return GiftLottieUrl;
    }

    public String getGiftName() {
        return GiftName;
    }

    public int getGiftShownType() {
        return GiftShownType;
    }

    public int getGiftType() {
        return GiftType;
    }

    public String getGiftUnit() {
        return GiftUnit;
    }

    public String getGiftUrl() {
        return GiftUrl;
    }

    public int getIsContinueSend() {
        return IsContinueSend;
    }

    public String getLocalKeyFrameUri() {
        return LocalKeyFrameUri;
    }

    public String getLocalLottieUri() {
        return LocalLottieUri;
    }

    public String getLocalSetUri() {
        return LocalSetUri;
    }

    public String getRedPacketSecret() {
        return RedPacketSecret;
    }

    /**
     * May return null when SortIndex was never set, unlike the primitive getters, which return 0.
     */
    public Integer getSortIndex() {
        return SortIndex;
    }

    public int getVersion() {
        return Version;
    }

    public void setExpValue(int expValue) {
        ExpValue = expValue;
    }

    public void setGiftAnimationType(int giftAnimationType) {
        GiftAnimationType = giftAnimationType;
    }

    public void setGiftAnimationUrl(String giftAnimationUrl) {
        GiftAnimationUrl = giftAnimationUrl;
    }

    public void setGiftFictitiousPrice(int giftFictitiousPrice) {
        GiftFictitiousPrice = giftFictitiousPrice;
    }

    public void setGiftGifUrl(String giftGifUrl) {
        GiftGifUrl = giftGifUrl;
    }

    public void setGiftId(long giftId) {
        GiftId = giftId;
    }

    public void setGiftIsSend(int giftIsSend) {
        GiftIsSend = giftIsSend;
    }

    public void setGiftKeyFrameUrl(String giftKeyFrameUrl) {
        GiftKeyFrameUrl = giftKeyFrameUrl;
    }

    public void setGiftLottieUrl(String giftLottieUrl) {
        GiftLottieUrl = giftLottieUrl;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public void setGiftShownType(int giftShownType) {
        GiftShownType = giftShownType;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public void setGiftUnit(String giftUnit) {
        GiftUnit = giftUnit;
    }

    public void setGiftUrl(String giftUrl) {
        GiftUrl = giftUrl;
    }

    public void setIsContinueSend(int isContinueSend) {
        IsContinueSend = isContinueSend;
    }

    public void setLocalKeyFrameUri(String localKeyFrameUri) {
        LocalKeyFrameUri = localKeyFrameUri;
    }

    public void setLocalLottieUri(String localLottieUri) {
        LocalLottieUri = localLottieUri;
    }

    public void setLocalSetUri(String localSetUri) {
        LocalSetUri = localSetUri;
    }

    /**
     * Stores the secret string as given; getRedPacketSecret returns the same reference.
     */
    public void setRedPacketSecret(String redPacketSecret) {
        RedPacketSecret = redPacketSecret;
    }

    public void setSortIndex(Integer sortIndex) {
        SortIndex = sortIndex;
    }

    /**
     * Version reads 0 until this setter or the full constructor assigns it.
     */
    public void setVersion(int version) {
        Version = version;
    }
}
