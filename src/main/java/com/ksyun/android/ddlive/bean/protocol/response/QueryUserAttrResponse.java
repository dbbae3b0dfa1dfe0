/*
 * Models a reply nested two levels deep: the outer list holds one AttrListBean per OpenId, and
 * each of those holds its own list of UserAttrListBean attribute entries. A caller reads
 * getUserAttrList, then for each entry reads getOpenId and getUserAttrList again to reach the
 * individual attributes. The name UserAttrList is used at both levels with different element
 * types.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class QueryUserAttrResponse {

    /**
     * UserAttrList : [{"OpenId":1,"UserAttrList":[{"AttrType":1,"DataType":1,"ValueInt":1,"ValueString":"测试"},{"AttrType":1,"DataType":1,"ValueInt":1,"ValueString":"测试"}]}]
     */

    private List<AttrListBean> UserAttrList;

    public List<AttrListBean> getUserAttrList() {
        return UserAttrList;
    }

    public void setUserAttrList(List<AttrListBean> userAttrList) {
        UserAttrList = userAttrList;
    }

    /**
     * Groups the attributes of one user under the int OpenId.
     */
    public static class AttrListBean {
        /**
         * OpenId : 1
         * UserAttrList : [{"AttrType":1,"DataType":1,"ValueInt":1,"ValueString":"测试"},{"AttrType":1,"DataType":1,"ValueInt":1,"ValueString":"测试"}]
         */

        private int OpenId;
        /**
         * Shares its name with the outer field but holds UserAttrListBean elements, not
         * AttrListBean.
         */
        private List<UserAttrListBean> UserAttrList;

        public int getOpenId() {
            return OpenId;
        }

        public void setOpenId(int OpenId) {
            this.OpenId = OpenId;
        }

        public List<UserAttrListBean> getUserAttrList() {
            return UserAttrList;
        }

        public void setUserAttrList(List<UserAttrListBean> UserAttrList) {
            this.UserAttrList = UserAttrList;
        }

        /**
         * Nothing here chooses between ValueInt and ValueString by DataType; both are stored
         * exactly as set, and the sample fills both.
         */
        public static class UserAttrListBean {
            /**
             * AttrType : 1
             * DataType : 1
             * ValueInt : 1
             * ValueString : 测试
             */

            private int AttrType;
            private int DataType;
            private int ValueInt;
            private String ValueString;

            public int getAttrType() {
                return AttrType;
            }

            public void setAttrType(int AttrType) {
                this.AttrType = AttrType;
            }

            public int getDataType() {
                return DataType;
            }

            public void setDataType(int DataType) {
                this.DataType = DataType;
            }

            public int getValueInt() {
                return ValueInt;
            }

            public void setValueInt(int ValueInt) {
                this.ValueInt = ValueInt;
            }

            public String getValueString() {
                return ValueString;
            }

            public void setValueString(String ValueString) {
                this.ValueString = ValueString;
            }
        }
    }
}
