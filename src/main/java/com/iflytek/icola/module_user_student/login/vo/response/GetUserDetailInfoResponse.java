/*
 * Response model for the user-detail query. DataBean holds the user's school, names, bank, phone,
 * study section, user type and list of classes, and each class is a ClassBean. Neither level has
 * setters, so every value arrives through deserialization, and an absent key leaves the default:
 * null for objects, 0 for ints.
 */
package com.iflytek.icola.module_user_student.login.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetUserDetailInfoResponse extends BaseResponse {

    private DataBean data;
    private long responsetime;

    public DataBean getData() {
        return data;
    }

    public long getResponsetime() {
        return responsetime;
    }

    public static class DataBean {

        private String schoolid;
        private String username;
        private String userid;
        private String bankid;
        private String bankname;
        private String schooltype;
        private String displayname;
        private String phone;
        private int studySection;
        /**
         * Read through getClassList. It is null, not an empty list, when the payload has no class
         * list, so loop over it only after a null check.
         */
        private List<ClassBean> classlist;

        public String getSchoolid() {
            return schoolid;
        }

        public String getUsername() {
            return username;
        }

        /**
         * schoolname and txurl are declared further down, after their getters; where a field sits
         * in the class does not change what the getter returns.
         */
        public String getSchoolname() {
            return schoolname;
        }

        public String getTxurl() {
            return txurl;
        }

        public String getBankid() {
            return bankid;
        }

        public String getBankname() {
            return bankname;
        }

        private String schoolname;
        private String txurl;

        /**
         * These keep 0 and null when the payload omits them, so a missing user type cannot be told
         * apart from a real 0.
         */
        private int usertype;
        private String cycoreid;

        public int getStudySection() {
            return studySection;
        }

        public List<ClassBean> getClassList() {
            return classlist;
        }

        public String getUserid() {
            return userid;
        }


        public int getUsertype() {
            return usertype;
        }

        public String getCycoreid() {
            return cycoreid;
        }


        public String getSchooltype() {
            return schooltype;
        }

        public String getDisplayname() {
            return displayname;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * One class the user belongs to: id, name, student count, type and its own cycoreid, which
         * is a separate field from the user-level cycoreid.
         */
        public static class ClassBean {

            private String classid;
            private String classname;
            private int stucount;
            private String classtype;
            private String cycoreid;

            public String getClassid() {
                return classid;
            }

            public int getStucount() {
                return stucount;
            }

            public String getClassname() {
                return classname;
            }


            public String getClasstype() {
                return classtype;
            }


            public String getCycoreid() {
                return cycoreid;
            }

        }
    }
}
