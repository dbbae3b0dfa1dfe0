// Stand-in for the KSY player SDK's KSYMediaMeta: connection timings of a stream, in ms.
package com.ksyun.media.player;

public class KSYMediaMeta {
    public long mAnalyzeDnsTime;
    public long mHttpConnectTime;
    public long mHttpFirstDataTime;
}
