/*
 * Builds a list of attribute entries, each holding an attribute type code, a data type, and an int
 * or a string value. Each constructor starts a fresh list and adds the entries for one kind of
 * change, and the public add methods append more entries to the same list. Data type 1 entries
 * carry ValueInt, and data type 2 entries carry ValueString with ValueInt 0.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.ArrayList;
import java.util.List;

public class SetUserAttrReq {
    /**
     * The add methods append to this list and never replace or remove entries, so calling setName
     * twice leaves two type-1 entries.
     */
    List<STUserAttrInfo> UserAttrList;

    /**
     * Adds one string entry with attribute type 2, the same code the (name, city, sex) constructor
     * uses for the city.
     */
    public SetUserAttrReq(String name) {
        UserAttrList = new ArrayList<>();
        STUserAttrInfo info = new STUserAttrInfo(2, 2, 0, name);//设置城市
        UserAttrList.add(info);
    }

    public SetUserAttrReq(String content, int type) {
        UserAttrList = new ArrayList<>();
        // Any type other than 10 leaves the list empty.
        if (type == 10) {
            STUserAttrInfo info = new STUserAttrInfo(10, 2, 0, content);//设置个性签名
            UserAttrList.add(info);
        }
    }

    /**
     * 设置个人资料
     *
     * @param name
     * @param sex
     * @param age
     * @param briefInfo
     * @param birthDate
     * @param star
     */
    public SetUserAttrReq(String name, int sex, int age, String briefInfo, String birthDate, String star, String city, int type) {
        // Only the arguments used by the chosen case are read. For example, type 3 calls
        // setBirthDateInfo and yields entries 27, 23 and 24, while any type outside 1, 2, 3, 6 and
        // 7 leaves the list empty.
        UserAttrList = new ArrayList<>();
        switch (type) {
            case 1:
                setSexInf(sex);
                break;
            case 2:
                setCity(city);
                break;
            case 3:
                setBirthDateInfo(birthDate, star, age);
                break;
            case 6:
                setName(name);
                break;
            case 7:
                setBriefInfo(briefInfo);
                break;
            default:
                break;
        }
    }

    public SetUserAttrReq(String name, int sex, String briefInfo) {
        UserAttrList = new ArrayList<>();
        // Adds name (1), sex (3) and brief info (11) in that order, with sex carried in ValueInt.
        STUserAttrInfo info = new STUserAttrInfo(1, 2, 0, name);
        STUserAttrInfo info1 = new STUserAttrInfo(3, 1, sex, "");
        STUserAttrInfo info2 = new STUserAttrInfo(11, 2, 0, briefInfo);
        UserAttrList.add(info);
        UserAttrList.add(info1);
        UserAttrList.add(info2);
    }

    public SetUserAttrReq(String name, String city, int sex) {
        UserAttrList = new ArrayList<>();
        // Adds name (1), sex (3) and city (2) in that order.
        STUserAttrInfo info = new STUserAttrInfo(1, 2, 0, name);
        STUserAttrInfo info1 = new STUserAttrInfo(3, 1, sex, "");
        STUserAttrInfo info2 = new STUserAttrInfo(2, 2, 0, city);
        UserAttrList.add(info);
        UserAttrList.add(info1);
        UserAttrList.add(info2);
    }

    public SetUserAttrReq(boolean isOpen, int type) {
        UserAttrList = new ArrayList<>();
        STUserAttrInfo info;
        // Type 0 selects attribute 103 and any other type selects 104; the value is 1 when isOpen
        // is true and 2 otherwise, so it is never 0.
        if (type == 0) {
            info = new STUserAttrInfo(103, 1, isOpen ? 1 : 2, "");//设置守护模式
        } else {
            info = new STUserAttrInfo(104, 1, isOpen ? 1 : 2, "");//隐身模式
        }
        UserAttrList.add(info);
    }

    /**
     * Returns the live list, so changes the caller makes alter what this object holds.
     */
    public List<STUserAttrInfo> getAttrList() {
        return UserAttrList;
    }

    public void setAge(int age) {
        STUserAttrInfo info = new STUserAttrInfo(24, 1, age, "");
        UserAttrList.add(info);
    }

    /**
     * Replaces the list reference; after setAttrList(null), any add method throws
     * NullPointerException.
     */
    public void setAttrList(List<STUserAttrInfo> attrList) {
        UserAttrList = attrList;
    }

    /**
     * Appends three entries: birth date (27), star (23) and age (24), the last matching what
     * setAge adds.
     */
    public void setBirthDateInfo(String birthDate, String star, int age) {
        STUserAttrInfo info = new STUserAttrInfo(27, 2, 0, birthDate);
        STUserAttrInfo info1 = new STUserAttrInfo(23, 2, 0, star);
        STUserAttrInfo info2 = new STUserAttrInfo(24, 1, age, "");
        UserAttrList.add(info);
        UserAttrList.add(info1);
        UserAttrList.add(info2);
    }

    public void setBriefInfo(String briefInfo) {
        STUserAttrInfo info = new STUserAttrInfo(11, 2, 0, briefInfo);
        UserAttrList.add(info);
    }

    public void setCity(String city) {
        STUserAttrInfo info = new STUserAttrInfo(22, 2, 0, city);
        UserAttrList.add(info);
    }

    public void setName(String name) {
        STUserAttrInfo info = new STUserAttrInfo(1, 2, 0, name);
        UserAttrList.add(info);
    }

    /**
     * For example, setSexInf(1) appends AttrType 3, DataType 1, ValueInt 1 and an empty string.
     */
    public void setSexInf(int sex) {
        STUserAttrInfo info = new STUserAttrInfo(3, 1, sex, "");
        UserAttrList.add(info);
    }

    public void setStar(String star) {
        STUserAttrInfo info = new STUserAttrInfo(23, 2, 0, star);
        UserAttrList.add(info);
    }

    public static class STUserAttrInfo {
        public int AttrType;
        public int DataType;
        public int ValueInt;
        public String ValueString = "";

        /**
         * This assignment always replaces the field's initial value, so passing null leaves
         * ValueString null.
         */
        public STUserAttrInfo(int attrType, int dataType, int valueInt, String valueString) {
            AttrType = attrType;
            DataType = dataType;
            ValueInt = valueInt;
            ValueString = valueString;
        }

        public int getAttrType() {
            return AttrType;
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

        public void setAttrType(int attrType) {
            AttrType = attrType;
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

}
