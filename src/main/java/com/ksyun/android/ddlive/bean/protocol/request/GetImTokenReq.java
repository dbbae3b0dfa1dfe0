/*
 * An empty request body that carries no fields at all.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class GetImTokenReq {
    //无参数
}
