package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.protocol.KsyunRequestTag;

/**
 * Maps a room type to the request tag used for that room's requests.
 */
public class TypeUtil {

    /**
     * 1 live player, 2 replay player, 3 streamer; anything else gets the default tag.
     */
    public static String getRequestTagByRoomType(int roomType) {
        // These numbers must match the room types callers pass. A new room type needs its own
        // case.
        switch (roomType) {
            case 1:
                return KsyunRequestTag.PLAYER_LIVE_TAG;
            case 2:
                return KsyunRequestTag.REPLAY_TAG;
            case 3:
                return KsyunRequestTag.STREAMER_TAG;
            default:
                // Unknown or unset types, such as 0, share the default tag instead of failing.
                return KsyunRequestTag.DEFAULT_TAG;
        }
    }
}
