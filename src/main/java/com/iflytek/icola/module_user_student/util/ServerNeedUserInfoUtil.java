/*
 * Turns a stored student record into the JSON user-info string by copying account, display name,
 * phone, txurl, school name and school ID into a ServerNeedUserInfoModel and serialising it with
 * Gson.
 */
package com.iflytek.icola.module_user_student.util;

import com.google.gson.Gson;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.model.ServerNeedUserInfoModel;

public class ServerNeedUserInfoUtil {

    public static String getServerNeedUserInfo(UserInfoStudent userInfoStudent) {
        // A null student gives an empty string rather than JSON, so callers must not assume the
        // result parses.
        if (userInfoStudent == null) {
            return "";
        } else {
            // The fifth constructor argument is a fixed 1 for every student, not a field of the
            // record.
            ServerNeedUserInfoModel serverNeedUserInfoModel = new ServerNeedUserInfoModel(userInfoStudent.getAccount(), userInfoStudent.getDisplayName(),
                    userInfoStudent.getPhone(), userInfoStudent.getTxurl(), 1,
                    userInfoStudent.getSchoolName(), userInfoStudent.getSchoolId());
            return new Gson().toJson(serverNeedUserInfoModel);
        }
    }
}
