/*
 * Holds a phone number, a BusinessId and a Type code, and optionally a device id, an image code
 * and a key. All fields are private with getters only, so the values are fixed once the object is
 * constructed.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

public class SendReCaptchaReq {
    private String Phone;
    private int BusinessId = UserInfoManager.getBusinessId();

    private int Type;//	判断类型- 1:用户注册
    private String DeviceId; //	设备ID
    private String Vcode; //图片验证码
    private String Key; //前一张图片验证码对应的KEY

    /**
     * Leaves DeviceId, Vcode and Key null, so their getters return null for requests built this
     * way.
     */
    public SendReCaptchaReq(String Phone, int BusinessId, int Type) {
        this.Phone = Phone;
        this.BusinessId = BusinessId;
        this.Type = Type;
    }

    /**
     * Fills all six fields, including the image code and the key paired with it.
     */
    public SendReCaptchaReq(String Phone, int BusinessId, int Type, String DeviceId, String Vcode, String Key) {
        this.Phone = Phone;
        this.BusinessId = BusinessId;
        this.Type = Type;
        this.DeviceId = DeviceId;
        this.Vcode = Vcode;
        this.Key = Key;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public String getKey() {
        return Key;
    }

    public String getPhone() {
        return Phone;
    }

    public int getType() {
        return Type;
    }

    public String getVcode() {
        return Vcode;
    }
}
