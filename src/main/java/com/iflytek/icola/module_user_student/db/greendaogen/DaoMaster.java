/*
 * Sets up the greenDAO schema for twelve entity tables. It creates or drops every table through
 * each DAO's static methods, and it registers each DAO class so that the DAO's DaoConfig goes into
 * daoConfigMap. It then builds DaoSession objects from that map. OpenHelper creates all tables
 * when the database file is new, and DevOpenHelper handles a version change by dropping and
 * recreating every table. The usual path is newDevSession: open a writable database through
 * DevOpenHelper, wrap it in a DaoMaster, then call newSession.
 */
package com.iflytek.icola.module_user_student.db.greendaogen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to DatabaseOpenHelper and to the base DaoMaster. When a stored database has a lower
     * version, onUpgrade runs, so raise this number whenever any table's columns change.
     */
    public static final int SCHEMA_VERSION = 12;
    

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE. With ifNotExists false, the call fails as soon as it
        // reaches a table that already exists.
        ChineseOnlineDictationHomeWorkDao.createTable(db, ifNotExists);
        ChineseSpeechHomeWorkDao.createTable(db, ifNotExists);
        ColorfulHomeWorkDao.createTable(db, ifNotExists);
        EnglishClassPreviewHomeworkInfoDao.createTable(db, ifNotExists);
        EnglishIntensiveTrainingHomeWorkInfoDao.createTable(db, ifNotExists);
        ExportErrorQueDetailEntityDao.createTable(db, ifNotExists);
        MaterialInfoEntityDao.createTable(db, ifNotExists);
        RapidCalcCompetitionHomeWorkInfoDao.createTable(db, ifNotExists);
        RapidCalcHomeworkDao.createTable(db, ifNotExists);
        RapidCalcNewHomeworkDao.createTable(db, ifNotExists);
        SynchronousExerciseDoWorkSubmitInfoDao.createTable(db, ifNotExists);
        UserInfoStudentDao.createTable(db, ifNotExists);
    }
    
    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables that are absent are skipped instead of raising an SQL error,
        // so an older database missing some tables can still be cleared.
        ChineseOnlineDictationHomeWorkDao.dropTable(db, ifExists);
        ChineseSpeechHomeWorkDao.dropTable(db, ifExists);
        ColorfulHomeWorkDao.dropTable(db, ifExists);
        EnglishClassPreviewHomeworkInfoDao.dropTable(db, ifExists);
        EnglishIntensiveTrainingHomeWorkInfoDao.dropTable(db, ifExists);
        ExportErrorQueDetailEntityDao.dropTable(db, ifExists);
        MaterialInfoEntityDao.dropTable(db, ifExists);
        RapidCalcCompetitionHomeWorkInfoDao.dropTable(db, ifExists);
        RapidCalcHomeworkDao.dropTable(db, ifExists);
        RapidCalcNewHomeworkDao.dropTable(db, ifExists);
        SynchronousExerciseDoWorkSubmitInfoDao.dropTable(db, ifExists);
        UserInfoStudentDao.dropTable(db, ifExists);
    }

    /**
     * Opens a writable database through a {@link DevOpenHelper} and starts a new session on it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and opens the database for writing. A caller that wants
        // one shared session has to keep the returned DaoSession rather than call this again.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Left abstract because onUpgrade is not defined here; a subclass decides how to move data
     * between schema versions.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is right here because onCreate runs only for a database file that has no
            // tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every stored row in all twelve tables is lost on any version change, for example
            // from 11 to 12.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // The tables are recreated after the drop so that the database matches SCHEMA_VERSION
            // again before any DAO touches it.
            onCreate(db);
        }
    }

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase, so both constructors
     * reach the same setup.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO class in daoConfigMap. DaoSession
        // reads every config from that map, so a DAO left out here makes session creation fail.
        registerDaoClass(ChineseOnlineDictationHomeWorkDao.class);
        registerDaoClass(ChineseSpeechHomeWorkDao.class);
        registerDaoClass(ColorfulHomeWorkDao.class);
        registerDaoClass(EnglishClassPreviewHomeworkInfoDao.class);
        registerDaoClass(EnglishIntensiveTrainingHomeWorkInfoDao.class);
        registerDaoClass(ExportErrorQueDetailEntityDao.class);
        registerDaoClass(MaterialInfoEntityDao.class);
        registerDaoClass(RapidCalcCompetitionHomeWorkInfoDao.class);
        registerDaoClass(RapidCalcHomeworkDao.class);
        registerDaoClass(RapidCalcNewHomeworkDao.class);
        registerDaoClass(SynchronousExerciseDoWorkSubmitInfoDao.class);
        registerDaoClass(UserInfoStudentDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope, so loading the same key twice in one session returns
        // the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
