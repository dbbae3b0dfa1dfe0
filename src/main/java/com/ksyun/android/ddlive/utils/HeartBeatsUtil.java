/*
 * Turns a user-state report request into a readable multi-line debug string, giving its room id
 * and mapping its push-stream and live-event integer codes to labels.
 */
package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReq;

public class HeartBeatsUtil {

    /**
     * Dereferences state with no null check; the room line ends in a newline, the push line ends
     * in a comma, and the event text follows with no separator.
     */
    public static String convertReqToString(ReportUserStateReq state) {
        StringBuilder info = new StringBuilder();
        info.append("*** room info = " + state.getRoomId() + "\n");
        String pushStatus = null;
        switch (state.getPushStreamStat()) {
            case -1:
                pushStatus = "StreamDismiss";
                break;
            case 0:
                pushStatus = "StreamDefault";
                break;
            case 1:
                pushStatus = "StreamSuccess";
                break;
            case 2:
                pushStatus = "StreamEnd";
                break;
            case 3:
                pushStatus = "StreamConnecting";
                break;
            case 4:
                pushStatus = "StreamRunning";
                break;
            // Unknown codes keep their raw value, so code 7 yields "StreamError 7".
            default:
                pushStatus = "StreamError " + state.getPushStreamStat();
        }
        info.append("*** push stream status = " + pushStatus + ",");


        String appEvent = null;
        switch (state.getLiveEventType()) {
            case 0:
                appEvent = "LiveDefault";
                break;
            case 1:
                appEvent = "LiveShow";
                break;
            case 2:
                appEvent = "LiveNoShow";
                break;
            case 3:
                appEvent = "LiveKillProcess";
                break;
        }

        // Event codes outside 0 to 3 leave appEvent null, which concatenation prints as "null".
        info.append("*** app event = " + appEvent);

        return info.toString();
    }
}
