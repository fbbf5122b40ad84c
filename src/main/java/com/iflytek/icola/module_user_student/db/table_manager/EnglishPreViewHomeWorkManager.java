/*
 * Stores English class preview homework records for the logged-in student in a greenDAO table and
 * picks the next one to submit. One lazily created instance holds the DAO. insertOrUpdate looks up
 * a row by homework id and current user through query, then either reuses that row's primary key
 * to update it or inserts a new row. getNeedCommitEntity builds a one-row query filtered by submit
 * status and user and ordered by CommitTime. With no logged-in user, the user-scoped reads return
 * null.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.EnglishClassPreviewHomeworkInfoDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class EnglishPreViewHomeWorkManager {

    private Context mContext;
    private static volatile EnglishPreViewHomeWorkManager sInstance;
    private final EnglishClassPreviewHomeworkInfoDao mEnglishClassPreviewHomeworkInfoDao;

    private EnglishPreViewHomeWorkManager(Context context) {
        this.mContext = context;
        mEnglishClassPreviewHomeworkInfoDao = DbManager.getDaoSession(context).getEnglishClassPreviewHomeworkInfoDao();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. It stores the
     * application context, so contexts passed by later callers are ignored.
     */
    public static EnglishPreViewHomeWorkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EnglishPreViewHomeWorkManager.class) {
                if (sInstance == null) {
                    sInstance = new EnglishPreViewHomeWorkManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private long insert(EnglishClassPreviewHomeworkInfo info) {
        return mEnglishClassPreviewHomeworkInfoDao.insert(info);
    }

    public void update(EnglishClassPreviewHomeworkInfo info) {
        mEnglishClassPreviewHomeworkInfoDao.update(info);
    }

    /**
     * When no user is logged in, query returns null and the record is always inserted. Copying the
     * stored primary key onto info makes update overwrite the existing row instead of adding a
     * duplicate.
     */
    public void insertOrUpdate(EnglishClassPreviewHomeworkInfo info) {
        EnglishClassPreviewHomeworkInfo temp = query(info.getHomeWorkId());
        if (temp != null) {//存在用旧ID将其更新
            info.setId(temp.getId());
            update(info);
        } else {
            insert(info);
        }
    }

    /**
     * unique() returns null for no match and throws if several rows match, so each homework id
     * must appear at most once per user.
     */
    public EnglishClassPreviewHomeworkInfo query(String homeWorkId) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<EnglishClassPreviewHomeworkInfo> queryBuilder = mEnglishClassPreviewHomeworkInfoDao.queryBuilder();
        Query<EnglishClassPreviewHomeworkInfo> query = queryBuilder.where(queryBuilder.and(EnglishClassPreviewHomeworkInfoDao.Properties.HomeWorkId.eq(homeWorkId), EnglishClassPreviewHomeworkInfoDao.Properties.UserId.eq(userId))).build();
        return query.unique();
    }

    /**
     * filterId false skips rows that are commit-success or commit-fail. filterId true with a
     * non-empty idSet also admits commit-fail rows whose homework id is not in idSet. filterId
     * true with a null or empty idSet excludes only commit-success. Example: failed rows h1 and h2
     * plus a pending row p, with idSet {h1}, leave h2 and p; isAsc then returns whichever has the
     * smaller CommitTime.
     */
    public EnglishClassPreviewHomeworkInfo getNeedCommitEntity(boolean isAsc, boolean filterId, Set<String> idSet) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<EnglishClassPreviewHomeworkInfo> builder = mEnglishClassPreviewHomeworkInfoDao.queryBuilder();
        if (!filterId) {//未传过滤 id 则不过滤
            builder = builder.where(builder.and(EnglishClassPreviewHomeworkInfoDao.Properties.HomeworkStatus.notEq(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                    EnglishClassPreviewHomeworkInfoDao.Properties.HomeworkStatus.notEq(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL)));
        } else if (idSet != null && !idSet.isEmpty()) {
            //传了过滤Id,则将此Id的不拿出来
            builder = builder.where(builder.or(builder.and(EnglishClassPreviewHomeworkInfoDao.Properties.HomeworkStatus.notEq(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                    EnglishClassPreviewHomeworkInfoDao.Properties.HomeworkStatus.notEq(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL)),
                    builder.and(EnglishClassPreviewHomeworkInfoDao.Properties.HomeworkStatus.eq(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL),
                            EnglishClassPreviewHomeworkInfoDao.Properties.HomeWorkId.notIn(idSet))));
        } else {
            builder = builder.where(EnglishClassPreviewHomeworkInfoDao.Properties.HomeworkStatus.notEq(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS));
        }
        // greenDAO joins successive where() calls with AND, so the user filter applies to
        // whichever status branch was taken.
        builder = builder.where(EnglishClassPreviewHomeworkInfoDao.Properties.UserId.eq(userId));
        // One row at most keeps unique() from throwing when several rows qualify.
        builder = builder.limit(1);
        QueryBuilder<EnglishClassPreviewHomeworkInfo> queryBuilder = isAsc ? builder.orderAsc(EnglishClassPreviewHomeworkInfoDao.Properties.CommitTime) : builder.orderDesc(EnglishClassPreviewHomeworkInfoDao.Properties.CommitTime);
        return queryBuilder.build().unique();
    }

    /**
     * Deletes rows of all users, not only the current one.
     */
    public void clear() {
        mEnglishClassPreviewHomeworkInfoDao.deleteAll();
    }

    public void delete(EnglishClassPreviewHomeworkInfo entity) {
        mEnglishClassPreviewHomeworkInfoDao.delete(entity);
    }

    /**
     * Read on every call rather than cached, so results follow whoever is logged in now.
     */
    private String getCurrentUserId() {
        UserInfoStudentManager userInfoStudentManager = UserInfoStudentManager.getInstance(mContext);
        UserInfoStudent currentLoginUser = userInfoStudentManager.getCurrentLoginUser();
        if (currentLoginUser != null) {
            return currentLoginUser.getUserId();
        }
        return null;
    }
}
