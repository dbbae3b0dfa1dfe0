package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * @Descrip 抢红包消息
 */
public class STRedPacketGrabedMsg {
    /**
     * Plain data bean for a grabbed red packet; the only logic is the two VIP checks.
     */
    public int Diamond;// int32, 抢到的钻石数
    public int Level;// int16, 用户等级
    public String NickName;// string, 用户昵称
    public int OpenId;// UINT32, 用户ID
    public int RoomId;// int32, 红包来自直播间ID
    public boolean IsOfficial;// bool, 是否官方
    public boolean SenderIsOfficial;// bool, 发包者是否官方
    public int SenderLevel;// int32, 发包者等级
    public String SenderNickName;// string, 发包者昵称
    public int SenderOpenId;// int32, 发包者ID
    public List<Integer> SenderVipAttrList;// int32[], 发包者身份列表, 0-非VIP; 1-黄钻; 2-紫钻; 3-绿钻; 4-DJ; 5-钻石VIP
    public List<Integer> VipAttrList;// int32[], 用户身份列表, 0-非VIP; 1-黄钻; 2-紫钻; 3-绿钻; 4-DJ; 5-钻石VIP

    /**
     * Reports VIP when the list is non-empty, whatever it holds. A list of just [0] (non-VIP)
     * still counts as VIP. A null or empty list counts as not VIP.
     */
    public boolean getGraberIsVip() {
        boolean result = false;
        if (null != VipAttrList && !VipAttrList.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * Same rule as getGraberIsVip, applied to the sender's list.
     */
    public boolean getSenderIsVip() {
        boolean result = false;
        if (null != SenderVipAttrList && !SenderVipAttrList.isEmpty()) {
            result = true;
        }
        return result;
    }
}
