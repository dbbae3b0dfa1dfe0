/*
 * Empty type with no fields, so its instances carry no data.
 */
package com.ksyun.android.ddlive.pay.model.alipay;

public class STCheckAliapyRsp {
}
