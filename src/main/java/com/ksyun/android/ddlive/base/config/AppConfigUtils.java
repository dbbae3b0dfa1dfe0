/*
 * Static option tables for the configuration screen, mapping display labels to environment codes
 * and customer IDs in display order.
 */
package com.ksyun.android.ddlive.base.config;

import android.content.Context;

import com.ksyun.android.ddlive.log.LogUtil;

import java.util.LinkedHashMap;

public class AppConfigUtils {
    /**
     * Builds a new LinkedHashMap on each call, so insertion order is the display order and each
     * caller gets its own copy.
     */
    public static LinkedHashMap<String, Integer> getEnvOptions() {
        LinkedHashMap<String, Integer> envMaps = new LinkedHashMap<>();
        envMaps.put("线上环境(release)", 0);
        envMaps.put("测试环境(test)", 1);
        envMaps.put("开发环境(dev)", 2);
        envMaps.put("线上预览(pre)", 3);
        envMaps.put("沙盒测试(sandbox)", 4);
        return envMaps;
    }

    /**
     * Only writes a debug log; it reads and changes nothing.
     */
    public static void initEnv(Context context) {
        LogUtil.d("CONFIG", "AppConfigUtils->init:线上环境不能切换环境");
    }

    /**
     * Each label ends with its ID in parentheses; 1003 is listed last, after 1026.
     */
    public static LinkedHashMap<String, Integer> getBidOptions() {
        LinkedHashMap<String, Integer> bidMaps = new LinkedHashMap<>();
        bidMaps.put("示例客户一(1002)", 1002);
        bidMaps.put("示例客户二(1008)", 1008);
        bidMaps.put("示例客户三(1010)", 1010);
        bidMaps.put("示例客户四(1011)", 1011);
        bidMaps.put("示例客户五(1015)", 1015);
        bidMaps.put("示例客户六(1016)", 1016);
        bidMaps.put("示例客户七(1017)", 1017);
        bidMaps.put("示例客户八(1018)", 1018);
        bidMaps.put("示例客户九(1019)", 1019);
        bidMaps.put("示例客户十(1021)", 1021);
        bidMaps.put("示例客户十一(1022)", 1022);
        bidMaps.put("示例客户十二(1023)", 1023);
        bidMaps.put("示例客户十三(1024)", 1024);
        bidMaps.put("示例客户十四(1026)", 1026);
        bidMaps.put("SDKDemo(1003)",1003);
        return bidMaps;
    }
}
