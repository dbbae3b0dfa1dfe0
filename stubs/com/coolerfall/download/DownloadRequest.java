// Stand-in for coolerfall download manager 1.x's DownloadRequest: what to download, where, and how.
package com.coolerfall.download;

import android.content.Context;

public class DownloadRequest {
    /** Allowed network type bits; 0 allows every network. */
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 1 << 1;

    public enum Priority { LOW, NORMAL, HIGH }

    private int downloadId = -1;
    private String url;
    private String destFilePath;
    private Context context;
    private int allowedNetworkTypes;
    private int retryTime = 1;
    private Priority priority = Priority.NORMAL;
    private DownloadCallback downloadCallback = new DownloadCallback();

    public DownloadRequest() {
    }

    public DownloadRequest setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest setDestFilePath(String destFilePath) {
        this.destFilePath = destFilePath;
        return this;
    }

    /** @param types NETWORK_MOBILE and/or NETWORK_WIFI bits, 0 for any network */
    public DownloadRequest setAllowedNetworkTypes(Context context, int types) {
        this.context = context;
        this.allowedNetworkTypes = types;
        return this;
    }

    /** Number of retries after the first failed attempt. */
    public DownloadRequest setRetryTime(int retryTime) {
        this.retryTime = Math.max(0, retryTime);
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority == null ? Priority.NORMAL : priority;
        return this;
    }

    public DownloadRequest setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback == null ? new DownloadCallback() : downloadCallback;
        return this;
    }

    public int getDownloadId() { return downloadId; }
    public String getUrl() { return url; }
    public String getDestFilePath() { return destFilePath; }
    public Context getContext() { return context; }
    public int getAllowedNetworkTypes() { return allowedNetworkTypes; }
    public int getRetryTime() { return retryTime; }
    public Priority getPriority() { return priority; }
    public DownloadCallback getDownloadCallback() { return downloadCallback; }
}
