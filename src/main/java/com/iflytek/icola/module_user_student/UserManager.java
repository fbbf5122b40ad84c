/*
 * Keeps the process-wide record of the logged-in student and tells registered listeners about
 * login and logout. doLogged stores the user through the user-table manager, saves the id as the
 * last login user, moves the account to the front of a login history capped at five entries, and
 * then notifies listeners in registration order. doLogout delegates to the table manager before
 * notifying listeners. updateLoggedUserToken rewrites the token of the current user only. Access
 * to the listener list is synchronized on the list itself.
 */
package com.iflytek.icola.module_user_student;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.login.sp_iml.HistoryLoginAccountSp;
import com.iflytek.icola.module_user_student.login.vo.HistoryLoginAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用用户管理类
 */

public final class UserManager {

    private static final int MAX_HISTORY_LOGIN_ACCOUNT_COUNT = 5;

    private static UserManager sUserManager;

    private Context mContext;

    /**
     * Lazily created single instance: only the context from the first call is used, and only its
     * application context is kept, so no activity is held.
     */
    public static UserManager getInstance(Context context) {
        if (sUserManager == null) {
            sUserManager = new UserManager(context);
        }
        return sUserManager;
    }

    private UserManager(Context context) {
        mContext = context.getApplicationContext();
    }

    //用户监听
    private final List<UserListener> mUserListeners = new ArrayList<>();

    /**
     * Listeners are called after the database, preferences and history are updated, so they can
     * read the new state. They run while the list lock is held, so they should not add or remove
     * listeners from inside the callback.
     */
    public void doLogged(UserInfoStudent userInfo) {
        userManager().login(userInfo);
        //持久化该用户Id
        SPHelper.saveLastLoginUserId(mContext, userInfo.getUserId());

        //持久化登录账号至登录历史
        saveUserInfoToHistoryLoginAccount(userInfo);

        synchronized (mUserListeners) {
            for (UserListener listener : mUserListeners) {
                listener.onUserLogged(userInfo);
            }
        }

    }

    public void doLogout() {
        doLogout(false);
    }

    /**
     * The flag is passed straight to the table manager's logout, and listeners are notified after
     * that call returns.
     */
    public void doLogout(boolean needCallServer) {
        userManager().logout(needCallServer);
        synchronized (mUserListeners) {
            for (UserListener listener : mUserListeners) {
                listener.onUserLogout();
            }
        }
    }

    public void updateLoggedUserToken(String newToken){
        UserInfoStudentManager userInfoStudentManager = userManager();
        UserInfoStudent loggedUser = userInfoStudentManager.getCurrentLoginUser();
        if (loggedUser != null) {
            loggedUser.setToken(newToken);
            userInfoStudentManager.updateUser(loggedUser);
        }
    }

    /**
     * A listener already in the list is not added again, so it is still notified only once per
     * event.
     */
    public void addUserListener(UserListener listener) {
        synchronized (mUserListeners) {
            if (!mUserListeners.contains(listener)) {
                mUserListeners.add(listener);
            }
        }
    }

    public void removeUserListener(UserListener listener) {
        synchronized (mUserListeners) {
            mUserListeners.remove(listener);
        }
    }

    private UserInfoStudentManager userManager() {
        return UserInfoStudentManager.getInstance(mContext);
    }

    /**
     * Removes the existing entry with the same user id, puts the new entry at index 0, and cuts
     * the list to five. With history [A,B,C,D,E], B logging in gives [B,A,C,D,E]. A new user F
     * gives [F,A,B,C,D,E], which is trimmed to [F,A,B,C,D].
     */
    private void saveUserInfoToHistoryLoginAccount(UserInfoStudent userInfo) {
        if (userInfo == null) {
            return;
        }
        final HistoryLoginAccountSp historyLoginAccountSp = new HistoryLoginAccountSp(mContext);
        List<HistoryLoginAccount> historyLoginAccounts = historyLoginAccountSp.get();
        if (null != historyLoginAccounts) {
            int size = historyLoginAccounts.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(historyLoginAccounts.get(i).getUserId(), userInfo.getUserId())) {
                    historyLoginAccounts.remove(i);
                    break;
                }
            }
        } else {
            historyLoginAccounts = new ArrayList<>();
        }
        historyLoginAccounts.add(0, new HistoryLoginAccount(userInfo.getUserId(), userInfo.getAccount(),
                userInfo.getPwd(), userInfo.getPhone(), userInfo.getLoginType().getValue()));
        historyLoginAccounts = historyLoginAccounts.size() > MAX_HISTORY_LOGIN_ACCOUNT_COUNT ?
                historyLoginAccounts.subList(0, MAX_HISTORY_LOGIN_ACCOUNT_COUNT) : historyLoginAccounts;
        historyLoginAccountSp.save(historyLoginAccounts);
    }
}
