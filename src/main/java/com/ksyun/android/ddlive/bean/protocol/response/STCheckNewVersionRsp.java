/*
 * Holds a new-version check reply as public fields: update method, version text, download Url,
 * release notes, ApkMd5 and two int delays, with toString listing all seven.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STCheckNewVersionRsp {

    /**
     * UpdateMethod : 0
     * AppNewVersion : xxx
     * Url : xxxxxx.apk
     * ReleaseNotes : xxx
     * ApkMd5 : xxx
     * Delay : 5
     * NextCallDelay : 10
     */

    public int UpdateMethod;
    public String AppNewVersion;
    public String Url;
    public String ReleaseNotes;
    public String ApkMd5;
    public int Delay;
    public int NextCallDelay;

    /**
     * String fields are quoted and ints are not, so a null Url appears as Url='null'.
     */
    @Override
    public String toString() {
        return "STCheckNewVersionRsp{" +
                "UpdateMethod=" + UpdateMethod +
                ", AppNewVersion='" + AppNewVersion + '\'' +
                ", Url='" + Url + '\'' +
                ", ReleaseNotes='" + ReleaseNotes + '\'' +
                ", ApkMd5='" + ApkMd5 + '\'' +
                ", Delay=" + Delay +
                ", NextCallDelay=" + NextCallDelay +
                '}';
    }
}
