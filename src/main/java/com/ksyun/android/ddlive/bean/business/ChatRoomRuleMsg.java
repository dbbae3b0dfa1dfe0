/*
 * Holds one rule or notice message: a sequence number, time, type, content text and a jump target.
 * Every field is a boxed type, so an unset value is null rather than 0.
 */
package com.ksyun.android.ddlive.bean.business;

public class ChatRoomRuleMsg {

    /**
     * 消息序列号No
     */
    private Long no;

    private Integer time;

    /**
     * 消息类型
     */
    private Integer type;

    /**
     * 系统公告内容
     */
    private String content;

    /**
     * 系统公告跳转内容
     */
    private String href;

    /**
     * Leaves all five fields null.
     */
    public ChatRoomRuleMsg() {
        super();
    }

    /**
     * Sets only no; time, type, content and href stay null.
     */
    public ChatRoomRuleMsg(Long no) {
        this.no = no;
    }

    public ChatRoomRuleMsg(Long no, Integer time, Integer type, String content, String href) {
        this.no = no;
        this.time = time;
        this.type = type;
        this.content = content;
        this.href = href;
    }

    public String getContent() {
        return content;
    }

    public String getHref() {
        return href;
    }

    public Long getNo() {
        return no;
    }

    /**
     * Returns an Integer; assigning a null result to an int throws NullPointerException on
     * unboxing, and getNo and getType behave the same way.
     */
    public Integer getTime() {
        return time;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setNo(Long no) {
        this.no = no;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
