package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Live-state report response; fields mirror the status codes listed below and have no accessors.
 */
public class ReportUserStateRsp {
    /*RoomLiveType; //房间的类型（1022使用）
     int32 LiveTime; //主播已直播的时间，异常情况发生传-1（1022使用）
     int32 LiveEventType; //直播事件类型（1022使用）//0：初始值；1：正常上报；2：拉流异常；3：推流异常；4：切后台；5：音频异常；6：后台直播；
     int32 PushStreamStat; //推流状态（1022使用）
     //0：初始值；1：正常推流；2：网络较差；3：推流停止;100:黑屏或者疑似黑屏
     int32 CharmValue; //当前直播收入魅力值（1022使用）
     int32 ViewerNum; //当前观众数（1022使用）*/
    public int RoomLiveType;
    /**
     * Minus one marks an error case, so do not treat negative values as elapsed time.
     */
    public int LiveTime;
    public int LiveEventType;

    public int PushStreamStat;

    public int CharmValue;
    public int ViewerNum;
}
