/*
 * Holds one fixed request URL string as a public constant; no code here fills in, signs or sends
 * it, so any caller takes it verbatim.
 */
package com.ksyun.android.ddlive.utils;

public class CreditAuthUtil {


    public static final String url ="https://openapi.alipay.com/gateway.do?alipay_sdk=alipay-sdk-java-dynamicVersionNo&app_d=APP_ID_PLACEHOLDER&biz_content=%7B%22biz_no%22%3A%22BIZ_NO_PLACEHOLDER%22%7D&charset=GBK&format=json&method=zhima.customer.certification.certify&return_url=http%3A%2F%2Fwww.taobao.com&sign=SIGN_PLACEHOLDER&sign_type=RSA&timestamp=2016-11-25+15%3A00%3A59&version=1.0&sign=SIGN_PLACEHOLDER";


}
