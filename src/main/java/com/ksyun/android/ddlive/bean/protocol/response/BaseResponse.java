/*
 * Wraps a server reply as a header, a typed payload and the raw JSON text. The header carries an
 * error number and a message. isSuccess treats only ErrNo 200 as success, getErrNo gives 0 when
 * there is no header, and failMsg turns the header into text to show. The fields are
 * package-private and are filled only through the setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.text.TextUtils;

public class BaseResponse<T> {
    /**
     * The field shares its name with the nested class. In expressions such as
     * this.RspHeader.ErrNo, the name means this field.
     */
    RspHeader RspHeader;
    T rspObject;
    String RspJson;

    /**
     * Prefers the server's non-empty ErrMsg. Otherwise it maps each listed ErrNo to a fixed
     * Chinese text, and falls back to the raw code, so ErrNo 9999 with an empty ErrMsg gives
     * "服务端错误，错误码：9999". With no header it returns an empty string. It does not check isSuccess, so
     * a 200 header without a message also reaches the default branch.
     */
    public String failMsg(){
        String errMeg = "";
        if (this.RspHeader != null) {
            if (!TextUtils.isEmpty(this.RspHeader.getErrMsg())) {
                errMeg = this.RspHeader.getErrMsg();
            } else {
                // Each case gives a fixed text. Codes not listed here, including 200, fall to the
                // default branch, so a new code needs its own case to get a friendly message.
                switch (this.RspHeader.ErrNo) {
                    case 501:
                        errMeg = "未实现";
                        break;
                    case 1000:
                        errMeg = "检查content失败";
                        break;
                    case 1010:
                        errMeg = "校验cookie失败";
                        break;
                    case 1040:
                        errMeg = "登录密码错误";
                        break;
                    case 1060:
                        errMeg = "该手机号已注册";
                        break;
                    case 1030:
                        errMeg = "该手机号未注册";
                        break;
                    case 1070:
                        errMeg = "生成cookie失败";
                        break;
                    case 1050:
                        errMeg = "查询DB失败";
                        break;
                    case 1020:
                        errMeg = "系统内部错误";
                        break;
                    case 1180:
                        errMeg = "用户无登陆权限";
                        break;
                    case 1160:
                        errMeg = "验证码已过期";
                        break;
                    case 1220:
                        errMeg = "验证码错误";
                        break;
                    case 1150:
                        errMeg = "验证码不正确";
                        break;
                    case 1190:
                        errMeg = "操作失败,您的账号因违规操作而被封禁。";
                        break;
                    case 6201:
                        errMeg = "图片验证码内容为空";
                        break;
                    case 6200:
                        errMeg = "图片验证码验证失败";
                        break;
                    case 6202:
                        errMeg = "获取图片验证码错误";
                        break;
                    case 6406:
                        errMeg ="红包已失效";
                        break;
                    case 6400:
                        errMeg ="红包创建失败";
                        break;
                    case 6401:
                        errMeg ="抢红包失败";
                        break;
                    case 6402:
                        errMeg ="红包已被抢完";
                        break;
                    case 6403:
                        errMeg ="已经抢过该红包";
                        break;
                    case 6404:
                        errMeg ="红包还未开始抢";
                        break;
                    case 6405:
                        errMeg ="混服用户不能抢红包";
                        break;
                    default:
                        errMeg = "服务端错误，错误码：" + this.RspHeader.ErrNo;
                        break;
                }
            }
        }
        return errMeg;
    }
    /**
     * Returns 0 instead of throwing when no header arrived, so this value alone cannot tell a
     * missing header from an ErrNo of 0.
     */
    public int getErrNo(){
        return RspHeader != null? RspHeader.ErrNo :0;
    }
    public RspHeader getRspHeader() {
        return RspHeader;
    }

    public String getRspJson() {
        return RspJson;
    }

    public T getRspObject() {
        return rspObject;
    }

    /**
     * Only ErrNo 200 counts as success. A missing header counts as failure.
     */
    public boolean isSuccess(){
        return (RspHeader != null && RspHeader.ErrNo == 200);
    }

    public void setRspHeader(RspHeader rspHeader) {
        RspHeader = rspHeader;
    }

    public void setRspJson(String rspJson) {
        RspJson = rspJson;
    }

    public void setRspObject(T rspObject) {
        this.rspObject = rspObject;
    }

    /**
     * Header carried by every reply. ErrNo is the status code compared against 200, and ErrMsg is
     * the optional server text that failMsg uses first.
     */
    public static class RspHeader{
        public String ErrMsg;
        public int ErrNo;

        public String getErrMsg() {
            return ErrMsg;
        }

        public int getErrNo() {
            return ErrNo;
        }

        public void setErrMsg(String errMsg) {
            ErrMsg = errMsg;
        }

        public void setErrNo(int errNo) {
            ErrNo = errNo;
        }
    }
}
