/*
 * Maps SynchronousExerciseDoWorkSubmitInfo entities to rows of one SQLite table for greenDAO's
 * AbstractDao, whose insert, update, load and key-lookup paths call the hooks below. Four things
 * describe the same ten columns and must change together: the Properties ordinals, the column
 * order in createTable, the 1-based bind indexes and the 0-based cursor offsets. The id column is
 * autoincremented. The structured homework content is stored as text through one converter
 * instance that every bind and read shares.
 */
package com.iflytek.icola.module_user_student.db.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.icola.module_user_student.db.entity.SynchronousExerciseDoWorkSubmitInfo;
import com.iflytek.icola.module_user_student.model.SynchronousExerciseDoWorkSubmitModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYNCHRONOUS_EXERCISE_DO_WORK_SUBMIT_INFO".
 */
public class SynchronousExerciseDoWorkSubmitInfoDao extends AbstractDao<SynchronousExerciseDoWorkSubmitInfo, Long> {

    /**
     * Queries use this table name, and it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SYNCHRONOUS_EXERCISE_DO_WORK_SUBMIT_INFO";

    /**
     * Properties of entity SynchronousExerciseDoWorkSubmitInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column ordinal, equal to its position in createTable
         * and to offset + ordinal in readEntity. The true flag marks the primary key, stored in
         * SQLite's _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property HomeWorkId = new Property(2, String.class, "homeWorkId", false, "HOME_WORK_ID");
        public final static Property HomeworkTitle = new Property(3, String.class, "homeworkTitle", false, "HOMEWORK_TITLE");
        public final static Property AssignTeacherName = new Property(4, String.class, "assignTeacherName", false, "ASSIGN_TEACHER_NAME");
        public final static Property CommitTime = new Property(5, long.class, "commitTime", false, "COMMIT_TIME");
        public final static Property RightRate = new Property(6, double.class, "rightRate", false, "RIGHT_RATE");
        public final static Property SubmitType = new Property(7, int.class, "submitType", false, "SUBMIT_TYPE");
        public final static Property HomeworkStatus = new Property(8, int.class, "homeworkStatus", false, "HOMEWORK_STATUS");
        public final static Property HomeworkContent = new Property(9, String.class, "homeworkContent", false, "HOMEWORK_CONTENT");
    }


    /**
     * Created once with the DAO, this converter turns homeworkContent into the HOMEWORK_CONTENT
     * text and back, and both bindValues and both readEntity overloads reuse it.
     */
    private final SynchronousExerciseDoWorkSubmitInfo.SynchronousExerciseInfo homeworkContentConverter = new SynchronousExerciseDoWorkSubmitInfo.SynchronousExerciseInfo();

    public SynchronousExerciseDoWorkSubmitInfoDao(DaoConfig config) {
        super(config);
    }

    public SynchronousExerciseDoWorkSubmitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only HOMEWORK_CONTENT accepts NULL. The other columns are NOT NULL, and bindValues binds
        // them without null checks.
        db.execSQL("CREATE TABLE " + constraint + "\"SYNCHRONOUS_EXERCISE_DO_WORK_SUBMIT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT NOT NULL ," + // 1: userId
                "\"HOME_WORK_ID\" TEXT NOT NULL ," + // 2: homeWorkId
                "\"HOMEWORK_TITLE\" TEXT NOT NULL ," + // 3: homeworkTitle
                "\"ASSIGN_TEACHER_NAME\" TEXT NOT NULL ," + // 4: assignTeacherName
                "\"COMMIT_TIME\" INTEGER NOT NULL ," + // 5: commitTime
                "\"RIGHT_RATE\" REAL NOT NULL ," + // 6: rightRate
                "\"SUBMIT_TYPE\" INTEGER NOT NULL ," + // 7: submitType
                "\"HOMEWORK_STATUS\" INTEGER NOT NULL ," + // 8: homeworkStatus
                "\"HOMEWORK_CONTENT\" TEXT);"); // 9: homeworkContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNCHRONOUS_EXERCISE_DO_WORK_SUBMIT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SynchronousExerciseDoWorkSubmitInfo entity) {
        // The statement is reused across entities, so parameters are cleared first. A parameter
        // left unbound, such as a null id or null content, is then NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT picks the row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter n holds the column with ordinal n - 1. Android's bindString rejects null, so
        // these four NOT NULL strings must be set before insert.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getHomeWorkId());
        stmt.bindString(4, entity.getHomeworkTitle());
        stmt.bindString(5, entity.getAssignTeacherName());
        stmt.bindLong(6, entity.getCommitTime());
        stmt.bindDouble(7, entity.getRightRate());
        stmt.bindLong(8, entity.getSubmitType());
        stmt.bindLong(9, entity.getHomeworkStatus());
 
        SynchronousExerciseDoWorkSubmitModel homeworkContent = entity.getHomeworkContent();
        if (homeworkContent != null) {
            // Null content is skipped, so the column stays NULL. readEntity maps that NULL back to
            // null without calling the converter.
            stmt.bindString(10, homeworkContentConverter.convertToDatabaseValue(homeworkContent));
        }
    }

    /**
     * This performs the same binding for Android's raw SQLiteStatement, and both overloads must
     * keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SynchronousExerciseDoWorkSubmitInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getHomeWorkId());
        stmt.bindString(4, entity.getHomeworkTitle());
        stmt.bindString(5, entity.getAssignTeacherName());
        stmt.bindLong(6, entity.getCommitTime());
        stmt.bindDouble(7, entity.getRightRate());
        stmt.bindLong(8, entity.getSubmitType());
        stmt.bindLong(9, entity.getHomeworkStatus());
 
        SynchronousExerciseDoWorkSubmitModel homeworkContent = entity.getHomeworkContent();
        if (homeworkContent != null) {
            stmt.bindString(10, homeworkContentConverter.convertToDatabaseValue(homeworkContent));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset + 0.
        // A NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SynchronousExerciseDoWorkSubmitInfo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset + ordinal; with offset 4, homeworkContent comes from
        // cursor column 13. Only id and homeworkContent are null-checked, matching the schema's
        // nullable columns.
        SynchronousExerciseDoWorkSubmitInfo entity = new SynchronousExerciseDoWorkSubmitInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // homeWorkId
            cursor.getString(offset + 3), // homeworkTitle
            cursor.getString(offset + 4), // assignTeacherName
            cursor.getLong(offset + 5), // commitTime
            cursor.getDouble(offset + 6), // rightRate
            cursor.getInt(offset + 7), // submitType
            cursor.getInt(offset + 8), // homeworkStatus
            cursor.isNull(offset + 9) ? null : homeworkContentConverter.convertToEntityProperty(cursor.getString(offset + 9)) // homeworkContent
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SynchronousExerciseDoWorkSubmitInfo entity, int offset) {
        // This refills an existing instance in place, using the same column layout as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setHomeWorkId(cursor.getString(offset + 2));
        entity.setHomeworkTitle(cursor.getString(offset + 3));
        entity.setAssignTeacherName(cursor.getString(offset + 4));
        entity.setCommitTime(cursor.getLong(offset + 5));
        entity.setRightRate(cursor.getDouble(offset + 6));
        entity.setSubmitType(cursor.getInt(offset + 7));
        entity.setHomeworkStatus(cursor.getInt(offset + 8));
        entity.setHomeworkContent(cursor.isNull(offset + 9) ? null : homeworkContentConverter.convertToEntityProperty(cursor.getString(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SynchronousExerciseDoWorkSubmitInfo entity, long rowId) {
        // The row id SQLite assigned on insert is copied into the entity, so later updates and
        // deletes locate the row by it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SynchronousExerciseDoWorkSubmitInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SynchronousExerciseDoWorkSubmitInfo entity) {
        // The entity must be non-null here. An entity whose id is still null has not been
        // inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Declares instances of this entity modifiable in place, consistent with the setters used
        // by the second readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
