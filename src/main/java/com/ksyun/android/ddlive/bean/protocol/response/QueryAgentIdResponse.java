/*
 * Holds a user's open id and nick name. Its only constructor needs both values, so there is no
 * no-argument way to create it.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * [ DESCRIPTION ]:查询是否是已注册用户，并且返回用户信息
 */

public class QueryAgentIdResponse {

    private int OpenId;
    private String NickName;

    public QueryAgentIdResponse(int openId, String nickName) {
        OpenId = openId;
        NickName = nickName;
    }

    public String getNickName() {
        return NickName;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }
}
