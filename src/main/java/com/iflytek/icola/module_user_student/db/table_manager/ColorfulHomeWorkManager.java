/*
 * Singleton access to colorful homework rows, scoped to the logged-in student, with a submit
 * status and commit time on each row. When the instance is built, it changes the current user's
 * rows that are neither COMMIT_SUCCESS nor COMMIT_FAIL to COMMIT_FAIL. getNeedCommitEntity chooses
 * a single row to submit next from status, a skip set of homework ids, and commit-time order.
 * insertOrUpdate matches on homework id and user and either updates the stored row or inserts a
 * new one. Lookups return null while no user is logged in.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.ColorfulHomeWorkDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ColorfulHomeWorkManager {

    private final ColorfulHomeWorkDao mColorfulHomeWorkDao;
    private static volatile ColorfulHomeWorkManager sInstance = null;
    private Context mContext;

    private ColorfulHomeWorkManager(Context context) {
        mContext = context;
        mColorfulHomeWorkDao = DbManager.getDaoSession(mContext).getColorfulHomeWorkDao();
        // No exception handling surrounds this call, so a database error here escapes the
        // constructor; getInstance then throws, sInstance stays null, and the next call tries
        // again.
        resetAllSubmittingHomework2Failed();
    }

    public static ColorfulHomeWorkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ColorfulHomeWorkManager.class) {
                if (sInstance == null) {
                    // The application context is kept because this instance lives for the whole
                    // process.
                    sInstance = new ColorfulHomeWorkManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private long insert(ColorfulHomeWork colorfulHomeWork) {
        return mColorfulHomeWorkDao.insert(colorfulHomeWork);
    }

    public void update(ColorfulHomeWork colorfulHomeWork) {
        mColorfulHomeWorkDao.update(colorfulHomeWork);
    }

    /**
     * Setting the stored id on the argument makes update replace that row. When no user is logged
     * in, the lookup returns null and the entity is inserted.
     */
    public void insertOrUpdate(ColorfulHomeWork colorfulHomeWork) {
        ColorfulHomeWork dbColorfulHomeWork = query(colorfulHomeWork.getHomeWorkId());
        if (dbColorfulHomeWork != null) {
            colorfulHomeWork.setId(dbColorfulHomeWork.getId());
            update(colorfulHomeWork);
        } else {
            insert(colorfulHomeWork);
        }
    }

    public ColorfulHomeWork query(String homeWorkId) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ColorfulHomeWork> builder = mColorfulHomeWorkDao.queryBuilder();
        return builder.where(
                builder.and(
                        ColorfulHomeWorkDao.Properties.HomeWorkId.eq(homeWorkId),
                        ColorfulHomeWorkDao.Properties.UserId.eq(userId)
                )
        ).build().unique();
    }

    /**
     * Returns one of the current user's rows, or null. Without allowConcurrent, failed rows never
     * qualify. With allowConcurrent and a non-empty skip set, a failed row qualifies only when its
     * homework id is not in the set. With allowConcurrent and no skip set, any row that has not
     * succeeded qualifies.
     */
    public ColorfulHomeWork getNeedCommitEntity(boolean includeFail, boolean allowConcurrent, Set<String> ignoreCourseIds) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ColorfulHomeWork> builder = mColorfulHomeWorkDao.queryBuilder();

        QueryBuilder<ColorfulHomeWork> whereQueryBuilder;
        if (!allowConcurrent) {
            //状态既不是2也不是3
            whereQueryBuilder = builder.where(builder.and(
                    ColorfulHomeWorkDao.Properties.HomeworkStatus.notEq(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS),
                    ColorfulHomeWorkDao.Properties.HomeworkStatus.notEq(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL)));
        } else {
            //状态既不是2也不是3，或者状态为3且作业ID不在ignoreCourseIds集合中
            if (ignoreCourseIds != null && !ignoreCourseIds.isEmpty()) {
                whereQueryBuilder = builder.where(builder.or(
                        builder.and(
                                ColorfulHomeWorkDao.Properties.HomeworkStatus.notEq(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS),
                                ColorfulHomeWorkDao.Properties.HomeworkStatus.notEq(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL)),
                        builder.and(
                                ColorfulHomeWorkDao.Properties.HomeworkStatus.eq(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL),
                                ColorfulHomeWorkDao.Properties.HomeWorkId.notIn(ignoreCourseIds))));
            } else {
                //ignoreCourseIds为空时，只排除状态为2的作业
                whereQueryBuilder = builder.where(ColorfulHomeWorkDao.Properties.HomeworkStatus.notEq(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS));
            }
        }
        // The user condition is added with AND to the status filter, and limit(1) keeps unique()
        // from seeing several rows.
        QueryBuilder<ColorfulHomeWork> queryBuilder = whereQueryBuilder
                .where(ColorfulHomeWorkDao.Properties.UserId.eq(userId))
                .limit(1);
        // Ascending order returns the earliest commit time and descending returns the latest;
        // includeFail has no effect on which statuses qualify.
        if (includeFail) {
            queryBuilder = queryBuilder.orderAsc(ColorfulHomeWorkDao.Properties.CommitTime);
        } else {
            queryBuilder = queryBuilder.orderDesc(ColorfulHomeWorkDao.Properties.CommitTime);
        }
        Query<ColorfulHomeWork> query = queryBuilder.build();
        return query.unique();
    }

    public void clear() {
        mColorfulHomeWorkDao.deleteAll();
    }

    public void delete(ColorfulHomeWork colorfulHomeWork) {
        mColorfulHomeWorkDao.delete(colorfulHomeWork);
    }

    /**
     * Applies only to the user logged in when the instance is created. All changed rows are saved
     * together in one transaction.
     */
    private void resetAllSubmittingHomework2Failed() {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        QueryBuilder<ColorfulHomeWork> builder = mColorfulHomeWorkDao.queryBuilder();
        List<ColorfulHomeWork> entityList = builder.where(builder.and(
                ColorfulHomeWorkDao.Properties.UserId.eq(userId),
                ColorfulHomeWorkDao.Properties.HomeworkStatus.notEq(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS),
                ColorfulHomeWorkDao.Properties.HomeworkStatus.notEq(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL)
        )).orderAsc(ColorfulHomeWorkDao.Properties.CommitTime).build().list();
        if (CollectionUtil.isEmpty(entityList)) {
            return;
        }
        for (ColorfulHomeWork entity : entityList) {
            entity.setHomeworkStatus(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL);
        }
        mColorfulHomeWorkDao.updateInTx(entityList);
    }

    /**
     * Yields null with no logged-in user, so every public lookup short-circuits.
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
