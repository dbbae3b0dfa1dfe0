/*
 * Holds one page of consume records: an int AllConsume, the int NextNumber, and a list of the
 * nested STConsumeInfo type, one entry per user. Outer fields are private with accessors, while
 * the nested type's fields are public and also have accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STQueryConsumeListRsp {

    /**
     * AllConsume : 0
     * ConsumeList : [{"ConsumeInfo":{"OpenId":12,"Level":23,"Name":"儿可爱","SexType":1,"Url":"http:/xxxx1","ConsumeValue":"2333"}}]
     * NextNumber : 0
     */

    private int AllConsume;
    /**
     * NextNumber is returned as it was set; this class neither computes nor advances it.
     */
    private int NextNumber;
    /**
     * Its accessors are getConsumeInfoList and setConsumeInfoList, not getConsumeList.
     */
    private List<STConsumeInfo> ConsumeList;

    public int getAllConsume() {
        return AllConsume;
    }

    public void setAllConsume(int AllConsume) {
        this.AllConsume = AllConsume;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int NextNumber) {
        this.NextNumber = NextNumber;
    }

    public List<STConsumeInfo> getConsumeInfoList() {
        return ConsumeList;
    }

    public void setConsumeInfoList(List<STConsumeInfo> ConsumeList) {
        this.ConsumeList = ConsumeList;
    }

    /**
     * Describes one consuming user by OpenId, Level, Name, SexType, Url and ConsumeValue.
     */
    public static class STConsumeInfo {
        /**
         * OpenId : 12
         * Level : 23
         * Name : 儿可爱
         * SexType : 1
         * Url : http:/xxxx1
         * ConsumeValue : 2333
         */
        public int OpenId;
        public int Level;
        public String Name;
        public int SexType;
        public String Url;
        /**
         * ConsumeValue is a String, as in the sample where it arrives quoted as "2333", while
         * AllConsume above is an int; summing these values needs parsing first, and
         * Integer.parseInt throws NumberFormatException on non-numeric text.
         */
        public String ConsumeValue;

        public int getOpenId() {
            return OpenId;
        }

        public void setOpenId(int OpenId) {
            this.OpenId = OpenId;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getSexType() {
            return SexType;
        }

        public void setSexType(int SexType) {
            this.SexType = SexType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getConsumeValue() {
            return ConsumeValue;
        }

        public void setConsumeValue(String ConsumeValue) {
            this.ConsumeValue = ConsumeValue;
        }
    }
}
