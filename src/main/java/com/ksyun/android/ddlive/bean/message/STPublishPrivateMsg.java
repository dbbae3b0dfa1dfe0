/*
 * Holds one private message pushed to the client: timestamps in seconds and in milliseconds, a
 * number the server assigns, the mail body, the target account and a type from the nested enum.
 * The constructor sets every field at once. The getters and setters read and replace fields
 * without checks. The enum turns wire integers into constants through setValue.
 */
package com.ksyun.android.ddlive.bean.message;

public class STPublishPrivateMsg {

	/**
	 * 发布私信
	 * */
	public int Time;// uint32, 私信时间，精确到秒
	public ERoomMsgType MsgType;// int8, 私信类型: 1.私人 2.讨论组 3.群组 4.聊天室 5.客服
	public long No;// uint64, 私信编码，服务器端自增数字，私信唯一ID
	public STMailMsg  MailMsg;// struct,私信消息
	public long DestOpenId;// uint64, 目标用户账号ID
	public long TimeMs;// uint64, 私信时间（UTC时间），精确到毫秒


	/**
	 * Each argument goes straight into its field, so a null mailMsg or erMsgType is stored as
	 * given.
	 */
	public STPublishPrivateMsg(int time,ERoomMsgType erMsgType,long no,STMailMsg mailMsg,long destOpenId,long timeMs){
		this.Time = time;
		this.MsgType = erMsgType;
		this.No = no;
		this.MailMsg = mailMsg;
		this.DestOpenId = destOpenId;
		this.TimeMs = timeMs;
	}

	/**
	 * 私信类型，未知取值时按私人消息处理
	 */
	public static enum  ERoomMsgType {
		NONE(0, "none"),
		PRIVATE(1, "private"),// 私人消息
		DISCUSSION(2, "discussion"),// 讨论组
		GROUP(3, "group"),// 群组
		CHATROOM(4, "chatroom"),// 聊天室
		CUSTOMER_SERVICE(5, "customer_service"),// 客服
		SYSTEM(6, "system"),// 系统
		APP_PUBLIC_SERVICE(7, "app_public_service"),// APP公众服务号
		PUBLIC_SERVICE(8, "public_service"),// 公众号
		PUSH_SERVICE(9,"push_service"); //推送服务号

		/**
		 * These defaults are always overwritten, because every constant passes both a code and a
		 * name to the constructor.
		 */
		private int value = 1;
		private String name = "";
		ERoomMsgType(int value,String name){
			this.value=value;
			this.name=name;
		}
		/**
		 * Scans values() in declaration order and returns the constant whose code equals type. For
		 * example, 4 gives CHATROOM and 0 gives NONE. Any other code, such as 12 or -1, falls back
		 * to PRIVATE, so this never returns null.
		 */
		public static ERoomMsgType setValue(int type) {
			for (ERoomMsgType status : ERoomMsgType.values()) {
				if (type == status.getValue()) {
					return status;
				}
			}
			return PRIVATE;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	public long getDestOpenId() {
		return DestOpenId;
	}

	public STMailMsg getMailMsg() {
		return MailMsg;
	}

	public ERoomMsgType getMsgType() {
		return MsgType;
	}

	public long getNo() {
		return No;
	}

	public int getTime() {
		return Time;
	}

	public long getTimeMs() {
		return TimeMs;
	}

	public void setDestOpenId(long destOpenId) {
		DestOpenId = destOpenId;
	}

	public void setMailMsg(STMailMsg mailMsg) {
		MailMsg = mailMsg;
	}

	public void setMsgType(ERoomMsgType msgType) {
		MsgType = msgType;
	}

	public void setNo(long no) {
		No = no;
	}

	public void setTime(int time) {
		Time = time;
	}

	public void setTimeMs(long timeMs) {
		TimeMs = timeMs;
	}

}
