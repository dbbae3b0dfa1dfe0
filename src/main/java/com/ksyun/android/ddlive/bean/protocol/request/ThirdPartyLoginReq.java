/*
 * Builds the signed request for logging in with a third-party account, using a UserInfoBundle as
 * its source. The constructor maps the platform to a channel number, copies the profile fields,
 * stamps the time in seconds and calls calSign last, so Sign covers the final values. Setters used
 * afterwards do not recompute Sign.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.utils.AuthUtils;

public class ThirdPartyLoginReq {
    public static final String WEICHAT = "wechat";
    public static final String SINAWEIBO = "sinaweibo";
    public static final String QQ = "qq";

    /**
     * Field initializers run before the constructor body, so BusinessId is already set when
     * calSign reads it.
     */
    public int BusinessId = UserInfoManager.getBusinessId();
    public int ClientSysType;
    public String Uuid;
    public String NickName;
    public String Url;
    public int QuDaoId;
    public long CurTime;
    public int Sex = 6;

    public String UnionId;
    public String Sign;

    public ThirdPartyLoginReq(UserInfoBundle info){
        // Matching ignores case. Any other platform leaves QuDaoId at 0, and a null platform makes
        // toLowerCase throw NullPointerException.
        switch (info.getPlatform().toLowerCase()){
            case WEICHAT:
                QuDaoId = 2;
                break;
            case QQ:
                QuDaoId = 3;
                break;
            case SINAWEIBO:
                QuDaoId = 4;
                break;
        }

        Uuid = info.getUserPlatOpenId();
        NickName = info.getUserName();
        Url = info.getUserIcon();

        // Integer division truncates, so 12999 ms gives 12 seconds.
        CurTime = System.currentTimeMillis()/1000;

        UnionId = info.getUnionId();
        // Every gender other than MALE is sent as 2.
        if (info.getUserGender() == UserInfoBundle.Gender.MALE){
            Sex = 1;
        }else {
            Sex = 2;
        }
        ClientSysType = 2;
        // This call must stay the last step, because the signature is built from the fields set
        // above.
        calSign();
    }

    /**
     * Joins the eight fields with commas in a fixed order, passes the key and that text to
     * AuthUtils.HmacSHA1Encrypt, and stores the base64 of the result in Sign. For example, QuDaoId
     * 3, BusinessId 7, Uuid abc, NickName Tom, Url pic, Sex 1, CurTime 100 and a null UnionId give
     * "3,7,abc,Tom,pic,1,100,null", since StringBuffer writes null as "null". Any exception is
     * printed and leaves Sign null.
     */
    private void calSign(){
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(QuDaoId).append(",").append(BusinessId).append(",").append(Uuid).append(",")
                    .append(NickName).append(",").append(Url).append(",").append(Sex).append(",").append(CurTime)
                    .append(",").append(UnionId);
            String rawStr = stringBuffer.toString();
            String secret = "YOUR_HMAC_SECRET";
            byte[] hematch = AuthUtils.HmacSHA1Encrypt(secret, rawStr);
            Sign = AuthUtils.base64(hematch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public long getCurTime() {
        return CurTime;
    }

    public String getNickName() {
        return NickName;
    }

    public int getQuDaoId() {
        return QuDaoId;
    }

    public int getSex() {
        return Sex;
    }

    public String getSign() {
        return Sign;
    }

    public String getUnionId() {
        return UnionId;
    }

    public String getUrl() {
        return Url;
    }

    public String getUuid() {
        return Uuid;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }

    public void setCurTime(long curTime) {
        CurTime = curTime;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setQuDaoId(int quDaoId) {
        QuDaoId = quDaoId;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public void setUnionId(String unionId) {
        UnionId = unionId;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setUuid(String uuid) {
        Uuid = uuid;
    }
}
