/*
 * Expects every JS message to be a JSON object with an integer type and a params field. It posts
 * both values, together with the callback, on the default EventBus for subscribers to handle.
 * Malformed JSON or a missing field only prints the exception, and the message is dropped.
 */
package com.ksyun.android.ddlive.jsbridge;

import android.util.Log;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultHandler implements BridgeHandler {

	String TAG = "DefaultHandler";
	
	@Override
	public void handler(String data, CallBackFunction function) {
		/**   输入参数结构
		 *	data = {
		 *			type : *******;   //操作类型
		 *			params : ******;    //参数
		 *	      }
		 */
		try{
			JSONObject jsonObject = new JSONObject(data);
			int type = jsonObject.getInt(BridgeConstants.KEY_MSG_TYPE);
			// getString coerces a nested object into its JSON text.
			String params = jsonObject.getString(BridgeConstants.KEY_MSG_PARAMS);
            Log.e("ef","DefaultHandler received msg  = " +data);
			EventBus.getDefault().post(new KsyunEventBus.EventBridgeMsg(type,params,function));
		}
		catch (JSONException e){
			e.printStackTrace();
		}

	}

}
