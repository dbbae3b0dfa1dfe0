/*
 * Holds one page of contributors: NextNumber, a long totalCount and a list of the nested
 * STContributionInfo type, with every field public and also reachable through accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STQueryContributionListRsp {


    /**
     * ContributionList : [{"ContributionInfo":{"OpenId":12,"Name":"克里斯","Url":"xxx","CharmValue":34}}]
     * NextNumber : 1
     * TotalCount : 1
     */

    public int NextNumber;
    /**
     * Named in lower camel case, unlike the other fields, and typed long while NextNumber is int;
     * its accessors sit directly below.
     */
    public long totalCount;
    public  long getTotalCount() {
        return totalCount;
    }
    public  void setTotalCount(long count) {
        this.totalCount=count;
    }
    /**
     * Left null until set; nothing here fills it or checks its size against totalCount.
     */
    public List<STContributionInfo> ContributionList;

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int NextNumber) {
        this.NextNumber = NextNumber;
    }



    public List<STContributionInfo> getContributionList() {
        return ContributionList;
    }

    public void setContributionList(List<STContributionInfo> ContributionList) {
        this.ContributionList = ContributionList;
    }

    /**
     * Describes one contributor; Level and SexType are declared in the class though the sample
     * shows only OpenId, Name, Url and CharmValue.
     */
    public static class STContributionInfo {
        /**
         * OpenId : 12
         * Name : 克里斯
         * Url : xxx
         * CharmValue : 34
         */

        public int OpenId;
        public String Name;
        public String Url;
        /**
         * CharmValue is an int here, while RoomUserInfo holds its CharmValue as a long.
         */
        public int CharmValue;
        public int Level;
        public int SexType;
        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }
        public int getSexType() {
            return SexType;
        }

        public void setSexType(int SexType) {
            this.SexType = SexType;
        }

        public int getOpenId() {
            return OpenId;
        }

        public void setOpenId(int OpenId) {
            this.OpenId = OpenId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public int getCharmValue() {
            return CharmValue;
        }

        public void setCharmValue(int CharmValue) {
            this.CharmValue = CharmValue;
        }
    }
}
