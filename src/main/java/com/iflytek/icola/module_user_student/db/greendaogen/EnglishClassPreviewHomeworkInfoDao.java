/*
 * Maps EnglishClassPreviewHomeworkInfo entities to rows of one SQLite table with nine columns and
 * a Long key. Properties gives each column a fixed ordinal. That ordinal sets the column order in
 * createTable, equals the bind index minus one in bindValues, and is the cursor offset in
 * readEntity, so all three must change together. homeworkContent is stored as text through a
 * converter, and the autoincrement key is written back into the entity after insert.
 */
package com.iflytek.icola.module_user_student.db.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.model.EnglishClassPreviewHomeworkContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ENGLISH_CLASS_PREVIEW_HOMEWORK_INFO".
*/
public class EnglishClassPreviewHomeworkInfoDao extends AbstractDao<EnglishClassPreviewHomeworkInfo, Long> {

    /**
     * Matches the table name quoted in createTable and dropTable; all three must stay the same.
     */
    public static final String TABLENAME = "ENGLISH_CLASS_PREVIEW_HOMEWORK_INFO";

    /**
     * Properties of entity EnglishClassPreviewHomeworkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets, and true marks the
         * primary key. The column name _id is the usual Android name for a row key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property HomeWorkId = new Property(2, String.class, "homeWorkId", false, "HOME_WORK_ID");
        public final static Property HomeworkTitle = new Property(3, String.class, "homeworkTitle", false, "HOMEWORK_TITLE");
        public final static Property AssignTeacherName = new Property(4, String.class, "assignTeacherName", false, "ASSIGN_TEACHER_NAME");
        public final static Property CommitTime = new Property(5, long.class, "commitTime", false, "COMMIT_TIME");
        public final static Property HomeworkStatus = new Property(6, int.class, "homeworkStatus", false, "HOMEWORK_STATUS");
        public final static Property Score = new Property(7, float.class, "score", false, "SCORE");
        public final static Property HomeworkContent = new Property(8, String.class, "homeworkContent", false, "HOMEWORK_CONTENT");
    }

    /**
     * One converter instance serves every bind and read on this DAO. It turns
     * EnglishClassPreviewHomeworkContent into the string stored in HOMEWORK_CONTENT and back
     * again.
     */
    private final EnglishClassPreviewHomeworkInfo.EnglishPreViewInfo homeworkContentConverter = new EnglishClassPreviewHomeworkInfo.EnglishPreViewInfo();

    public EnglishClassPreviewHomeworkInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EnglishClassPreviewHomeworkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid once the table name is appended. An empty
        // constraint gives a plain CREATE TABLE that fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENGLISH_CLASS_PREVIEW_HOMEWORK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT NOT NULL ," + // 1: userId
                "\"HOME_WORK_ID\" TEXT NOT NULL ," + // 2: homeWorkId
                "\"HOMEWORK_TITLE\" TEXT NOT NULL ," + // 3: homeworkTitle
                "\"ASSIGN_TEACHER_NAME\" TEXT NOT NULL ," + // 4: assignTeacherName
                "\"COMMIT_TIME\" INTEGER NOT NULL ," + // 5: commitTime
                "\"HOMEWORK_STATUS\" INTEGER NOT NULL ," + // 6: homeworkStatus
                "\"SCORE\" REAL NOT NULL ," + // 7: score
                "\"HOMEWORK_CONTENT\" TEXT);"); // 8: homeworkContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENGLISH_CLASS_PREVIEW_HOMEWORK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnglishClassPreviewHomeworkInfo entity) {
        // Clearing first matters because statements are reused. A null id or null content is then
        // left unbound and inserted as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so each column's index is its Properties ordinal
            // plus one. When id is null it stays unbound, and AUTOINCREMENT assigns a new key.
            stmt.bindLong(1, id);
        }
        // The four text columns are NOT NULL, and Android's bindString throws
        // IllegalArgumentException on null, so these getters must return non-null values before
        // insert or update.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getHomeWorkId());
        stmt.bindString(4, entity.getHomeworkTitle());
        stmt.bindString(5, entity.getAssignTeacherName());
        stmt.bindLong(6, entity.getCommitTime());
        stmt.bindLong(7, entity.getHomeworkStatus());
        // The float score is widened to a double for the REAL column. For example, 85.5f binds as
        // 85.5 and is read back with getFloat.
        stmt.bindDouble(8, entity.getScore());
 
        EnglishClassPreviewHomeworkContent homeworkContent = entity.getHomeworkContent();
        if (homeworkContent != null) {
            // A null content is left unbound and stored as NULL. A non-null one is stored as
            // whatever string the converter produces.
            stmt.bindString(9, homeworkContentConverter.convertToDatabaseValue(homeworkContent));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EnglishClassPreviewHomeworkInfo entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android statement; both
        // overloads must be edited together.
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
        stmt.bindLong(7, entity.getHomeworkStatus());
        stmt.bindDouble(8, entity.getScore());
 
        EnglishClassPreviewHomeworkContent homeworkContent = entity.getHomeworkContent();
        if (homeworkContent != null) {
            stmt.bindString(9, homeworkContentConverter.convertToDatabaseValue(homeworkContent));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it is 0 for a plain
        // query, but further along when columns of other tables come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EnglishClassPreviewHomeworkInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order. For example, with offset 3, score is
        // read from cursor column 10 and homeworkContent from column 11.
        EnglishClassPreviewHomeworkInfo entity = new EnglishClassPreviewHomeworkInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // homeWorkId
            cursor.getString(offset + 3), // homeworkTitle
            cursor.getString(offset + 4), // assignTeacherName
            cursor.getLong(offset + 5), // commitTime
            cursor.getInt(offset + 6), // homeworkStatus
            cursor.getFloat(offset + 7), // score
            cursor.isNull(offset + 8) ? null : homeworkContentConverter.convertToEntityProperty(cursor.getString(offset + 8)) // homeworkContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EnglishClassPreviewHomeworkInfo entity, int offset) {
        // Fills an existing entity in place instead of creating a new one, using the same column
        // offsets as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setHomeWorkId(cursor.getString(offset + 2));
        entity.setHomeworkTitle(cursor.getString(offset + 3));
        entity.setAssignTeacherName(cursor.getString(offset + 4));
        entity.setCommitTime(cursor.getLong(offset + 5));
        entity.setHomeworkStatus(cursor.getInt(offset + 6));
        entity.setScore(cursor.getFloat(offset + 7));
        entity.setHomeworkContent(cursor.isNull(offset + 8) ? null : homeworkContentConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EnglishClassPreviewHomeworkInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EnglishClassPreviewHomeworkInfo entity) {
        // A null entity gives a null key here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnglishClassPreviewHomeworkInfo entity) {
        // The base DAO uses this to tell an entity that already has a key from one that still
        // needs one assigned on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
