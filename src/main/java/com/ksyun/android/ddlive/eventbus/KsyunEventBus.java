/*
 * Groups the app's event payload types as static nested classes of a BaseEventBus subclass, so
 * each can be built without an outer instance. Most are plain holders whose constructor copies its
 * arguments into fields, some public and some behind getters and setters. Several carry no data at
 * all and signal what happened by their type alone. A few define int constants for the codes their
 * fields hold, such as network, keyboard or push vendor states. Nothing here sends or receives
 * events; the classes only carry values from the code that creates them to the code that reads
 * them.
 */
package com.ksyun.android.ddlive.eventbus;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.protocol.response.ReportUserStateRsp;
import com.ksyun.android.ddlive.jsbridge.CallBackFunction;

import io.rong.imlib.model.Message;

public class KsyunEventBus extends BaseEventBus{
	/**
     * 后台响应请求事件
     */
    public static class EventResponse{
    	
    	public EventResponse(int errorCode){
    		this.errorCode = errorCode;
    	}
    	
        //返回码
        public int errorCode;

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errerCode) {
			this.errorCode = errerCode;
		}
    	
    }
    
    /**
     * Carries no data; like the other empty classes below, only its type tells a receiver what
     * happened.
     */
    public static class EventFinish {
    	
        public EventFinish() {
			super();
		}
    	
    }
    
    /**
     * ifStart is public and mutable, so a receiver may see a value changed after construction.
     */
    public static class EventStartService{
    	public EventStartService(boolean ifstart){
    		ifStart = ifstart;
    	}
    	public boolean ifStart;
    }
    
	public static class EventCheckGpsPermisson{
		
		public EventCheckGpsPermisson(){
			
		}
		
	}
	
      public static class EventWebViewNoNet{
          
          public EventWebViewNoNet() {
              super();
          }
        
      }
      
      public static class EventWebViewLoading{
          
          public EventWebViewLoading() {
        	  
          }
        
      }
    
    /**
     * The reference is final, so the event keeps pointing at the ReportUserStateRsp it was built
     * with, though that object itself may still change.
     */
    public static class EventReportHeartBeatResponse{
    	private final ReportUserStateRsp response;
    	public EventReportHeartBeatResponse(final ReportUserStateRsp response){
    		this.response = response;
    	}
    	public ReportUserStateRsp getResponse(){
    		return response;
    	}
    }
    
    public static class EventMessageSetState {
        public EventMessageSetState( boolean succed) {
        	this.setSucced=succed;
		}
        public boolean setSucced;
    }
    /**
     * Pairs a check message with an int checkType whose codes are not defined in this class.
     */
    public static class EventAvatarCheckMsg{
    	public EventAvatarCheckMsg( String msg,int checkType) {
    		this.checkMsg=msg;
    		this.checkType=checkType;
    	}
    	public String checkMsg;
    	public int checkType;
    }
    
    /**
     * Fields are public and also have getters and setters, so a receiver may change text or type
     * before passing the event on.
     */
    public static class EventRemindMsg{
    	
    	public EventRemindMsg(String msg,int type){
    		this.text=msg;
    		this.type=type;
    	}
    	
    	public String text;
    	
    	public int type;

		public String getText() {
			return text;
		}

		public int getType() {
			return type;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setType(int type) {
			this.type = type;
		}
    	
    	
    }
    
    public static class EventJumpWechat{
    	public String uri;
    	public EventJumpWechat(String uri){
    		this.uri = uri;
    	}
    }
    
	/**
	 * Carries a type, a parameter string and the CallBackFunction a receiver answers through; type
	 * and params cannot change after construction, while callback stays a public field.
	 */
	public static class EventBridgeMsg{
		private int msgType;
		private String msgParams;
		public CallBackFunction callback;
		public EventBridgeMsg(int type,String msg,CallBackFunction callback){
			this.msgType = type;
			this.msgParams = msg;
			this.callback = callback;
		}
		public CallBackFunction getCallback() {
			return callback;
		}

		public String getMsgParams() {
			return msgParams;
		}

		public int getMsgType() {
			return msgType;
		}
	}
    
	public static class EventShowTab{
		public EventShowTab(){
			
		}
	  }
	
    public static class EventHideTab{
    	public EventHideTab(){
    		
    	}
    }
    /**
     * Stores the constructor's liveFollowCode under the name liveType.
     */
    public static class EventHideFollow{
    	public  EventHideFollow(int liveFollowCode) {
			liveType=liveFollowCode;
		}
    	public int liveType;
    }
    public static class EventRecharge{
    	public EventRecharge(){
    		
    	}
    }
    public static class CaptureScreen{
    	public CaptureScreen(){
    		
    	}
    }
    
    /**
     * The constants name 0, 1 and 2 for wifi, mobile and none; the constructor and setter accept
     * any int without checking.
     */
    public static class EventNetwork{
    	public static final int NETWORK_STATE_WIFI=0;
    	public static final int NETWORK_STATE_MOBILE=1;
    	public static final int NETWORK_STATE_NONE=2;
        public EventNetwork(int networkState){
        	this.mNetworkState=networkState;
        }
        
        public int mNetworkState;

		public int getNetworkState() {
			return mNetworkState;
		}

		public void setNetworkState(int mNetworkState) {
			this.mNetworkState = mNetworkState;
		}
    }
    public static class EventLogout{
      public EventLogout() {
    	  
      }
    }
    /**
     * Pairs a Message with the int passed as left; both fields are public and also reachable
     * through getters and setters.
     */
    public static class EventPrivateMsg{
    	public   EventPrivateMsg(Message msg,int left) {
    		this.mLeft=left;
    		this.mMessage=msg;
		}
    	
    	
    	public Message mMessage;
  		public int mLeft;
		public Message getMessage() {
			return mMessage;
		}
		public void setMessage(Message mMessage) {
			this.mMessage = mMessage;
		}
		public int getLeft() {
			return mLeft;
		}
		public void setLeft(int mLeft) {
			this.mLeft = mLeft;
		}
    }
    public static class EventRongIMConnect{
    	public EventRongIMConnect() {
		}
    }
    public static class EventQueryAuditState{
    	public EventQueryAuditState(){
    		
    	}
    }
    
	/**
	 * The constructor's liveType argument is stored in liveEventType; status and pushUrl are kept
	 * as passed.
	 */
	public static class EventPushStreamStatus{
		public EventPushStreamStatus(int status,String url,int liveType){
			this.status = status;
			this.pushUrl = url;
			this.liveEventType=liveType;
		}
		public int liveEventType;
		public int status;
		public String pushUrl;
	}
	

	
	public static class EventSetTabMainViewPager{
		public int currentPage;
		public EventSetTabMainViewPager(int page){
			currentPage = page;
		}
	}
	
	/**
	 * Like EventPrivateMsg but adds mVender, whose one vendor value named here is VENDER_RONGIM 0.
	 */
	public static class EventRoomMessage{
		public static final int VENDER_RONGIM=0;
    	public static final int NETWORK_STATE_WIFI=0;
		public  EventRoomMessage(Message msg,int left ,int vender) {
			this.mLeft=left;
    		this.mMessage=msg;
    		this.mVender=vender;
		}
		public Message mMessage;
   		public int mLeft;
   		public int mVender;
		public int getLeft() {
			return mLeft;
		}
		public Message getMessage() {
			return mMessage;
		}
		public int getVender() {
			return mVender;
		}
		public void setLeft(int mLeft) {
			this.mLeft = mLeft;
		}
		public void setMessage(Message mMessage) {
			this.mMessage = mMessage;
		}
		public void setVender(int mVender) {
			this.mVender = mVender;
		}

		
	}
	
	/**
	 * status takes KEYBOARD_STATE_HIDE 0, KEYBOARD_STATE_SHOW 1 or KEYBOARD_STATE_SHOW_OVER 2;
	 * bottom has no accessor, so it is read through the public field.
	 */
	public static class EventSoftKeyboardStatus {
		public static final int KEYBOARD_STATE_SHOW = 1;
		public static final int KEYBOARD_STATE_HIDE = 0;
		public static final int KEYBOARD_STATE_SHOW_OVER=2;

		public int status;
		
		public int bottom;

		public EventSoftKeyboardStatus(int status,int bottom) {
			this.status = status;
			this.bottom=bottom;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}
	
	/**
	 * Vender holds VENDER_BAIDU_PUSH 1 or VENDER_JIGUANG_PUSH 2 when those constants are used;
	 * both fields are public as well as wrapped by accessors.
	 */
	public static class EventPushMessage{
		public static final int VENDER_BAIDU_PUSH=1;
		
		public static final int VENDER_JIGUANG_PUSH=2;
		
		public int Vender;
		
		public String Message;

		public String getMessage() {
			return Message;
		}

		public int getVender() {
			return Vender;
		}

		public void setMessage(String message) {
			Message = message;
		}

		public void setVender(int vender) {
			Vender = vender;
		}
		
		public EventPushMessage(int vender ,String msg){
			this.Vender=vender;
			this.Message=msg;
		}
	}
	
	/**
	 * Holds a zip path, a target folder and an int download id; the id has no accessor, so
	 * receivers read the public field.
	 */
	public static class UnzipEvent{
		public String zipFilePath;
		public String unzipFolderUrl;
		public int downloadId;
		public UnzipEvent(String zipFilePath,String unzipFolderUrl,int id){
			this.zipFilePath=zipFilePath;
			this.unzipFolderUrl=unzipFolderUrl;
			this.downloadId=id;
		}
		public String getUnzipFolderUrl() {
			return unzipFolderUrl;
		}

		public String getZipFilePath() {
			return zipFilePath;
		}

		public void setUnzipFolderUrl(String unzipFolderUrl) {
			this.unzipFolderUrl = unzipFolderUrl;
		}

		public void setZipFilePath(String zipFilePath) {
			this.zipFilePath = zipFilePath;
		}
		
	}
	//刷新余额
	public static class OnRefreshMoney {
		public int attentMessage ;
		public OnRefreshMoney(int attentMessage) {
			super();
			this.attentMessage = attentMessage;
		}
		/**
		 * Uses -1 for attentMessage when no value is given, so receivers can tell this form from
		 * any supplied value other than -1.
		 */
		public OnRefreshMoney() {
			super();
			this.attentMessage = -1;
		}
	}
	
	/**
	 * All fields are private with getters only, so the event cannot change after construction.
	 */
	public static class DownloadCreateEvent{
		private String savePath;
		private String downloadUrl;
		private long downloadId;
		private int networkTypes;
		public DownloadCreateEvent(String savePath,String downloadUrl,long downloadId){
			this.savePath=savePath;
			this.downloadUrl=downloadUrl;
			this.downloadId=downloadId;
			// The three-argument form sets networkTypes to 0; only the four-argument form takes
			// another value.
			this.networkTypes=0;
		}
		public DownloadCreateEvent(String savePath,String downloadUrl,long downloadId, int networkTypes){
			this.savePath=savePath;
			this.downloadUrl=downloadUrl;
			this.downloadId=downloadId;
			this.networkTypes=networkTypes;
		}
		public long getDownloadId() {
			return downloadId;
		}
		public String getDownloadUrl() {
			return downloadUrl;
		}
		public int getNetworkTypes() {
			return networkTypes;
		}
		public String getSavePath() {
			return savePath;
		}
	}
	
	/**
	 * Built and read like DownloadCreateEvent, with giftSavePath for the path and an extra int
	 * giftType.
	 */
	public static class DownloadGiftEvent{
		private String giftSavePath;
		private String downloadUrl;
		private long downloadId;
		private int giftType;
		public DownloadGiftEvent(String giftSavePath,String downloadUrl,long downloadId,int giftType){
			this.giftSavePath=giftSavePath;
			this.downloadUrl=downloadUrl;
			this.downloadId=downloadId;
			this.giftType=giftType;
		}
		public long getDownloadId() {
			return downloadId;
		}
		public String getDownloadUrl() {
			return downloadUrl;
		}
		public String getGiftSavePath() {
			return giftSavePath;
		}
		public int getGiftType() {
			return giftType;
		}
	}

	
	public static class GiftLoadingEvent{
		public long giftId;
		public int loadType;
		public int loadStatus;
		public GiftLoadingEvent(int loadType, int loadStatus, long giftId){
			this.loadType=loadType;
			this.loadStatus=loadStatus;
			this.giftId=giftId;
		}
		/**
		 * This form leaves giftId at Java's default 0, so a receiver cannot tell it from a real id
		 * of 0.
		 */
		public GiftLoadingEvent(int loadType, int loadStatus){
			this.loadType=loadType;
			this.loadStatus=loadStatus;
		}
	}
	
	/**
	 * Pairs a RoomInfo with an int userState; both are public and also have getters and setters.
	 */
	public static class EventRoomEnterLeftMessage{
		public RoomInfo roomInfo;
		public int userState;
		public EventRoomEnterLeftMessage(RoomInfo info,int state){
			roomInfo=info;
			userState=state;
		}
		public RoomInfo getRoomInfo() {
			return roomInfo;
		}
		public void setRoomInfo(RoomInfo roomInfo) {
			this.roomInfo = roomInfo;
		}
		public int getUserState() {
			return userState;
		}
		public void setUserState(int userState) {
			this.userState = userState;
		}
		
	}
	
}
