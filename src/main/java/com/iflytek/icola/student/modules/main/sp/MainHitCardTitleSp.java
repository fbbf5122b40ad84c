/*
 * Caches the check-in title response in shared preferences as one JSON string per user. The base
 * class's save and get call back into the store, key and string accessors defined here. saveData
 * serializes the response with Gson through that save, and getData parses the stored string back.
 */
package com.iflytek.icola.student.modules.main.sp;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.main.model.response.HitCardTitleResponse;
import com.iflytek.icola.student.utils.SPHelper;

/**
 * description 缓存打卡标题数据
 */
public class MainHitCardTitleSp extends AbstractSharePreferenceOperate<String> {
    @Override
    protected SharedPreferences getSharedPreferences() {
        return SPHelper.getDefaultSharedPreferences(StudentModuleManager.getInstance().getApplication());
    }

    @Override
    protected String getKey() {
        // The key ends with the current user ID, so each user has a separate entry, and a user
        // switch reads a different one.
        return "key_main_hit_card_info_" + StudentModuleManager.getInstance().getCurrentUserId();
    }

    @Override
    protected String get(SharedPreferences sharedPreferences, String key) {
        return sharedPreferences.getString(key, "");
    }

    @Override
    protected boolean save(SharedPreferences sharedPreferences, String key, String value) {
        // commit writes synchronously and returns whether it succeeded, which is the value
        // saveData ends up returning.
        return sharedPreferences.edit().putString(key, value).commit();
    }


    public boolean saveData(HitCardTitleResponse response) {
        Gson gson = new Gson();
        return super.save(gson.toJson(response));
    }

    public HitCardTitleResponse getData() {
        String json = super.get();
        Gson gson = new Gson();
        // Before anything is saved, json is the default from get, and Gson returns null for such
        // input, so callers must expect a null response.
        return gson.fromJson(json, HitCardTitleResponse.class);
    }
}
