package com.ksyun.android.ddlive.utils;

import java.util.regex.Pattern;

/**
 * Topics are written into a live title as "#name#".
 */
public class TopicUtil {

    /**
     * At least one non-# character is needed between the marks: "##" is no topic, and "#a#b"
     * matches "#a#".
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#]+#");

    public static boolean containsTopicStr(String content) {
        return content != null && TOPIC.matcher(content).find();
    }
}
