/*
 * Maps UserInfoStudent entities to rows of a twenty-column SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates, loads or looks up a key. The
 * Properties ordinals, the createTable column order, the 1-based bind indexes and the cursor
 * offsets all index the same columns and must stay in step. Most string columns are nullable and
 * are bound only when set. needchange is stored as 0 or 1. classlist, loginType and state pass
 * through three converter instances that every bind and read shares.
 */
package com.iflytek.icola.module_user_student.db.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_STUDENT".
 */
public class UserInfoStudentDao extends AbstractDao<UserInfoStudent, Long> {

    /**
     * Queries use this table name, and it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO_STUDENT";

    /**
     * Properties of entity UserInfoStudent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the column's position in
         * createTable, its bind index minus one, and its offset from the start of the entity's
         * columns in a cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Pwd = new Property(2, String.class, "pwd", false, "PWD");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        /**
         * The boolean needchange is stored in an INTEGER column as 1 or 0.
         */
        public final static Property Needchange = new Property(4, boolean.class, "needchange", false, "NEEDCHANGE");
        public final static Property DisplayName = new Property(5, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property CycoreId = new Property(6, String.class, "cycoreId", false, "CYCORE_ID");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property SchoolId = new Property(8, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property SchoolName = new Property(9, String.class, "schoolName", false, "SCHOOL_NAME");
        public final static Property Txurl = new Property(10, String.class, "txurl", false, "TXURL");
        public final static Property Bankid = new Property(11, String.class, "bankid", false, "BANKID");
        public final static Property Bankname = new Property(12, String.class, "bankname", false, "BANKNAME");
        public final static Property StudySection = new Property(13, int.class, "studySection", false, "STUDY_SECTION");
        public final static Property Classlist = new Property(14, String.class, "classlist", false, "CLASSLIST");
        public final static Property Schooltype = new Property(15, String.class, "schooltype", false, "SCHOOLTYPE");
        public final static Property Safeid = new Property(16, String.class, "safeid", false, "SAFEID");
        public final static Property Phone = new Property(17, String.class, "phone", false, "PHONE");
        public final static Property LoginType = new Property(18, String.class, "loginType", false, "LOGIN_TYPE");
        public final static Property State = new Property(19, int.class, "state", false, "STATE");
    }


    /**
     * This converter stores the class list as CLASSLIST text and restores it. It runs only for
     * non-null values; a null list remains a NULL column.
     */
    private final UserInfoStudent.ClassListConverter classlistConverter = new UserInfoStudent.ClassListConverter();
    /**
     * LOGIN_TYPE is NOT NULL, and this converter is applied on every bind and read with no null
     * check around it.
     */
    private final UserInfoStudent.LoginTypeConverter loginTypeConverter = new UserInfoStudent.LoginTypeConverter();
    /**
     * The state field is stored as an INTEGER through this converter, with no null check on either
     * path.
     */
    private final UserInfoStudent.StateConverter stateConverter = new UserInfoStudent.StateConverter();

    public UserInfoStudentDao(DaoConfig config) {
        super(config);
    }

    public UserInfoStudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACCOUNT, NEEDCHANGE, USER_ID, STUDY_SECTION, LOGIN_TYPE and STATE are NOT NULL, and
        // bindValues binds exactly these unconditionally. Every other text column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_STUDENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT\" TEXT NOT NULL ," + // 1: account
                "\"PWD\" TEXT," + // 2: pwd
                "\"TOKEN\" TEXT," + // 3: token
                "\"NEEDCHANGE\" INTEGER NOT NULL ," + // 4: needchange
                "\"DISPLAY_NAME\" TEXT," + // 5: displayName
                "\"CYCORE_ID\" TEXT," + // 6: cycoreId
                "\"USER_ID\" TEXT NOT NULL ," + // 7: userId
                "\"SCHOOL_ID\" TEXT," + // 8: schoolId
                "\"SCHOOL_NAME\" TEXT," + // 9: schoolName
                "\"TXURL\" TEXT," + // 10: txurl
                "\"BANKID\" TEXT," + // 11: bankid
                "\"BANKNAME\" TEXT," + // 12: bankname
                "\"STUDY_SECTION\" INTEGER NOT NULL ," + // 13: studySection
                "\"CLASSLIST\" TEXT," + // 14: classlist
                "\"SCHOOLTYPE\" TEXT," + // 15: schooltype
                "\"SAFEID\" TEXT," + // 16: safeid
                "\"PHONE\" TEXT," + // 17: phone
                "\"LOGIN_TYPE\" TEXT NOT NULL ," + // 18: loginType
                "\"STATE\" INTEGER NOT NULL );"); // 19: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_STUDENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoStudent entity) {
        // Because the statement is reused, parameters are cleared first. Any nullable field that
        // is skipped below then binds as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the row id, which
        // updateKeyAfterInsert writes back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // account has no null check because its column is NOT NULL. Android's bindString rejects
        // null, so account must be set before insert.
        stmt.bindString(2, entity.getAccount());
 
        // Nullable columns follow one pattern: a null field is left unbound and so stored as NULL.
        // readEntity's isNull checks turn it back into null.
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(3, pwd);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        // The boolean is written as a number; true binds 1 and false binds 0.
        stmt.bindLong(5, entity.getNeedchange() ? 1L: 0L);
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(6, displayName);
        }
 
        String cycoreId = entity.getCycoreId();
        if (cycoreId != null) {
            stmt.bindString(7, cycoreId);
        }
        // userId is bound unconditionally because USER_ID is NOT NULL, so it must be set before
        // insert.
        stmt.bindString(8, entity.getUserId());
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(9, schoolId);
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(10, schoolName);
        }
 
        String txurl = entity.getTxurl();
        if (txurl != null) {
            stmt.bindString(11, txurl);
        }
 
        String bankid = entity.getBankid();
        if (bankid != null) {
            stmt.bindString(12, bankid);
        }
 
        String bankname = entity.getBankname();
        if (bankname != null) {
            stmt.bindString(13, bankname);
        }
        // studySection is a primitive int, so it cannot be null and is bound directly.
        stmt.bindLong(14, entity.getStudySection());
 
        // The list is converted to text only when present; a null list leaves parameter 15 NULL.
        List<GetUserDetailInfoResponse.DataBean.ClassBean> classlist = entity.getClasslist();
        if (classlist != null) {
            stmt.bindString(15, classlistConverter.convertToDatabaseValue(classlist));
        }
 
        String schooltype = entity.getSchooltype();
        if (schooltype != null) {
            stmt.bindString(16, schooltype);
        }
 
        String safeid = entity.getSafeid();
        if (safeid != null) {
            stmt.bindString(17, safeid);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(18, phone);
        }
        // The loginType converter's result is bound with no null check, because LOGIN_TYPE is NOT
        // NULL.
        stmt.bindString(19, loginTypeConverter.convertToDatabaseValue(entity.getLoginType()));
        // The state converter produces the integer bound to the NOT NULL STATE column.
        stmt.bindLong(20, stateConverter.convertToDatabaseValue(entity.getState()));
    }

    /**
     * This performs the same binding for Android's raw SQLiteStatement. Both overloads must keep
     * identical indexes, null checks and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoStudent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAccount());
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(3, pwd);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        stmt.bindLong(5, entity.getNeedchange() ? 1L: 0L);
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(6, displayName);
        }
 
        String cycoreId = entity.getCycoreId();
        if (cycoreId != null) {
            stmt.bindString(7, cycoreId);
        }
        stmt.bindString(8, entity.getUserId());
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(9, schoolId);
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(10, schoolName);
        }
 
        String txurl = entity.getTxurl();
        if (txurl != null) {
            stmt.bindString(11, txurl);
        }
 
        String bankid = entity.getBankid();
        if (bankid != null) {
            stmt.bindString(12, bankid);
        }
 
        String bankname = entity.getBankname();
        if (bankname != null) {
            stmt.bindString(13, bankname);
        }
        stmt.bindLong(14, entity.getStudySection());
 
        List<GetUserDetailInfoResponse.DataBean.ClassBean> classlist = entity.getClasslist();
        if (classlist != null) {
            stmt.bindString(15, classlistConverter.convertToDatabaseValue(classlist));
        }
 
        String schooltype = entity.getSchooltype();
        if (schooltype != null) {
            stmt.bindString(16, schooltype);
        }
 
        String safeid = entity.getSafeid();
        if (safeid != null) {
            stmt.bindString(17, safeid);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(18, phone);
        }
        stmt.bindString(19, loginTypeConverter.convertToDatabaseValue(entity.getLoginType()));
        stmt.bindLong(20, stateConverter.convertToDatabaseValue(entity.getState()));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first of this entity's columns in the cursor, so the key is at offset +
        // 0. A NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfoStudent readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal; with offset 0, state is read from cursor column
        // 19. needchange becomes true for any non-zero stored value, so 1 reads as true and 0 as
        // false. Nullable columns are isNull-checked, and classlist's converter is skipped for
        // NULL. loginType and state always go through their converters.
        UserInfoStudent entity = new UserInfoStudent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pwd
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.getShort(offset + 4) != 0, // needchange
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // displayName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cycoreId
            cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // schoolId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // schoolName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // txurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bankid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bankname
            cursor.getInt(offset + 13), // studySection
            cursor.isNull(offset + 14) ? null : classlistConverter.convertToEntityProperty(cursor.getString(offset + 14)), // classlist
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // schooltype
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // safeid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // phone
            loginTypeConverter.convertToEntityProperty(cursor.getString(offset + 18)), // loginType
            stateConverter.convertToEntityProperty(cursor.getInt(offset + 19)) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoStudent entity, int offset) {
        // This refreshes an existing instance in place, using the same column mapping, null checks
        // and conversions as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.getString(offset + 1));
        entity.setPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Mirrors the 1/0 encoding from bindValues: any non-zero value becomes true.
        entity.setNeedchange(cursor.getShort(offset + 4) != 0);
        entity.setDisplayName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCycoreId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.getString(offset + 7));
        entity.setSchoolId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSchoolName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTxurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBankid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBankname(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStudySection(cursor.getInt(offset + 13));
        // A NULL CLASSLIST gives a null list without calling the converter.
        entity.setClasslist(cursor.isNull(offset + 14) ? null : classlistConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setSchooltype(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSafeid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPhone(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The converters are called with no null check because LOGIN_TYPE and STATE are NOT NULL
        // columns.
        entity.setLoginType(loginTypeConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setState(stateConverter.convertToEntityProperty(cursor.getInt(offset + 19)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfoStudent entity, long rowId) {
        // The row id SQLite assigned on insert is stored into the entity, so later updates and
        // deletes find the row by it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfoStudent entity) {
        // A null entity returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(UserInfoStudent entity) {
        // The entity must be non-null. A null id means the entity has not been inserted yet.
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
