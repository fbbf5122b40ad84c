/*
 * Keeps the signed-in user's profile as a process-wide singleton, persisted as JSON in shared
 * preferences under USER_KEY. getInstance lazily rebuilds it from that JSON. saveUserModel writes
 * a user back and copies its fields onto the live instance through initUserModel. clear drops the
 * cached reference so the next getInstance reloads from storage. Role checks and labels compare
 * userRoleType against the numeric-string codes defined at the top; the same type also models a
 * parent's children, and the nested ClassInfo carries a student's classes.
 */
package com.iflytek.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.base.app.AppRouter;
import com.iflytek.base.lib_base_foundation.R;
import com.iflytek.base.logging.Logcat;
import com.iflytek.base.utils.BaseUtils;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.base.utils.SPUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Serves both as the singleton for the current user and as a plain data object for child entries;
 * since the constructor is private, any instance not built by getInstance comes from Gson parsing.
 */
public class GlobalUser {

    //角色类型： 1教师，2学生，3家长
    private static final String TEACHER = "1";//教师
    /**
     * Role codes are compared with equals against userRoleType, so a stored role must match these
     * strings exactly; PARENT is the only public one.
     */
    private static final String STUDENT = "2";//学生
    public static final String PARENT="3";//家长
    private static final String MASTER="4";//后台管理用户
    private static final String ORG_USER="5";//教务人员
    private static final String INSTRUCTOR="6";//督导人员
    private static final String GROUP_USER="7";//理顺系统普通用户

    //本地保存角色key
    public static final String USER_KEY="login_user";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads; clear resets it to null.
     */
    private static volatile GlobalUser globalUser;
    private String id;
    /**
     * 登录的用户ID
     */
    private String userId;
    /**
     * 用户角色类型
     */
    @UserRole
    private String userRoleType;
    /**
     * 用户昵称
     */
    private String userName;

    /**
     * 登录账号
     */
    private String loginName;
    /**
     * UC登录标识
     */
    private String tgt;
    /**
     * TE登录标识
     */
    private String token;
    /**
     * fleaf登录标识
     */
    private String fleafUid;
    /**
     * 家长角色孩子信息
     */
    private List<GlobalUser> childrenList;
    /**
     * 学生角色班级信息
     */
    private List<ClassInfo> classInfo;
    /**
     * 用户邮箱
     */
    private String email;
    /**
     * 待验证邮箱
     */
    private String unverifiedEmail;
    /**
     * 用户手机号
     */
    private String mobile;
    /**
     * 所属学校
     */
    private String schoolName;

    /**
     * 当前孩子id
     */
    private String currentChild;
    /**
     * 登录方式
     */
    private String platform;
    /**
     * 教务人员是否公开或者隐藏
     */
    private boolean open;
    /**
     * 教务用户头像
     */
    private String userPhoto;



    private String accessToken;
    //openId
    private String openId;

    //APP_KEY
    private String appKey;
    //restToken
    private String restToken;
    //学校编号
    private String schoolId;
    //租户类型
    private String tenantType;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRestToken() {
        return restToken;
    }

    public void setRestToken(String restToken) {
        this.restToken = restToken;
    }

    public String getCurrentChild() {
        return currentChild;
    }
    /**
     * Picks the active child. With exactly one child, that child is returned even if currentChild
     * is empty or names someone else; otherwise it returns the child whose userId equals
     * currentChild. Returns null when the list is null or empty, when currentChild is empty, or
     * when no userId matches, e.g. two children with ids a and b and currentChild c.
     */
    public GlobalUser getCurChild(){
        if(childrenList!=null){
            if(childrenList.size()==1){
                return childrenList.get(0);
            }else{
                if(!TextUtils.isEmpty(currentChild)){
                    for(GlobalUser model:childrenList){
                        if(currentChild.equals(model.getUserId())){
                            return model;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void setCurrentChild(String currentChild) {
        this.currentChild = currentChild;
    }

    public List<GlobalUser> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<GlobalUser> childrenList) {
        this.childrenList = childrenList;
    }

    public List<ClassInfo> getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(List<ClassInfo> classInfo) {
        this.classInfo = classInfo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUnverifiedEmail() {
        return unverifiedEmail;
    }

    public void setUnverifiedEmail(String unverifiedEmail) {
        this.unverifiedEmail = unverifiedEmail;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    /**
     * Marker with source retention only: it carries no values and is not checked at run time, so
     * any string can still reach userRoleType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserRole{

    }
    /**
     * Private so callers go through getInstance; Gson still builds instances reflectively when
     * parsing.
     */
    private GlobalUser() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * from both loading and assigning it.
     */
    public static GlobalUser  getInstance() {
        if(globalUser == null) {
            synchronized (GlobalUser.class) {
                if (globalUser == null) {
                    // Uses the application held by AppRouter rather than a caller's context, so
                    // this works without a Context argument.
                    String globalJson= SPUtils.getSp(AppRouter.getInstance().getApplication(), USER_KEY, "");
                    if(!BaseUtils.isEmptyStr(globalJson)) {
                        globalUser = GsonUtils.fromJson(globalJson, GlobalUser.class);
                        // JSON that parses to null falls back to an empty instance, which reports
                        // isLogin false, instead of returning null.
                        if(globalUser==null){
                            globalUser=new GlobalUser();
                        }
                    }else {
                        globalUser=new GlobalUser();
                    }

                }
            }
        }
        return globalUser;
    }

    /**
     * Both the token and the role must be non-empty; a user with a token but no role counts as
     * logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(userRoleType);
    }

    public boolean isTeacher() {
        return TEACHER.equals(userRoleType);
    }

    public boolean isStudent() {
        return STUDENT.equals(userRoleType);
    }

    public boolean isParent(){
        return  PARENT.equals(userRoleType);
    }

    public boolean isGroup(){
        return GROUP_USER.equals(userRoleType);
    }

    /**
     * 是否是其他人员
     */
    public boolean isOtherUser(){
        // Teachers, students, parents and MASTER are excluded; GROUP_USER counts both here and in
        // isGroup.
        return ORG_USER.equals(userRoleType)||INSTRUCTOR.equals(userRoleType)||GROUP_USER.equals(userRoleType);
    }

    /**
     * Maps the role to a text label. MASTER and any unknown or null role fall through to an empty
     * string; the codes are distinct, so the order of the branches does not change the result.
     */
    public String getRoleString(){
        String result="";
        if(isParent()){
            result="parent";
        }else if(isStudent()){
            result="student";
        }else if(ORG_USER.equals(userRoleType)){
           result="edupersonnel";
        }else if(INSTRUCTOR.equals(userRoleType)){
            result="instructor";
        }else if(isGroup()){
            result="ordinaryUser";
        }else if(isTeacher()){
            result="teacher";
        }
        return result;
    }

    /**
     * 用户基本信息赋值
     */
    public void initUserModel(String json) {
        // Empty or null JSON leaves all current fields untouched.
        if(TextUtils.isEmpty(json)){
            return;
        }
        // Parses into a temporary object and copies every field onto this instance, so callers
        // keep the same singleton reference; fields absent from the JSON overwrite existing values
        // with null or false.
        GlobalUser globalUser = GsonUtils.fromJson(json, GlobalUser.class);
        this.userId = globalUser.getUserId();
        this.loginName = globalUser.getLoginName();
        this.userName = globalUser.getUserName();
        this.tgt = globalUser.getTgt();
        this.token = globalUser.getToken();
        this.userRoleType=globalUser.getUserRoleType();
        this.fleafUid=globalUser.getFleafUid();
        this.userPhoto=globalUser.getUserPhoto();
        this.platform=globalUser.getPlatform();
        this.id=globalUser.getId();
        this.open=globalUser.isOpen();
        this.setChildrenList(globalUser.getChildrenList());
        this.setClassInfo(globalUser.getClassInfo());
        this.setEmail(globalUser.getEmail());
        this.setUnverifiedEmail(globalUser.getUnverifiedEmail());
        this.setMobile(globalUser.getMobile());
        this.setSchoolName(globalUser.getSchoolName());
        this.setCurrentChild(globalUser.getCurrentChild());
        this.setAccessToken(globalUser.getAccessToken());
        this.setOpenId(globalUser.getOpenId());
        this.setAppKey(globalUser.getAppKey());
        this.setRestToken(globalUser.getRestToken());
        this.setSchoolId(globalUser.getSchoolId());
        this.setTenantType(globalUser.getTenantType());
    }

    /**
     * Persists the user first, then refreshes the singleton by round-tripping the same object
     * through JSON. A null user is ignored and nothing is written, and passing the singleton
     * itself just copies its fields onto itself.
     */
    public static void saveUserModel(Context context,GlobalUser user){
        if(user!=null){
            SPUtils.setSP(context, USER_KEY, GsonUtils.toJson(user));
            GlobalUser.getInstance().initUserModel(GsonUtils.toJson(user));
        }
    }

    /**
     * 清除全局信息
     */
    public void clear(){
        // Only the cached static reference is dropped and preferences are not touched here, so the
        // next getInstance rebuilds from the stored JSON; callers still holding the old object
        // keep its data.
        if(globalUser != null){
            globalUser=null;
            Logcat.i("清除全局用户信息");
        }
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRoleType() {
        return userRoleType;
    }

    public void setUserRoleType(String userRoleType) {
        this.userRoleType = userRoleType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFleafUid() {
        return fleafUid;
    }

    public void setFleafUid(String fleafUid) {
        this.fleafUid = fleafUid;
    }


    public String getTenantType() {
        return tenantType;
    }

    public void setTenantType(String tenantType) {
        this.tenantType = tenantType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }


    /**
     * 班级信息
     */
    public static class ClassInfo {
        /**
         * Package-private fields, filled reflectively when the user JSON is parsed.
         */
        String classId;
        String className;
        String id;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * 角色显示name
     */
    public static int getUserRoleName(@UserRole String roleType) {
        // Zero means no matching code and is not a valid string resource id.
        int resultName = 0;
        // A switch on a String calls hashCode on it, so a null roleType throws
        // NullPointerException rather than returning 0.
        switch (roleType) {
            case TEACHER:
                resultName = R.string.role_teacher;
                break;
            case STUDENT:
                resultName = R.string.role_student;
                break;
            case PARENT:
                resultName = R.string.role_parent;
                break;
            case MASTER:
                resultName = R.string.role_master;
                break;
            case ORG_USER:
                resultName = R.string.role_orgUser;
                break;
            case INSTRUCTOR:
                resultName = R.string.role_instructor;
                break;
                case GROUP_USER:
                resultName = R.string.role_group;
                break;
        }
        return resultName;
    }


}
