/*
 * Singleton access to speech homework rows, each of which carries a submit status and a commit
 * time for the logged-in student. When the instance is built, it marks every row of the current
 * user that is neither COMMIT_SUCCESS nor COMMIT_FAIL as COMMIT_FAIL. getNeedCommitEntity then
 * picks one row to submit next, based on status, an optional set of homework ids to skip, and
 * commit-time order. insertOrUpdate keeps one row per homework id and user by reusing the stored
 * id. If no user is logged in, queries return null.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.ChineseSpeechHomeWorkDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChineseSpeechHomeWorkManager {

    private static volatile ChineseSpeechHomeWorkManager sInstance = null;
    private final ChineseSpeechHomeWorkDao mChineseSpeechHomeWorkDao;
    private Context mContext;

    private ChineseSpeechHomeWorkManager(Context context) {
        mContext = context;
        mChineseSpeechHomeWorkDao = DbManager.getDaoSession(mContext).getChineseSpeechHomeWorkDao();
        // This runs only once per process, and only for the user logged in at that moment; a user
        // who logs in later does not get this reset.
        resetAllSubmittingHomework2Failed();
    }

    public static ChineseSpeechHomeWorkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ChineseSpeechHomeWorkManager.class) {
                if (sInstance == null) {
                    sInstance = new ChineseSpeechHomeWorkManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private long insert(ChineseSpeechHomeWork chineseSpeechHomeWork) {
        return mChineseSpeechHomeWorkDao.insert(chineseSpeechHomeWork);
    }

    public void update(ChineseSpeechHomeWork chineseSpeechHomeWork) {
        mChineseSpeechHomeWorkDao.update(chineseSpeechHomeWork);
    }

    public void insertOrUpdate(ChineseSpeechHomeWork chineseSpeechHomeWork) {

        // The row is matched on homework id plus the current user, so each user has at most one
        // row per homework.
        ChineseSpeechHomeWork chineseSpeechHomeWorkDb = query(chineseSpeechHomeWork.getHomeWorkId());
        if (chineseSpeechHomeWorkDb != null) {
            chineseSpeechHomeWork.setId(chineseSpeechHomeWorkDb.getId());
            update(chineseSpeechHomeWork);
        } else {
            insert(chineseSpeechHomeWork);
        }

    }

    public ChineseSpeechHomeWork query(String homeWorkId) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChineseSpeechHomeWork> builder = mChineseSpeechHomeWorkDao.queryBuilder();
        return builder.where(
                builder.and(
                        ChineseSpeechHomeWorkDao.Properties.HomeWorkId.eq(homeWorkId),
                        ChineseSpeechHomeWorkDao.Properties.UserId.eq(userId)
                )
        ).build().unique();
    }

    /**
     * Returns at most one row of the current user, or null. If allowConcurrent is false, only rows
     * that are neither succeeded nor failed qualify. If it is true and the ignore set is
     * non-empty, failed rows also qualify unless their homework id is in the set. Example: with
     * the set {"A"}, a failed row for "B" can be returned but a failed row for "A" cannot. If
     * allowConcurrent is true and the set is null or empty, every row except succeeded ones
     * qualifies.
     */
    public ChineseSpeechHomeWork getNeedCommitEntity(boolean includeFail, boolean allowConcurrent, Set<String> ignoreCourseIds) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ChineseSpeechHomeWork> builder = mChineseSpeechHomeWorkDao.queryBuilder();

        QueryBuilder<ChineseSpeechHomeWork> whereQueryBuilder;
        if (!allowConcurrent) {
            //状态既不是2也不是3
            whereQueryBuilder = builder.where(builder.and(
                    ChineseSpeechHomeWorkDao.Properties.HomeworkStatus.notEq(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS),
                    ChineseSpeechHomeWorkDao.Properties.HomeworkStatus.notEq(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL)));
        } else {
            //状态既不是2也不是3，或者状态为3且作业ID不在ignoreCourseIds集合中
            if (ignoreCourseIds != null && !ignoreCourseIds.isEmpty()) {
                // The two groups are OR-ed, so a row needs to satisfy only one of them.
                whereQueryBuilder = builder.where(builder.or(
                        builder.and(
                                ChineseSpeechHomeWorkDao.Properties.HomeworkStatus.notEq(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS),
                                ChineseSpeechHomeWorkDao.Properties.HomeworkStatus.notEq(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL)),
                        builder.and(
                                ChineseSpeechHomeWorkDao.Properties.HomeworkStatus.eq(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL),
                                ChineseSpeechHomeWorkDao.Properties.HomeWorkId.notIn(ignoreCourseIds))));
            } else {
                //ignoreCourseIds为空时，只排除状态为2的作业
                whereQueryBuilder = builder.where(ChineseSpeechHomeWorkDao.Properties.HomeworkStatus.notEq(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS));
            }
        }
        // A second where call is AND-ed with the status condition built above. limit(1) means
        // unique() never sees more than one row.
        QueryBuilder<ChineseSpeechHomeWork> queryBuilder = whereQueryBuilder
                .where(ChineseSpeechHomeWorkDao.Properties.UserId.eq(userId))
                .limit(1);
        // includeFail changes only the sort order, never the filter: true returns the row with the
        // oldest commit time and false returns the newest.
        if (includeFail) {
            queryBuilder = queryBuilder.orderAsc(ChineseSpeechHomeWorkDao.Properties.CommitTime);
        } else {
            queryBuilder = queryBuilder.orderDesc(ChineseSpeechHomeWorkDao.Properties.CommitTime);
        }
        Query<ChineseSpeechHomeWork> query = queryBuilder.build();
        return query.unique();
    }

    public void clear() {
        mChineseSpeechHomeWorkDao.deleteAll();
    }


    public void delete(ChineseSpeechHomeWork chineseSpeechHomeWork) {
        mChineseSpeechHomeWorkDao.delete(chineseSpeechHomeWork);
    }

    /**
     * Rows left in any status other than success or failure are moved to failure and written back
     * in one transaction. Any exception is swallowed, so building the singleton never fails
     * because of this step.
     */
    private void resetAllSubmittingHomework2Failed() {
        try {
            String userId = getCurrentUserId();
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            QueryBuilder<ChineseSpeechHomeWork> builder = mChineseSpeechHomeWorkDao.queryBuilder();
            List<ChineseSpeechHomeWork> entityList = builder.where(builder.and(
                    ChineseSpeechHomeWorkDao.Properties.UserId.eq(userId),
                    ChineseSpeechHomeWorkDao.Properties.HomeworkStatus.notEq(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS),
                    ChineseSpeechHomeWorkDao.Properties.HomeworkStatus.notEq(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL)
            )).orderAsc(ChineseSpeechHomeWorkDao.Properties.CommitTime).build().list();
            if (CollectionUtil.isEmpty(entityList)) {
                return;
            }
            for (ChineseSpeechHomeWork entity : entityList) {
                entity.setHomeworkStatus(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL);
            }
            mChineseSpeechHomeWorkDao.updateInTx(entityList);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when nobody is logged in, which makes every caller above take its early-return
     * path.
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
