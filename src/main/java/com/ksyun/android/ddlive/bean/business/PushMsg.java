/*
 * Holds a number and a type as boxed values, so either one can be null.
 */
package com.ksyun.android.ddlive.bean.business;

public class PushMsg {
    private Long No;
    private Integer Type;

    public PushMsg(){}

    public PushMsg(Long no, Integer type) {
        No = no;
        Type = type;
    }

    /**
     * Sets only No and leaves Type null, so unboxing getType() into an int would throw a
     * NullPointerException.
     */
    public PushMsg(Long no) {
        No = no;
    }

    public Long getNo() {
        return No;
    }

    public Integer getType() {
        return Type;
    }

    public void setNo(Long no) {
        No = no;
    }


    public void setType(Integer type) {
        Type = type;
    }

}
