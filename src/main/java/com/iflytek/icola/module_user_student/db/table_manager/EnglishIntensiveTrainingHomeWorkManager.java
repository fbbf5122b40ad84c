/*
 * Singleton access to English intensive-training homework rows, scoped to the student who is
 * logged in. Each row has a submit status and a commit time. getNeedCommitEntity picks the next
 * row to submit from its status, a set of homework ids to skip, and commit-time order.
 * insertOrUpdate keys rows on homework id and user. Unlike the other homework managers, building
 * this instance does not reset rows left in an in-between status, so such rows keep that status
 * and stay eligible for submission.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.EnglishIntensiveTrainingHomeWorkInfoDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class EnglishIntensiveTrainingHomeWorkManager {
    /**
     * Volatile, with the double-checked lock in getInstance, guarantees one instance that other
     * threads only see after it is fully constructed.
     */
    private static volatile EnglishIntensiveTrainingHomeWorkManager sInstance = null;
    private final EnglishIntensiveTrainingHomeWorkInfoDao mEnglishIntensiveTrainingHomeWorkInfoDao;
    private Context mContext;

    private EnglishIntensiveTrainingHomeWorkManager(Context context) {
        mContext = context;
        mEnglishIntensiveTrainingHomeWorkInfoDao = DbManager.getDaoSession(mContext).getEnglishIntensiveTrainingHomeWorkInfoDao();
    }

    public static EnglishIntensiveTrainingHomeWorkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EnglishIntensiveTrainingHomeWorkManager.class) {
                if (sInstance == null) {
                    // The application context is stored because the instance is held for the life
                    // of the process.
                    sInstance = new EnglishIntensiveTrainingHomeWorkManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private long insert(EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfo) {
        return mEnglishIntensiveTrainingHomeWorkInfoDao.insert(englishIntensiveTrainingHomeWorkInfo);
    }

    public void update(EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfo) {
        mEnglishIntensiveTrainingHomeWorkInfoDao.update(englishIntensiveTrainingHomeWorkInfo);
    }

    /**
     * Reusing the stored primary key turns this into an update of the existing row. With no
     * logged-in user, the lookup returns null and a new row is inserted.
     */
    public void insertOrUpdate(EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfo) {

        EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfoDb = query(englishIntensiveTrainingHomeWorkInfo.getHomeWorkId());
        if (englishIntensiveTrainingHomeWorkInfoDb != null) {
            englishIntensiveTrainingHomeWorkInfo.setId(englishIntensiveTrainingHomeWorkInfoDb.getId());
            update(englishIntensiveTrainingHomeWorkInfo);
        } else {
            insert(englishIntensiveTrainingHomeWorkInfo);
        }

    }

    /**
     * unique() returns null when no row matches and throws when more than one row has the same
     * homework id and user.
     */
    public EnglishIntensiveTrainingHomeWorkInfo query(String homeWorkId) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<EnglishIntensiveTrainingHomeWorkInfo> builder = mEnglishIntensiveTrainingHomeWorkInfoDao.queryBuilder();
        return builder.where(
                builder.and(
                        EnglishIntensiveTrainingHomeWorkInfoDao.Properties.HomeWorkId.eq(homeWorkId),
                        EnglishIntensiveTrainingHomeWorkInfoDao.Properties.UserId.eq(userId)
                )
        ).build().unique();
    }

    /**
     * Result is a single row of the current user, or null. With allowConcurrent false, only rows
     * that are neither succeeded nor failed are eligible. With allowConcurrent true and homework
     * ids to skip, failed rows outside the skip set are also eligible. With allowConcurrent true
     * and no ids to skip, only succeeded rows are excluded.
     */
    public EnglishIntensiveTrainingHomeWorkInfo getNeedCommitEntity(boolean includeFail, boolean allowConcurrent, Set<String> ignoreCourseIds) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<EnglishIntensiveTrainingHomeWorkInfo> builder = mEnglishIntensiveTrainingHomeWorkInfoDao.queryBuilder();

        QueryBuilder<EnglishIntensiveTrainingHomeWorkInfo> whereQueryBuilder;
        if (!allowConcurrent) {
            //状态既不是2也不是3
            whereQueryBuilder = builder.where(builder.and(
                    EnglishIntensiveTrainingHomeWorkInfoDao.Properties.HomeworkStatus.notEq(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                    EnglishIntensiveTrainingHomeWorkInfoDao.Properties.HomeworkStatus.notEq(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL)));
        } else {
            //状态既不是2也不是3，或者状态为3且作业ID不在ignoreCourseIds集合中
            if (ignoreCourseIds != null && !ignoreCourseIds.isEmpty()) {
                // Either group is enough: an unfinished row, or a failed row whose homework id is
                // not being skipped.
                whereQueryBuilder = builder.where(builder.or(
                        builder.and(
                                EnglishIntensiveTrainingHomeWorkInfoDao.Properties.HomeworkStatus.notEq(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                                EnglishIntensiveTrainingHomeWorkInfoDao.Properties.HomeworkStatus.notEq(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL)),
                        builder.and(
                                EnglishIntensiveTrainingHomeWorkInfoDao.Properties.HomeworkStatus.eq(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL),
                                EnglishIntensiveTrainingHomeWorkInfoDao.Properties.HomeWorkId.notIn(ignoreCourseIds))));
            } else {
                //ignoreCourseIds为空时，只排除状态为2的作业
                whereQueryBuilder = builder.where(EnglishIntensiveTrainingHomeWorkInfoDao.Properties.HomeworkStatus.notEq(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS));
            }
        }
        // This where call is combined with AND with the status condition above. limit(1)
        // guarantees that unique() can return at most one row.
        QueryBuilder<EnglishIntensiveTrainingHomeWorkInfo> queryBuilder = whereQueryBuilder
                .where(EnglishIntensiveTrainingHomeWorkInfoDao.Properties.UserId.eq(userId))
                .limit(1);
        // includeFail picks the direction of the commit-time sort only: true returns the oldest
        // eligible row and false returns the newest.
        if (includeFail) {
            queryBuilder = queryBuilder.orderAsc(EnglishIntensiveTrainingHomeWorkInfoDao.Properties.CommitTime);
        } else {
            queryBuilder = queryBuilder.orderDesc(EnglishIntensiveTrainingHomeWorkInfoDao.Properties.CommitTime);
        }
        Query<EnglishIntensiveTrainingHomeWorkInfo> query = queryBuilder.build();
        return query.unique();
    }

    public void clear() {
        mEnglishIntensiveTrainingHomeWorkInfoDao.deleteAll();
    }


    public void delete(EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfo) {
        mEnglishIntensiveTrainingHomeWorkInfoDao.delete(englishIntensiveTrainingHomeWorkInfo);
    }

    /**
     * Returns null with nobody logged in, so the query methods return null before touching the
     * database.
     */
    private String getCurrentUserId() {
        String userId = "";
        UserInfoStudent currentLoginUser = UserInfoStudentManager.getInstance(mContext).getCurrentLoginUser();
        if (currentLoginUser != null) {
            userId = currentLoginUser.getUserId();
        } else {
            userId = null;
        }
        return userId;
    }
}
