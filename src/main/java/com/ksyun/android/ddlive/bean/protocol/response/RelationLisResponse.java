/*
 * Carries a relation-list reply: two lists of the nested AnchorRelationUserInfo type,
 * RelationUserList and ContributionList, plus the int values NextNumber and RelationType. Each
 * list element describes one user with identity, level, charm and flag fields, and adds a
 * client-side isRemind flag that is not in the sample payload. All fields are public and also have
 * getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class RelationLisResponse {

    /**
     * NextNumber : 12
     * RelationUserInfoList : [{"AnchorRelationUserInfo":{"CreateTime":23,"Level":12,"Name":"44444","OpenId":1,"Url":"http://xxxxxx","CharmValue":345,"RelationValue":true,"IsOfficial":true}}]
     */

    public int NextNumber;
    public List<AnchorRelationUserInfo> RelationUserList;

    /**
     * Uses the same element type as RelationUserList, so one user entry class serves both lists.
     */
    public List<AnchorRelationUserInfo> ContributionList;


    public int RelationType;

    public List<AnchorRelationUserInfo> getContributionList() {
        return ContributionList;
    }

    public void setContributionList(List<AnchorRelationUserInfo> contributionList) {
        ContributionList = contributionList;
    }

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int NextNumber) {
        this.NextNumber = NextNumber;
    }

    public List<AnchorRelationUserInfo> getRelationUserList() {
        return RelationUserList;
    }

    public void setRelationUserList(List<AnchorRelationUserInfo> RelationUserList) {
        this.RelationUserList = RelationUserList;
    }

    /**
     * Describes one related user; CreateTime is a long while the other counters are int, and
     * UserDesc and SexType are declared here though the sample does not show them.
     */
    public static class AnchorRelationUserInfo {
        /**
         * CreateTime : 23
         * Level : 12
         * Name : 44444
         * OpenId : 1
         * Url : http://xxxxxx
         * CharmValue : 345
         * RelationValue : true
         * IsOfficial : true
         */

        public long CreateTime;
        public int Level;
        public String Name;
        public int OpenId;
        public String Url;
        public String UserDesc;
        public int CharmValue;
        public boolean RelationValue;
        public boolean IsOfficial;
        public int SexType;
        //好友列表中使用，用于标识是否提醒标志
        public boolean isRemind=true;

        /**
         * The getter shares the field's name isRemind, which Java allows because fields and
         * methods live in separate namespaces.
         */
        public boolean isRemind() {
            return isRemind;
        }

        public void setIsRemind(boolean isRemind) {
            this.isRemind = isRemind;
        }

        public int getSexType() {
            return SexType;
        }

        public void setSexType(int sexType) {
            SexType = sexType;
        }

        public String getUserDesc() {
            return UserDesc;
        }

        public void setUserDesc(String userDesc) {
            UserDesc = userDesc;
        }

        public long getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(long CreateTime) {
            this.CreateTime = CreateTime;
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

        public int getOpenId() {
            return OpenId;
        }

        public void setOpenId(int OpenId) {
            this.OpenId = OpenId;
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

        public boolean isRelationValue() {
            return RelationValue;
        }

        public void setRelationValue(boolean RelationValue) {
            this.RelationValue = RelationValue;
        }

        /**
         * Reads the IsOfficial field; this accessor pair is named isOfficial and setOfficial
         * rather than after the capitalised field.
         */
        public boolean isOfficial() {
            return IsOfficial;
        }

        public void setOfficial(boolean Official) {
            IsOfficial = Official;
        }
    }
}
