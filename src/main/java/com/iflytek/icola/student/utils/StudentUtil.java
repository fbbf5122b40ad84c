/*
 * Finds the current student's regular class id in the logged-in user's class list. It returns null
 * when there is no user, the list is empty, or nothing matches.
 */
package com.iflytek.icola.student.utils;

import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.student.app.StudentModuleManager;

import java.util.List;

public class StudentUtil {
    /**
     * This is a static helper, so even a reflective instantiation fails here.
     */
    private StudentUtil(){
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getClassId() {
        UserInfoStudent userInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        if(userInfo == null) return null;
        List<GetUserDetailInfoResponse.DataBean.ClassBean> classList = userInfo.getClasslist();
        if(CollectionUtil.isEmpty(classList)) return null;
        // The first entry whose type equals the literal "class" wins, and a null type never
        // matches it.
        for (GetUserDetailInfoResponse.DataBean.ClassBean classBean : classList) {
            if (TextUtils.equals(classBean.getClasstype(),"class")) {
                return classBean.getClassid();
            }
        }
        return null;
    }
}
