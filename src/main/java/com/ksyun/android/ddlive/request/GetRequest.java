/*
 * Always reports "GET", whatever value the method field holds.
 */
package com.ksyun.android.ddlive.request;

public  class GetRequest extends BaseRequest{
    @Override
    public String getMethod(){
        return  "GET";
    }
}
