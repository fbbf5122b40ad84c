/*
 * Manages the student user table, where the logged-in user is the row whose State equals LOGIN;
 * the other table managers read that row to scope their queries. Inserts, updates and logout write
 * through the DAO and then report the changed user to StudentModuleManager. insertOrUpdateUser
 * matches rows by userId.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;

import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.UserInfoStudentDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;
import com.iflytek.icola.student.app.StudentModuleManager;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserInfoStudentManager {

    public static final String TAG = UserInfoStudentManager.class.getName();

    private final UserInfoStudentDao mUserInfoStudentDao;
    private static volatile UserInfoStudentManager sInstance = null;

    public static UserInfoStudentManager getInstance(Context context) {
        if (null == sInstance) {
            synchronized (UserInfoStudentManager.class) {
                if (null == sInstance) {
                    sInstance = new UserInfoStudentManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * The context is used only to fetch the DAO and is not retained.
     */
    private UserInfoStudentManager(Context context) {
        mUserInfoStudentDao = DbManager.getDaoSession(context).getUserInfoStudentDao();
    }

    /**
     * 获取当前登录用户，如果没有则返回空
     */
    public UserInfoStudent getCurrentLoginUser() {
        // unique() expects at most one row in LOGIN state; returns null when none is.
        QueryBuilder<UserInfoStudent> builder = mUserInfoStudentDao.queryBuilder();
        builder.where(UserInfoStudentDao.Properties.State.eq(UserInfoStudent.STATE.LOGIN.getValue()));
        return builder.build().unique();
    }

    /**
     * 标记登录用户
     * 如果传入的用户不在数据库中则插入，已存在则更新
     */
    public void login(UserInfoStudent userInfo) {
        // No state is set here: the row is stored with whatever state the caller put on userInfo.
        // It becomes the current user only if that state is LOGIN.
        insertOrUpdateUser(userInfo);
    }

    /**
     * 标记登出用户
     *
     * @param clearPwd 清空密码
     */
    public boolean logout(boolean clearPwd) {
        UserInfoStudent userInfo = getCurrentLoginUser();
        // Returns false when nobody is logged in. Otherwise the row is switched to LOGOUT, its
        // password is optionally nulled, and it is saved and reported to StudentModuleManager
        // before true is returned.
        if (userInfo == null) {
            return false;
        } else {
            userInfo.setState(UserInfoStudent.STATE.LOGOUT);
            if (clearPwd) {
                userInfo.setPwd(null);
            }
            mUserInfoStudentDao.update(userInfo);
            StudentModuleManager.getInstance().onUserInfoUpdated(userInfo);
            return true;
        }
    }

    /**
     * 插入user数据
     *
     * @param info
     */
    public long insertUser(UserInfoStudent info) {
        long result = mUserInfoStudentDao.insert(info);
        // StudentModuleManager is told about the user only after the row is written; the new row
        // key is then returned.
        StudentModuleManager.getInstance().onUserInfoUpdated(info);
        return result;


    }

    /**
     * 更新user数据
     *
     * @param info
     */
    public void updateUser(UserInfoStudent info) {
        mUserInfoStudentDao.update(info);
        StudentModuleManager.getInstance().onUserInfoUpdated(info);
    }

    /**
     * 根据userId如果存在则更新user数据，不存在则插入user数据
     *
     * @param info
     */
    public void insertOrUpdateUser(UserInfoStudent info) {
        // An existing row's primary key is copied onto info, so update overwrites it instead of a
        // second row being created for the same userId.
        UserInfoStudent oldData = getUserInfo(info.getUserId());
        if (oldData != null) {
            info.setId(oldData.getId());
            updateUser(info);
        } else {
            insertUser(info);
        }
    }


    /**
     * 根据用户id查询用户数据
     *
     * @param userId 用户id
     *
     * @return 用户数据，如果没找到返回null
     */
    public UserInfoStudent getUserInfo(String userId) {
        QueryBuilder<UserInfoStudent> qb = mUserInfoStudentDao.queryBuilder();
        // The raw Query result is cast back to UserInfoStudent; null when no row has this userId.
        Query query = qb.where(UserInfoStudentDao.Properties.UserId.eq(userId)).build();
        return (UserInfoStudent) query.unique();
    }


    public interface OnGetCurrentUserInfoListener {
        UserInfoStudent getCurrentUserInfo();
    }

    public interface OnUpdateUserInfoListener {
        void onUserInfoUpdated(UserInfoStudent info);
    }
}
