/*
 * Declares no fields or methods, so an instance of this reply holds no data.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STForbidCommentRsp {
}
