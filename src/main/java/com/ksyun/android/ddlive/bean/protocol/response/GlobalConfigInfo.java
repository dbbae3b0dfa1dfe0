/*
 * Holds one global configuration entry: an id, a type, a data type and two value slots, one
 * integer and one string, read and written through plain accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Fields start at ConfigId 1, ConfigType 2, DataType 3 and ValueInt 4, with ValueString null, and
 * keep those values until a setter replaces them.
 */
public class GlobalConfigInfo {

    /**
     * 全局配置ID（1：房间内活动id，2：房间内活动名称）
     */
    private int ConfigId = 1;

    /**
     * 全局配置类型（1：全局整型，2::全局字符串）
     */
    private int ConfigType = 2;

    /**
     * 全局数据类型
     */
    private int DataType = 3;

    /**
     * 全局整型取值
     */
    private int ValueInt = 4;

    /**
     * 全局字符串取值
     */
    private String ValueString;

    public int getConfigId() {
        return ConfigId;
    }

    public int getConfigType() {
        return ConfigType;
    }

    public int getDataType() {
        return DataType;
    }

    public int getValueInt() {
        return ValueInt;
    }

    public String getValueString() {
        return ValueString;
    }

    public void setConfigId(int configId) {
        ConfigId = configId;
    }

    public void setConfigType(int configType) {
        ConfigType = configType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public void setValueInt(int valueInt) {
        ValueInt = valueInt;
    }

    public void setValueString(String valueString) {
        ValueString = valueString;
    }
}
