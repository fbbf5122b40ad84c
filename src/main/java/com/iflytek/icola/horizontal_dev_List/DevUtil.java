/*
 * Decides whether the current device should be treated as a horizontal-screen device. Device type
 * lists are stored per role as JSON strings in shared preferences by saveDevData. isHorizontalDev
 * reads the list for the logged-in role, caches it in static fields and compares the phone type
 * against it, falling back to the pad checks when nothing was saved.
 */
package com.iflytek.icola.horizontal_dev_List;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.iflytek.base.app.AppRouter;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.TDevice;

import java.util.List;

public class DevUtil {

    private static final String KEY_STU = "key_stu";
    private static final String KEY_TCH = "key_tch";
    private static List<String> devList;
    /**
     * Role the cached devList was loaded for; a role change forces a reload.
     */
    private static boolean devListTch;

    public static void saveDevData(Context context, List<String> list, boolean isStudent) {
        // A null list leaves the stored value untouched.
        if (list == null) {
            return;
        }
        String string = GsonUtils.toJson(list);
        SharedPreferencesHelper.putString(context, isStudent ? KEY_STU : KEY_TCH, string);
    }

    private static List<String> getDevData(Context context, boolean isStudent) {
        String string = SharedPreferencesHelper.getString(context, isStudent ? KEY_STU : KEY_TCH, null);
        // Nothing saved yet for this role gives null, which sends isHorizontalDev to the pad
        // fallback.
        if (string == null) {
            return null;
        }
        return GsonUtils.fromJson(string, new TypeToken<List<String>>() {
        }.getType());
    }


    /**
     * The list is read once per role and kept, so later saves do not refresh it. A saved list,
     * even an empty one, decides alone: no match gives false.
     */
    public static boolean isHorizontalDev() {
        boolean isTch = ServiceFactory.getInstance().getAccountService().isTeacher();
        if(devList == null || devListTch != isTch) {
            // The student flag is !isTch, so a teacher reads KEY_TCH and a student reads KEY_STU.
            devList = getDevData(AppRouter.getInstance().getApplication(), !isTch);
            devListTch = isTch;
        }
        String devType = TDevice.getPhoneType();
        if (devList != null) {
            for (String dev : devList) {
                if (TextUtils.equals(devType, dev)) {
                    return true;
                }
            }
        } else {
            // no saved device list: fall back to the pad check
            if (isTch) {
                return CommonUtils.isTeacherPad();
            } else {
                return CommonUtils.isStudentPad();
            }
        }
        return false;
    }
}
