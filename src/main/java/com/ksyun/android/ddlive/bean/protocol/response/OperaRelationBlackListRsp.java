/*
 * Declares no fields or methods, so it carries no data.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class OperaRelationBlackListRsp {
}
