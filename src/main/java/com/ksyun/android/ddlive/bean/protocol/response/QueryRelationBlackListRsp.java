/*
 * A public total count plus a public list of STUserBlackListInfo entries, with no accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class QueryRelationBlackListRsp {
    public int Total; //操作成功后的总人数
    public List<STUserBlackListInfo> UserBlackListInfoList; //用户信息列表
}
