/*
 * Converts bridge messages to and from JSON text with org.json. toJson writes the five fields
 * under fixed keys, and fromJson reads them back through text(). toObject parses one message and
 * toArrayList parses the queue array the page hands over. Both parsers catch JSONException instead
 * of throwing, so callers always get a Message or a list back.
 */
package com.ksyun.android.ddlive.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bridge message, carried as JSON between the page script (WebViewJavascriptBridge.js) and
 * BridgeWebView. A request has data and, when it wants an answer, a callbackId; an answer has the
 * request's id as responseId plus responseData.
 */
public class Message {

    /**
     * toJson and fromJson share these JSON key names, so the two directions stay in step; renaming
     * one changes the format on both sides.
     */
    private static final String KEY_CALLBACK_ID = "callbackId";
    private static final String KEY_RESPONSE_ID = "responseId";
    private static final String KEY_RESPONSE_DATA = "responseData";
    private static final String KEY_DATA = "data";
    private static final String KEY_HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a plain request such as {"data":"x"} carries no empty
            // callbackId or responseId keys.
            json.putOpt(KEY_CALLBACK_ID, callbackId);
            json.putOpt(KEY_RESPONSE_ID, responseId);
            json.putOpt(KEY_RESPONSE_DATA, responseData);
            json.putOpt(KEY_DATA, data);
            json.putOpt(KEY_HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String text(JSONObject json, String key) {
        // isNull catches JSON null; without this check, opt would return JSONObject.NULL and
        // String.valueOf would turn it into the text "null", which TextUtils.isEmpty in
        // handleMessage would treat as a real id.
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        // The page may send objects as data; they are passed on as their JSON text
        Object value = json.opt(key);
        // For example, {"data":{"a":1}} gives data "{"a":1}" and {"data":5} gives "5".
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    private static Message fromJson(JSONObject json) {
        Message m = new Message();
        m.setCallbackId(text(json, KEY_CALLBACK_ID));
        m.setResponseId(text(json, KEY_RESPONSE_ID));
        m.setResponseData(text(json, KEY_RESPONSE_DATA));
        m.setData(text(json, KEY_DATA));
        m.setHandlerName(text(json, KEY_HANDLER_NAME));
        return m;
    }

    public static Message toObject(String jsonStr) {
        try {
            return fromJson(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure every field of the returned Message is null.
            return new Message();
        }
    }

    /**
     * Parses the queue the page hands over (a JSON array of messages); bad input gives an empty
     * list.
     */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        if (jsonStr == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for entries that are not objects, so [1,{"data":"x"}]
                // yields one message. A string that is not a JSON array throws in the constructor
                // and leaves the list empty.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(fromJson(item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
