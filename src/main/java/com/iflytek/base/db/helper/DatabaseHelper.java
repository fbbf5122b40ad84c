/*
 * Lazily creates one process-wide greenDAO session over the writable SQLite database named by
 * DB_NAME, which is opened through the application obtained from AppRouter. getInstance uses
 * double-checked locking on the volatile field, and the constructor opens the database right away,
 * so the first call does disk work.
 */
package com.iflytek.base.db.helper;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.base.app.AppRouter;
import com.iflytek.base.db.greendaogen.DaoMaster;
import com.iflytek.base.db.greendaogen.DaoSession;

public class DatabaseHelper {

    private static final String DB_NAME = "ebg_base";

    private static volatile DatabaseHelper instance;

    private DaoMaster.OpenHelper helper;

    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;

    private SQLiteDatabase db;

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    public DatabaseHelper() {
        helper = new DaoMaster.DevOpenHelper(AppRouter.getInstance().getApplication(), DB_NAME, null);
        // Order matters here: DaoMaster needs the open database, and the session is built from the
        // master.
        db = helper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getMDaoSession() {
        return mDaoSession;
    }
}
