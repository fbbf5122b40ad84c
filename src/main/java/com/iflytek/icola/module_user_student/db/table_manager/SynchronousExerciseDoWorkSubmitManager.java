/*
 * Stores submission records for synchronous-exercise answer homework in a greenDAO table, one row
 * per homework id and logged-in user, behind a process-wide singleton. Creating the singleton
 * marks every unfinished record of the user logged in at that moment as failed. Work left in
 * progress by an earlier run therefore counts as a failed commit. getNeedCommitEntity then picks
 * the next record to commit by status and CommitTime, while insertOrUpdate and query match rows by
 * homework id within the current user.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.SynchronousExerciseDoWorkSubmitInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.SynchronousExerciseDoWorkSubmitInfoDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Desc: 同步练习解答题提交库
 */

public class SynchronousExerciseDoWorkSubmitManager {


    private final SynchronousExerciseDoWorkSubmitInfoDao mSynchronousExerciseDoWorkSubmitInfoDao;
    /**
     * Volatile singleton, published through double-checked locking in getInstance with the
     * application context.
     */
    private static volatile SynchronousExerciseDoWorkSubmitManager sInstance = null;
    private Context mContext;

    public static SynchronousExerciseDoWorkSubmitManager getInstance(Context context) {
        if (null == sInstance) {
            synchronized (SynchronousExerciseDoWorkSubmitManager.class) {
                if (null == sInstance) {
                    sInstance = new SynchronousExerciseDoWorkSubmitManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * The reset runs once per process, on the first getInstance, and only for the user logged in
     * at that moment. A user who logs in later keeps their unfinished rows as they are.
     */
    private SynchronousExerciseDoWorkSubmitManager(Context context) {
        this.mContext = context;
        mSynchronousExerciseDoWorkSubmitInfoDao = DbManager.getDaoSession(mContext).getSynchronousExerciseDoWorkSubmitInfoDao();
        resetAllSubmittingHomework2Failed();
    }

    /**
     * 插入数据
     *
     * @param info
     */
    private long insert(SynchronousExerciseDoWorkSubmitInfo info) {
        return mSynchronousExerciseDoWorkSubmitInfoDao.insert(info);
    }


    /**
     * 更新数据
     *
     * @param info
     */
    public void update(SynchronousExerciseDoWorkSubmitInfo info) {
        mSynchronousExerciseDoWorkSubmitInfoDao.update(info);
    }


    /**
     * Matches on homework id for the current user. A found row lends its primary key so update
     * overwrites it; otherwise a new row is inserted. With nobody logged in the lookup is null, so
     * the row is inserted.
     */
    public void insertOrUpdate(SynchronousExerciseDoWorkSubmitInfo info) {
        SynchronousExerciseDoWorkSubmitInfo oldData = query(info.getHomeWorkId());
        if (oldData != null) {
            info.setId(oldData.getId());
            update(info);
        } else {
            insert(info);
        }
    }

    /**
     * 根据作业ID,查出该作业的提交信息
     *
     * @param homeWorkId
     *
     * @return 返回值可能为null
     */
    public SynchronousExerciseDoWorkSubmitInfo query(String homeWorkId) {
        // Without a logged-in user there is nothing to scope by, so null is returned before any
        // query.
        String currentUserId = getCurrentUserId();

        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }

        QueryBuilder<SynchronousExerciseDoWorkSubmitInfo> builder = mSynchronousExerciseDoWorkSubmitInfoDao.queryBuilder();
        Query<SynchronousExerciseDoWorkSubmitInfo> query = builder.where(builder.and(SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeWorkId.eq(homeWorkId),
                SynchronousExerciseDoWorkSubmitInfoDao.Properties.UserId.eq(currentUserId))).build();
        return query.unique();
    }


    /**
     * Returns at most one row of the current user, ordered by CommitTime ascending when oldToNew
     * is true and descending otherwise. Without exclusion, only rows that are neither committed
     * nor failed qualify. With exclusion and a non-empty existDatas, failed rows also qualify
     * unless their homework id is in the set. For example, with {"h1"} a failed h2 row qualifies
     * but a failed h1 row does not. With exclusion and a null or empty set, every row not yet
     * committed successfully qualifies.
     */
    public SynchronousExerciseDoWorkSubmitInfo getNeedCommitEntity(boolean oldToNew,boolean shouldExcludeExistsData,Set<String> existDatas) {

        String currentUserId = getCurrentUserId();

        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        QueryBuilder<SynchronousExerciseDoWorkSubmitInfo> builder = mSynchronousExerciseDoWorkSubmitInfoDao.queryBuilder();
        QueryBuilder<SynchronousExerciseDoWorkSubmitInfo> queryBuilder = null;
        if(!shouldExcludeExistsData) {
            queryBuilder = builder.where(
                    builder.and(
                            SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeworkStatus.notEq(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                            SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeworkStatus.notEq(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL)
                    )
            );
        }else{
            if(existDatas!=null&&!existDatas.isEmpty()){
                queryBuilder = builder.where(builder.or(
                        builder.and(
                                SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeworkStatus.notEq(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                                SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeworkStatus.notEq(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL)
                        ),
                        builder.and(
                                SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeworkStatus.eq(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL),
                                SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeWorkId.notIn(existDatas)
                        )
                ));
            }else{
                queryBuilder = builder.where(SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeworkStatus.notEq(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS));
            }
        }

            // A second where on the same builder is combined by AND with the branch's condition,
            // so the user filter applies in all three branches. limit 1 keeps only the first row
            // of the chosen order.
            queryBuilder                .where(SynchronousExerciseDoWorkSubmitInfoDao.Properties.UserId.eq(currentUserId))
                    .limit(1);

        if (oldToNew) {
            queryBuilder.orderAsc(SynchronousExerciseDoWorkSubmitInfoDao.Properties.CommitTime);
        } else {
            queryBuilder.orderDesc(SynchronousExerciseDoWorkSubmitInfoDao.Properties.CommitTime);
        }

        return queryBuilder.build().unique();
    }

    /**
     * 删除数据库中所有数据
     */
    public void clear() {
        // Removes every row in the table, for all users, not just the logged-in one.
        mSynchronousExerciseDoWorkSubmitInfoDao.deleteAll();
    }

    /**
     * 删除数据
     *
     * @param info
     */
    public void delete(SynchronousExerciseDoWorkSubmitInfo info) {
        mSynchronousExerciseDoWorkSubmitInfoDao.delete(info);
    }

    /**
     * Marks as failed every row of the current user whose status is neither success nor failure,
     * writing them all in one transaction. Nothing happens when nobody is logged in or no such
     * rows exist.
     */
    private void resetAllSubmittingHomework2Failed() {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) return;

        QueryBuilder<SynchronousExerciseDoWorkSubmitInfo> builder = mSynchronousExerciseDoWorkSubmitInfoDao.queryBuilder();
        List<SynchronousExerciseDoWorkSubmitInfo> list = builder
                .where(builder.and(SynchronousExerciseDoWorkSubmitInfoDao.Properties.UserId.eq(currentUserId), SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeworkStatus.notEq(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                        SynchronousExerciseDoWorkSubmitInfoDao.Properties.HomeworkStatus.notEq(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL)))
                .orderAsc(SynchronousExerciseDoWorkSubmitInfoDao.Properties.CommitTime)
                .build()
                .list();

        if (CollectionUtil.isEmpty(list)) return;

        for (SynchronousExerciseDoWorkSubmitInfo item : list) {
            item.setHomeworkStatus(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL);
        }
        mSynchronousExerciseDoWorkSubmitInfoDao.updateInTx(list);
    }

    /**
     * Looks up the LOGIN-state user on every call so queries follow the current login; null when
     * nobody is logged in.
     */
    private String getCurrentUserId() {
        UserInfoStudent currentLoginUser = UserInfoStudentManager.getInstance(mContext).getCurrentLoginUser();
        if (currentLoginUser != null) {
            return currentLoginUser.getUserId();
        } else {
            return null;
        }
    }
}
