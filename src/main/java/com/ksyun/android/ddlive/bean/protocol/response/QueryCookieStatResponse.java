/*
 * Holds an account status code, a resume flag, an official flag and a user's name, open id, sex
 * and url. Every field is public and also has a getter and a setter; isCanResume, isOfficial and
 * setOfficial work on CanResume and IsOfficial.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class QueryCookieStatResponse {

    public int AccountStat;
    public boolean CanResume;
    public boolean IsOfficial;
    public String Name;
    public int OpenId;
    public int Sex;
    public String Url;

    public int getAccountStat() {
        return AccountStat;
    }

    public String getName() {
        return Name;
    }

    public int getOpenId() {
        return OpenId;
    }

    public int getSex() {
        return Sex;
    }

    public String getUrl() {
        return Url;
    }

    public boolean isCanResume() {
        return CanResume;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setAccountStat(int accountStat) {
        AccountStat = accountStat;
    }

    public void setCanResume(boolean canResume) {
        CanResume = canResume;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
