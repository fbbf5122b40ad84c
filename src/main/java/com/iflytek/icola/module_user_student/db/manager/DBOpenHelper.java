/*
 * Brings an existing greenDAO SQLite database up to the current schema when the stored version is
 * older. onUpgrade first calls the parent handler and logs the version pair. It then walks a chain
 * of version checks, and each step moves oldVersion forward so that the next check also matches.
 * Most steps call createAllTables with ifNotExists set, which adds any table the schema now has
 * and leaves existing tables and their rows alone. The step from version 9 instead adds two
 * columns to USER_INFO_STUDENT with ALTER TABLE.
 */
package com.iflytek.icola.module_user_student.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DBOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = DBOpenHelper.class.getName();

    private Context mContext;

    public DBOpenHelper(Context context, String name) {
        super(context, name);
        this.mContext = context;
    }


    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.mContext = context;
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        MyLogUtil.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);

        // Each block bumps oldVersion, so one call falls through every later block in order; for
        // example, an upgrade from 8 runs the 8, 9, 10 and 11 steps in sequence.
        if (oldVersion == 1) {

            // Passing true means tables that already exist are skipped rather than recreated, so
            // stored data survives.
            DaoMaster.createAllTables(db, true);

            oldVersion = 2;


        }

        if (oldVersion == 2) {
            DaoMaster.createAllTables(db, true);
            oldVersion = 3;
        }

        if (oldVersion == 3) {
            DaoMaster.createAllTables(db, true);
            oldVersion = 4;
        }

        if (oldVersion == 4) {
            DaoMaster.createAllTables(db, true);
            oldVersion = 5;
        }

        if (oldVersion == 5) {
            DaoMaster.createAllTables(db, true);
            oldVersion = 6;
        }

        if (oldVersion == 6) {
            DaoMaster.createAllTables(db, true);
            oldVersion = 7;
        }

        if (oldVersion == 7) {
            DaoMaster.createAllTables(db, true);
            oldVersion = 8;
        }

        if (oldVersion == 8) {
            DaoMaster.createAllTables(db, true);
            oldVersion = 9;
        }

        // Rows that already exist get a null PHONE and the LOGIN_TYPE default. SQLite rejects
        // adding a column that already exists, so this step must run only once for a given
        // database.
        if (oldVersion == 9) {
            //新增 PHONE 和 LOGIN_TYPE 字段
            db.execSQL("alter table USER_INFO_STUDENT ADD COLUMN PHONE TEXT");
            // The default is taken from the enum's value and concatenated into the SQL text
            // exactly as it is.
            db.execSQL("alter table USER_INFO_STUDENT ADD COLUMN LOGIN_TYPE TEXT DEFAULT " + UserInfoStudent.LOGIN_TYPE.NAME.getValue());
            oldVersion = 10;
        }

        if (oldVersion == 10) {
            DaoMaster.createAllTables(db, true);
            oldVersion = 11;
        }

        // The last step does not advance oldVersion because no later block follows it; a new
        // schema version needs its own block after this one.
        if (oldVersion == 11) {
            DaoMaster.createAllTables(db, true);
        }

    }

}
