/*
 * Opens the app's greenDAO database once and hands out the single DaoSession built on it.
 * getDaoSession uses double-checked locking on a volatile field, so concurrent first calls still
 * create just one session.
 */
package com.iflytek.icola.module_user_student.db.manager;

import android.content.Context;

import com.iflytek.icola.module_user_student.db.greendaogen.DaoMaster;
import com.iflytek.icola.module_user_student.db.greendaogen.DaoSession;

/**
 * 数据库管理类：整个应用共用一个 DaoSession，数据库由 DBOpenHelper 打开与升级
 */
public class DbManager {

    private static final String DB_NAME = "icola_student.db";

    private static volatile DaoSession sDaoSession;

    private DbManager() {
        // Throwing here also stops a reflective call from creating an instance.
        throw new RuntimeException("you cannot new DbManager!");
    }

    public static DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            synchronized (DbManager.class) {
                if (sDaoSession == null) {
                    // Only the first call's context is used, and only as its application context;
                    // later callers' contexts are ignored.
                    DBOpenHelper helper = new DBOpenHelper(context.getApplicationContext(), DB_NAME);
                    sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
                }
            }
        }
        return sDaoSession;
    }
}
