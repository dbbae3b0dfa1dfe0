/*
 * Holds three public String values, uri, ksyun_http_url and ksyun_url, each also reachable through
 * a getter and setter whose names keep the underscores of the fields.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class RouterInfo{
    /**
     * No constructor sets these, so each stays null until assigned.
     */
    public String uri;

    public String ksyun_http_url;
    public String ksyun_url;

        public String getKsyun_http_url() {
            return ksyun_http_url;
        }

        public void setKsyun_http_url(String ksyun_http_url) {
            this.ksyun_http_url = ksyun_http_url;
        }

        public String getKsyun_url() {
            return ksyun_url;
        }

        public void setKsyun_url(String ksyun_url) {
            this.ksyun_url = ksyun_url;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
