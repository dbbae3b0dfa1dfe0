/*
 * Holds one user's profile as mutable fields, each with a plain getter and setter and no
 * validation or logic. DaoSession registers this type with a UserInfoDao, so instances are also
 * persisted through that DAO. The id is a boxed Long that may be null, while userId and the other
 * counters are primitive ints that default to 0. Objects are built empty, with only an id, or with
 * every field at once, and then changed through setters.
 */
package com.ksyun.android.ddlive.bean.business;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * 用户id
     */
    private Long id;

    /**
     * 用户ID
     */
    private int userId;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 用户头像url
     */
    private String avatarUrl;

    /**
     * 用户性别
     */
    private int userSex;

    /**
     * 是否是主播
     */
    private boolean isAnchor;

    /**
     * 主播的房间ID
     */
    private int anchorRoomId;

    /**
     * 云飘数量
     */
    private int yunpiaoNum;

    /**
     * 关注量
     */
    private int concernNum;

    /**
     * 被关注量
     */
    private int concernedNum;

    /**
     * 历史播放记录数量
     */
    private int historyPlayNum;

    /**
     * 用户坐标
     */
    private int userPos;

    /**
     * 用户描述
     */
    private String userAbstract;

    /**
     * 用户等级
     */
    private int level;

    /**
     * 用户金额
     */
    private int userMoney;


    /**
     * 用户缩略图
     */
    private String userThumbnail;


    /**
     * 用户钻石
     */
    private int userDiamond;

    /**
     * 用户魅力
     */
    private int userCharm;



    /**
     * 用户经验
     */
    private int userExperience;

    /**
     * 用户投资
     */
    private int userInvest;



    /**
     * 用户星座
     */
    private String userStar;

    /**
     * 用户城市
     */
    private String userCity;

    /**
     * 用户生日
     */
    private String userBathdate;

    /**
     * 背景图片
     */
    private String coverImageUrl;


    /**
     * 是否是官方
     */
    private boolean IsOfficial;

    /**
     * 用户年龄
     */
    private int  userAge;

    /**
     * 是否VIP
     */
    private int isVip;

    /**
     * Leaves every reference field, including id, null and every int and boolean field at 0 or
     * false, so callers fill it in through the setters.
     */
    public UserInfo() {
    }

    /**
     * Sets only id; for example, new UserInfo(5L) has id 5, userId 0, userName null and isAnchor
     * false until the setters are called.
     */
    public UserInfo(Long id) {
        this.id = id;
    }

    /**
     * Takes one argument per field in declaration order, 27 in all. Many neighbouring parameters
     * are int, so swapping two of them (for example level and userMoney) still compiles and
     * silently stores each value in the other field.
     */
    public UserInfo(Long id, int userId, String userName, String avatarUrl,
            int userSex, boolean isAnchor, int anchorRoomId, int yunpiaoNum,
            int concernNum, int concernedNum, int historyPlayNum, int userPos,
            String userAbstract, int level, int userMoney, String userThumbnail,
            int userDiamond, int userCharm, int userExperience, int userInvest,
            String userStar, String userCity, String userBathdate,
            String coverImageUrl, boolean IsOfficial, int userAge, int isVip) {
        // Each parameter has the same name as its field, so the this. prefix is what makes these
        // lines assign the field; without it the parameter would be assigned to itself and the
        // field would keep its default.
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.userSex = userSex;
        this.isAnchor = isAnchor;
        this.anchorRoomId = anchorRoomId;
        this.yunpiaoNum = yunpiaoNum;
        this.concernNum = concernNum;
        this.concernedNum = concernedNum;
        this.historyPlayNum = historyPlayNum;
        this.userPos = userPos;
        this.userAbstract = userAbstract;
        this.level = level;
        this.userMoney = userMoney;
        this.userThumbnail = userThumbnail;
        this.userDiamond = userDiamond;
        this.userCharm = userCharm;
        this.userExperience = userExperience;
        this.userInvest = userInvest;
        this.userStar = userStar;
        this.userCity = userCity;
        this.userBathdate = userBathdate;
        this.coverImageUrl = coverImageUrl;
        this.IsOfficial = IsOfficial;
        this.userAge = userAge;
        this.isVip = isVip;
    }

    /**
     * Returns the boxed id, which is null after the no-arg constructor; unboxing it into a long in
     * that case throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    /**
     * The class does not tie isAnchor to anchorRoomId; either can be set without the other, so
     * anchorRoomId can hold any value whatever this flag says.
     */
    public boolean getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getAnchorRoomId() {
        return anchorRoomId;
    }

    public void setAnchorRoomId(int anchorRoomId) {
        this.anchorRoomId = anchorRoomId;
    }

    public int getYunpiaoNum() {
        return yunpiaoNum;
    }

    /**
     * Like every setter here, stores the value as given with no range check, so negative or zero
     * counts are kept unchanged.
     */
    public void setYunpiaoNum(int yunpiaoNum) {
        this.yunpiaoNum = yunpiaoNum;
    }

    public int getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(int concernNum) {
        this.concernNum = concernNum;
    }

    public int getConcernedNum() {
        return concernedNum;
    }

    public void setConcernedNum(int concernedNum) {
        this.concernedNum = concernedNum;
    }

    public int getHistoryPlayNum() {
        return historyPlayNum;
    }

    public void setHistoryPlayNum(int historyPlayNum) {
        this.historyPlayNum = historyPlayNum;
    }

    public int getUserPos() {
        return userPos;
    }

    public void setUserPos(int userPos) {
        this.userPos = userPos;
    }

    public String getUserAbstract() {
        return userAbstract;
    }

    public void setUserAbstract(String userAbstract) {
        this.userAbstract = userAbstract;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(int userMoney) {
        this.userMoney = userMoney;
    }

    public String getUserThumbnail() {
        return userThumbnail;
    }

    public void setUserThumbnail(String userThumbnail) {
        this.userThumbnail = userThumbnail;
    }

    public int getUserDiamond() {
        return userDiamond;
    }

    public void setUserDiamond(int userDiamond) {
        this.userDiamond = userDiamond;
    }

    public int getUserCharm() {
        return userCharm;
    }

    public void setUserCharm(int userCharm) {
        this.userCharm = userCharm;
    }

    public int getUserExperience() {
        return userExperience;
    }

    public void setUserExperience(int userExperience) {
        this.userExperience = userExperience;
    }

    public int getUserInvest() {
        return userInvest;
    }

    public void setUserInvest(int userInvest) {
        this.userInvest = userInvest;
    }

    public String getUserStar() {
        return userStar;
    }

    public void setUserStar(String userStar) {
        this.userStar = userStar;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    /**
     * The birth date is kept as a raw String; no format is parsed or enforced, and null is
     * allowed.
     */
    public String getUserBathdate() {
        return userBathdate;
    }

    public void setUserBathdate(String userBathdate) {
        this.userBathdate = userBathdate;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    /**
     * Reads the capitalised IsOfficial field that setIsOfficial writes; the getter uses the get
     * prefix even though the value is boolean.
     */
    public boolean getIsOfficial() {
        return IsOfficial;
    }

    public void setIsOfficial(boolean IsOfficial) {
        this.IsOfficial = IsOfficial;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    /**
     * The VIP flag is an int rather than a boolean, and no values are restricted, so it is up to
     * callers what counts as VIP.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
