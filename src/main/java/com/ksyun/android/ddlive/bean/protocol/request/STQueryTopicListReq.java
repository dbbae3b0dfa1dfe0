/*
 * Declares no fields or methods, so an instance holds no values at all.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryTopicListReq {
}
