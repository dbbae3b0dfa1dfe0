/*
 * Sizes the image memory cache at one fifteenth of the maximum heap; a 256 MB heap gives about 17
 * MB.
 */
package com.ksyun.android.ddlive.image;

public class CacheSizes {
    private static final int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory();
    public static final int cacheSize = maxMemoryBytes / 15;
}
