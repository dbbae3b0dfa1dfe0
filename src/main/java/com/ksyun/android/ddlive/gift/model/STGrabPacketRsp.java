/*
 * Reply to a red packet grab, carrying the diamond count won; toString prints it for logging.
 */
package com.ksyun.android.ddlive.gift.model;

/**
 * @Desc 抢到红包返回值
 */

public class STGrabPacketRsp {
    public int Diamond;

    @Override
    public String toString() {
        return "STGrabPacketRsp{" +
                "Diamond=" + Diamond +
                '}';
    }
}
