/*
 * Holds one reminder record: a number, alert text, a JSON detail string, a type, a time, a URL,
 * content and two read-state flags. Every field is boxed or a String, so any field that is not set
 * reads as null. The constructors set either no fields, only no, or all nine.
 */
package com.ksyun.android.ddlive.bean.business;

public class RemindMsg {
    private String alert;
    private Long no;
    /**
     * Kept as a raw string, and nothing in this class parses it.
     */
    private String remind_json;//	具体的字段信息
    private Integer remind_type;//	提醒类型
    private Integer time;//	时间戳
    private String url;
    private String content;
    private Boolean is_new;//是否为新的
    /**
     * Null until it is set, which is a different state from false.
     */
    private Boolean has_read;//是否已读,读过就为true

    public RemindMsg(){
    	
    }

    public String getAlert(){
        return alert;
    }

    public void setAlert(String alert){
        this.alert = alert;
    }

    public Long getNo(){
        return no;
    }

    public void setNo( Long no){
        this.no = no;
    }

    public String getRemind_json(){
        return remind_json;
    }

    public void setRemind_json(String remind_json){
        this.remind_json = remind_json;
    }

    public Integer getRemind_type(){
        return remind_type;
    }

    public void setRemind_type(Integer remind_type){
        this.remind_type = remind_type;
    }

    public Integer getTime(){
        return time;
    }

    public void setTime( Integer time){
        this.time = time;
    }

    public String getUrl(){
        return url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public Boolean getHas_read() {
        return has_read;
    }

    public void setHas_read(Boolean has_read) {
        this.has_read = has_read;
    }

    /**
     * Sets only no, so all the other fields, including both flags, stay null.
     */
    public RemindMsg(Long no) {
        this.no = no;
    }
    /**
     * The parameter order differs from the field order: no, time, type, alert, json, content, url,
     * then both flags. Several neighbouring parameters share a type, such as the four Strings or
     * the two Booleans, so a swapped argument still compiles.
     */
    public RemindMsg(Long no, Integer time, Integer remind_type, String alert, String remind_json, String content, String url,Boolean is_new, Boolean has_read) {
        this.no = no;
        this.time = time;
        this.remind_type = remind_type;
        this.alert = alert;
        this.remind_json = remind_json;
        this.content =  content;
        this.url =  url;
        this.is_new = is_new;
        this.has_read = has_read;
    }
}
