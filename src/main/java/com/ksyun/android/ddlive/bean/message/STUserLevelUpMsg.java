/*
 * Holds a level-up prompt: an advert slogan, a browser download URL and the level. All three are
 * private with getters only.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * @Descrip 用户升级消息提示
 */
public class STUserLevelUpMsg {

    /**
     * 提示用户升级消息
     * */
    private String AdvertiseSlogan;// string, 广告语
    private String AdvertiseUrl;// string, 在浏览器下载APP的地址
    private int Level;// uint16, 用户等级

    public String getAdvertiseSlogan() {
        return AdvertiseSlogan;
    }

    public String getAdvertiseUrl() {
        return AdvertiseUrl;
    }

    public int getLevel() {
        return Level;
    }
}
