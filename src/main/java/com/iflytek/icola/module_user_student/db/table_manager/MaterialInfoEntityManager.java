/*
 * Keeps material info records in a greenDAO table, looked up by a string resource id and not
 * scoped to any user. A single lazily created instance holds the DAO. The upsert reads the
 * existing row for the resource id and reuses its primary key to update it, or inserts when
 * absent.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.MaterialInfoEntity;
import com.iflytek.icola.module_user_student.db.greendaogen.MaterialInfoEntityDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MaterialInfoEntityManager {

    private Context mContext;
    private static volatile MaterialInfoEntityManager sInstance;
    private final MaterialInfoEntityDao mMaterialInfoEntityDao;

    private MaterialInfoEntityManager(Context context) {
        this.mContext = context;
        mMaterialInfoEntityDao = DbManager.getDaoSession(context).getMaterialInfoEntityDao();
    }

    /**
     * Double-checked locking on the volatile field builds the instance once with the application
     * context.
     */
    public static MaterialInfoEntityManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MaterialInfoEntityManager.class) {
                if (sInstance == null) {
                    sInstance = new MaterialInfoEntityManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public long insertMaterialInfoEntity(MaterialInfoEntity info) {
        return mMaterialInfoEntityDao.insert(info);
    }

    public void updateMaterialInfoEntity(MaterialInfoEntity info) {
        mMaterialInfoEntityDao.update(info);
    }

    /**
     * Reusing the found row's primary key makes update overwrite it instead of adding a second row
     * for the same resource id.
     */
    public void insertOrUpdateMaterialInfoEntity(MaterialInfoEntity info) {
        MaterialInfoEntity temp = getMaterialInfoEntity(info.getResId());
        if (temp != null) {//存在用旧ID将其更新
            info.setId(temp.getId());
            updateMaterialInfoEntity(info);
        } else {
            insertMaterialInfoEntity(info);
        }
    }

    /**
     * Returns null when nothing matches; unique() throws if more than one row has this resource
     * id.
     */
    public MaterialInfoEntity getMaterialInfoEntity(String resId) {
        QueryBuilder<MaterialInfoEntity> builder = mMaterialInfoEntityDao
                .queryBuilder()
                .where(MaterialInfoEntityDao.Properties.ResId.eq(resId));
        return builder.build().unique();
    }

    /**
     * Deletes each matching row individually, duplicates included; no match leaves the table
     * unchanged.
     */
    public void deleteMaterialInfoEntity(String resId) {
        QueryBuilder<MaterialInfoEntity> builder = mMaterialInfoEntityDao
                .queryBuilder()
                .where(MaterialInfoEntityDao.Properties.ResId.eq(resId));
        List<MaterialInfoEntity> list = builder.build().list();
        if (!CollectionUtil.isEmpty(list)) {
            for (MaterialInfoEntity entity : list) {
                mMaterialInfoEntityDao.delete(entity);
            }
        }
    }
}
