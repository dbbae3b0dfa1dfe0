/*
 * Holds a single int, BlackListStat, readable directly as a public field or through its getter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 查询2个用户间的黑名单关系回复包
 */

public class QueryUserBlackListRelationRsp {

    /**
     * BlackListStat : 1
     */

    public int BlackListStat;

    public int getBlackListStat() {
        return BlackListStat;
    }

    public void setBlackListStat(int BlackListStat) {
        this.BlackListStat = BlackListStat;
    }
}
