/*
 * Declares no fields or methods, so an instance carries no reply data.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STDelMyVodRsp {
}
