/*
 * Abstract type with no members, so it cannot be instantiated and gives a subclass nothing to
 * implement.
 */
package com.ksyun.android.ddlive.push.bean;

public abstract class STBasePushMessage {
}
