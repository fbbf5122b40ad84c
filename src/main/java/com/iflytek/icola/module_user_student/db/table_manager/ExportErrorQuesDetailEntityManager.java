/*
 * Keeps export-error question detail records in a greenDAO table, looked up by an int record id
 * with no user scoping. One lazily created instance holds the DAO. The upsert reads the existing
 * row for the record id and reuses its primary key to update it, or inserts when none exists.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.ExportErrorQueDetailEntity;
import com.iflytek.icola.module_user_student.db.greendaogen.ExportErrorQueDetailEntityDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ExportErrorQuesDetailEntityManager {

    private Context mContext;
    private static volatile ExportErrorQuesDetailEntityManager sInstance;
    private final ExportErrorQueDetailEntityDao mExportErrorQueDetailEntityDao;

    private ExportErrorQuesDetailEntityManager(Context context) {
        this.mContext = context;
        mExportErrorQueDetailEntityDao = DbManager.getDaoSession(context).getExportErrorQueDetailEntityDao();
    }

    /**
     * Builds the instance once through double-checked locking on the volatile field, keeping the
     * application context.
     */
    public static ExportErrorQuesDetailEntityManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MaterialInfoEntityManager.class) {
                if (sInstance == null) {
                    sInstance = new ExportErrorQuesDetailEntityManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public long insertExportErrorQueDetailEntity(ExportErrorQueDetailEntity info) {
        return mExportErrorQueDetailEntityDao.insert(info);
    }

    public void updateExportErrorQueDetailEntity(ExportErrorQueDetailEntity info) {
        mExportErrorQueDetailEntityDao.update(info);
    }

    /**
     * Copying the stored primary key onto info makes update replace that row rather than insert a
     * second row with the same record id.
     */
    public void insertOrUpdateMaterialInfoEntity(ExportErrorQueDetailEntity info) {
        ExportErrorQueDetailEntity temp = getExportErrorQueDetailEntity(info.getRecordId());
        if (temp != null) {//存在用旧ID将其更新
            info.setId(temp.getId());
            updateExportErrorQueDetailEntity(info);
        } else {
            insertExportErrorQueDetailEntity(info);
        }
    }

    /**
     * unique() returns null when nothing matches and throws if several rows share the record id.
     */
    public ExportErrorQueDetailEntity getExportErrorQueDetailEntity(int recordId) {
        QueryBuilder<ExportErrorQueDetailEntity> builder = mExportErrorQueDetailEntityDao
                .queryBuilder()
                .where(ExportErrorQueDetailEntityDao.Properties.RecordId.eq(recordId));
        return builder.build().unique();
    }

    /**
     * Lists and deletes every row with this record id one at a time, so duplicates go too; no
     * match leaves the table unchanged.
     */
    public void deleteExportErrorQueDetailEntity(int recordId) {
        QueryBuilder<ExportErrorQueDetailEntity> builder = mExportErrorQueDetailEntityDao
                .queryBuilder()
                .where(ExportErrorQueDetailEntityDao.Properties.RecordId.eq(recordId));
        List<ExportErrorQueDetailEntity> list = builder.build().list();
        if (!CollectionUtil.isEmpty(list)) {
            for (ExportErrorQueDetailEntity entity : list) {
                mExportErrorQueDetailEntityDao.delete(entity);
            }
        }
    }
}
