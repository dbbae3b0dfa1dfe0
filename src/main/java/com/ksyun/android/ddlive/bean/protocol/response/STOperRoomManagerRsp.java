/*
 * Declares no fields or methods; an instance carries no reply data.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STOperRoomManagerRsp {
}
