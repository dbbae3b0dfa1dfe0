/*
 * Describes one state report for a user in a live room: user state, room, push stream status,
 * network type and standard, live event type, push URL, a client timestamp, and an optional list
 * of play events. The constructor sets every field except PlayEventList, which stays null until
 * setPlayEventList is called. ReportUserStateReqBuilder fills the constructor from its own fields,
 * so any value left unset there arrives here as 0 or null.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.List;

public class ReportUserStateReq  {
    /**
     * The initializer's value of 1 never survives construction, because the only constructor
     * always overwrites UserState.
     */
    public int UserState = 1;  //1:正常，2：暂离 3.断开 4.下线
    public int RoomId;//	Int	直播房间ID
    public int PushStreamStat;//	Int	推流状态：1：推流成功，2：推流断开。用户状态及事件类型为心跳事件时必须，其余事件可选
    public int NetworkType;//	Int	网络类型0：其他，1：WIFI，2：GPRS，3：3G，4：4G
    public String NetworkStandard;	//String	不同网络状态的通信标准

    //0：心跳事件，
    //1：直播初始化事件，
    //2：创建直播事件，
    //3：直播开始事件，
    //4：直播结束事件，
    //5：直播销毁事件
    public int LiveEventType;

    public String PushStreamUrl;//	String	推流Url，非心跳事件可选

    //SDK当前毫秒时间戳，用于服务后台记录事件发生时间
    private long ClientTimestamp;

    /**
     * Takes eight values in a fixed order; the parameter spelled pushSteamStat is stored in
     * PushStreamStat.
     */
    public ReportUserStateReq(int userState, int roomId, int pushSteamStat,
            int networkType, String networkStandard,
            int liveEventType, String pushStreamUrl,
            long clientTimestamp) {
        UserState = userState;
        RoomId = roomId;
        PushStreamStat = pushSteamStat;
        NetworkType = networkType;
        NetworkStandard = networkStandard;
        LiveEventType = liveEventType;
        PushStreamUrl = pushStreamUrl;
        ClientTimestamp = clientTimestamp;
    }

    public long getClientTimestamp() {
        return ClientTimestamp;
    }

    public int getLiveEventType() {
        return LiveEventType;
    }

    public String getNetworkStandard() {
        return NetworkStandard;
    }

    public int getNetworkType() {
        return NetworkType;
    }

    public List<STPlayEventInfo> getPlayEventList() {
        return PlayEventList;
    }

    public int getPushStreamStat() {
        return PushStreamStat;
    }

    public String getPushStreamUrl() {
        return PushStreamUrl;
    }

    public int getRoomId() {
        return RoomId;
    }

    public int getUserState() {
        return UserState;
    }

    public void setClientTimestamp(long clientTimestamp) {
        ClientTimestamp = clientTimestamp;
    }

    public void setLiveEventType(int liveEventType) {
        LiveEventType = liveEventType;
    }

    public void setNetworkStandard(String networkStandard) {
        NetworkStandard = networkStandard;
    }

    public void setNetworkType(int networkType) {
        NetworkType = networkType;
    }

    public void setPlayEventList(List<STPlayEventInfo> playEventList) {
        PlayEventList = playEventList;
    }

    public void setPushStreamStat(int pushStreamStat) {
        PushStreamStat = pushStreamStat;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        PushStreamUrl = pushStreamUrl;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public void setUserState(int userState) {
        UserState = userState;
    }

    /**
     * Declared last and not set by the constructor; it holds STPlayEventInfo entries by reference.
     */
    private List<STPlayEventInfo> PlayEventList;//非心跳事件时可选
}
