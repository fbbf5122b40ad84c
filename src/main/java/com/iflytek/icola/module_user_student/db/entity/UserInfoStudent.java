/*
 * Holds the signed-in student's account, access token, school and class details, login type and
 * login state, and defines how the non-scalar parts are stored. Three nested converters map the
 * login-type enum to its string value, the state enum to an int, and the class list to a Gson JSON
 * array. On read, the two enum converters fall back to NAME and LOGOUT for null or unknown values.
 * getClassId reads the first entry of the stored class list, so it depends on the class-list
 * converter having rebuilt the list.
 */
package com.iflytek.icola.module_user_student.db.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Three constructors set the fields directly, so the NAME and LOGOUT field defaults hold only when
 * the no-argument constructor is used.
 */
public class UserInfoStudent {
    /**
     * Each constant carries the string that LoginTypeConverter writes and matches on read.
     */
    public static enum LOGIN_TYPE {
        NAME("login_name"),MOBILE("login_mobile");
        /**
         * Package-visible, so the converter below reads it directly; getValue exposes the same
         * string.
         */
        final String value;
        LOGIN_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each constant carries the int that StateConverter stores; LOGOUT is 0 and LOGIN is 1.
     */
    public static enum STATE {
        LOGOUT(0),LOGIN(1);
        /**
         * Matched by numeric equality on read, so the stored column must hold exactly 0 or 1 to
         * map back to a constant other than the fallback.
         */
        final int value;
        STATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 学生本地id
     */
    private Long id;
    /**
     * 账号
     */
    private String account;
    /**
     * 密码
     */
    private String pwd;
    /**
     * 后台access token
     */
    private String token;
    /**
     * 是否需要修改密码
     */
    private boolean needchange;
    /**
     * 显示的名字
     */
    private String displayName;
    /**
     * cycore id
     */
    private String cycoreId;
    /**
     * 后台返回user id
     */
    private String userId;
    /**
     * 学生所在学校id
     */
    private String schoolId;
    /**
     * 学校名称
     */
    private String schoolName;
    /**
     * 头像地址
     */
    private String txurl;
    /**
     * 学生所在班级id
     */
    private String bankid;
    /**
     * 学生所在班级名称
     */
    private String bankname;
    /**
     * 当前学段
     */
    private int studySection;
    /**
     * 所有班级id集合
     */
    private List<GetUserDetailInfoResponse.DataBean.ClassBean> classlist;

    /**
     * A free-form string; this class gives it no fixed set of values.
     */
    private String schooltype;
    /**
     * 安全检测id
     */
    private String safeid;
    /**
     * 手机号
     */
    private String phone;

    /**
     * 登录type
     */
    private LOGIN_TYPE loginType = LOGIN_TYPE.NAME;
    /**
     * 当前用户登录状态
     */
    private STATE state = STATE.LOGOUT;

    /**
     * Stores a login type as its string value and reads it back by matching that string against
     * each constant.
     */
    public static class LoginTypeConverter implements PropertyConverter<LOGIN_TYPE, String>{

        @Override
        public LOGIN_TYPE convertToEntityProperty(String databaseValue) {
            // A null column reads as NAME, the same as the field default.
            if(databaseValue == null){
                return LOGIN_TYPE.NAME;
            } else {
                // Linear scan over the two constants; TextUtils.equals compares the strings, so
                // "login_mobile" yields MOBILE.
                for (LOGIN_TYPE loginType : LOGIN_TYPE.values()) {
                    if(TextUtils.equals(loginType.value, databaseValue)) {
                        return loginType;
                    }
                }
                // A string that matches no constant also falls back to NAME instead of failing, so
                // an unknown stored value is quietly read as a name login.
                return LOGIN_TYPE.NAME;
            }
        }

        @Override
        public String convertToDatabaseValue(LOGIN_TYPE entityProperty) {
            // A null enum is written as NAME's string, so reading it back yields NAME rather than
            // null.
            return entityProperty == null ? LOGIN_TYPE.NAME.value : entityProperty.value;
        }
    }

    /**
     * Stores login state as its int value; LOGIN is written as 1 and read back as LOGIN.
     */
    public static class StateConverter implements PropertyConverter<STATE, Integer>{

        @Override
        public STATE convertToEntityProperty(Integer databaseValue) {
            // A null column reads as LOGOUT, the field default.
            if(databaseValue == null){
                return STATE.LOGOUT;
            } else {
                for (STATE value : STATE.values()) {
                    // The Integer is unboxed for the comparison; for a stored 1 the loop returns
                    // LOGIN on its second pass.
                    if(value.value == databaseValue) {
                        return value;
                    }
                }
                // Any other number, such as 2, reads back as LOGOUT.
                return STATE.LOGOUT;
            }
        }

        @Override
        public Integer convertToDatabaseValue(STATE entityProperty) {
            // A null state is written as 0, so a later read yields LOGOUT.
            return entityProperty == null ? STATE.LOGOUT.value : entityProperty.value;
        }
    }

    /**
     * Stores the class list as one JSON array string through Gson.
     */
    public static class ClassListConverter implements PropertyConverter<List<GetUserDetailInfoResponse.DataBean.ClassBean>, String>{

        @Override
        public List<GetUserDetailInfoResponse.DataBean.ClassBean> convertToEntityProperty(String databaseValue) {
            // A null or "" column reads back as a null list, not an empty one.
            if(TextUtils.isEmpty(databaseValue)){
                return null;
            }else{
                // The TypeToken keeps the element type, which erasure would otherwise drop, so
                // Gson builds ClassBean objects instead of generic maps.
                Type classListType = new TypeToken<ArrayList<GetUserDetailInfoResponse.DataBean.ClassBean>>(){}.getType();
                return new Gson().fromJson(databaseValue, classListType);
            }
        }

        @Override
        public String convertToDatabaseValue(List<GetUserDetailInfoResponse.DataBean.ClassBean> entityProperty) {
            // A null list is written as null; an empty list is written as "[]" and reads back as
            // an empty list.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

    /**
     * extra and grade are accepted but not stored
     */
    public UserInfoStudent(Long id, String account, String pwd, String token,
                           boolean needchange, String displayName, String cycoreId, String userId,
                           String schoolId, String schoolName, String txurl, String bankid,
                           String bankname, int studySection,
                           List<GetUserDetailInfoResponse.DataBean.ClassBean> classlist,
                           String schooltype, String safeid, String phone, String extra, String grade,
                           LOGIN_TYPE loginType, STATE state) {
        // loginType and state are assigned as passed, so a null argument replaces the NAME/LOGOUT
        // defaults with null until the entity is written and read back through the converters.
        this.id = id;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.needchange = needchange;
        this.displayName = displayName;
        this.cycoreId = cycoreId;
        this.userId = userId;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.txurl = txurl;
        this.bankid = bankid;
        this.bankname = bankname;
        this.studySection = studySection;
        this.classlist = classlist;
        this.schooltype = schooltype;
        this.safeid = safeid;
        this.phone = phone;
        this.loginType = loginType;
        this.state = state;
    }

    /**
     * Same assignments as the constructor above, without the two extra parameters.
     */
    public UserInfoStudent(Long id, String account, String pwd, String token,
                           boolean needchange, String displayName, String cycoreId, String userId,
                           String schoolId, String schoolName, String txurl, String bankid,
                           String bankname, int studySection,
                           List<GetUserDetailInfoResponse.DataBean.ClassBean> classlist,
                           String schooltype, String safeid, String phone, LOGIN_TYPE loginType, STATE state) {
        this.id = id;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.needchange = needchange;
        this.displayName = displayName;
        this.cycoreId = cycoreId;
        this.userId = userId;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.txurl = txurl;
        this.bankid = bankid;
        this.bankname = bankname;
        this.studySection = studySection;
        this.classlist = classlist;
        this.schooltype = schooltype;
        this.safeid = safeid;
        this.phone = phone;
        this.loginType = loginType;
        this.state = state;
    }

    /**
     * Leaves id null for a record not yet stored; a null loginType or state argument overrides the
     * field defaults here as well.
     */
    public UserInfoStudent(String account, String pwd, String token,
                           boolean needchange, String displayName, String cycoreId, String userId,
                           String schoolId, String schoolName, String txurl, String bankid,
                           String bankname, int studySection,
                           List<GetUserDetailInfoResponse.DataBean.ClassBean> classlist,
                           String schooltype, String safeid, String phone, LOGIN_TYPE loginType, STATE state) {

        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.needchange = needchange;
        this.displayName = displayName;
        this.cycoreId = cycoreId;
        this.userId = userId;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.txurl = txurl;
        this.bankid = bankid;
        this.bankname = bankname;
        this.studySection = studySection;
        this.classlist = classlist;
        this.schooltype = schooltype;
        this.safeid = safeid;
        this.phone = phone;
        this.loginType = loginType;
        this.state = state;
    }

    /**
     * The only constructor that keeps the loginType NAME and state LOGOUT defaults; every other
     * field is null, false or 0.
     */
    public UserInfoStudent() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public STATE getState() {
        return this.state;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getNeedchange() {
        return this.needchange;
    }

    public void setNeedchange(boolean needchange) {
        this.needchange = needchange;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCycoreId() {
        return this.cycoreId;
    }

    public void setCycoreId(String cycoreId) {
        this.cycoreId = cycoreId;
    }

    public String getTxurl() {
        return this.txurl;
    }

    public void setTxurl(String txurl) {
        this.txurl = txurl;
    }

    public String getBankid() {
        return this.bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBankname() {
        return this.bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public int getStudySection() {
        return this.studySection;
    }

    public void setStudySection(int studySection) {
        this.studySection = studySection;
    }

    public List<GetUserDetailInfoResponse.DataBean.ClassBean> getClasslist() {
        return this.classlist;
    }

    public void setClasslist(List<GetUserDetailInfoResponse.DataBean.ClassBean> classlist) {
        this.classlist = classlist;
    }

    public String getSchooltype() {
        return this.schooltype;
    }

    public void setSchooltype(String schooltype) {
        this.schooltype = schooltype;
    }

    public String getSafeid() {
        return this.safeid;
    }

    public void setSafeid(String safeid) {
        this.safeid = safeid;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public LOGIN_TYPE getLoginType() {
        return loginType;
    }

    public void setLoginType(LOGIN_TYPE loginType) {
        this.loginType = loginType;
    }

    /**
     * Gives the class id of the first entry in the class list, or "" when CollectionUtil.isEmpty
     * reports the list as empty. With two classes stored, only the first one's id is returned.
     */
    public String getClassId(){
        return !CollectionUtil.isEmpty(getClasslist()) ? getClasslist().get(0).getClassid() : "";
    }

}
