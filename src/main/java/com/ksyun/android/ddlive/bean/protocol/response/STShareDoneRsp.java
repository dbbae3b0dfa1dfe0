/*
 * Declares an empty response type with no fields or methods.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STShareDoneRsp {
}
