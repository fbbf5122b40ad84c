/*
 * Stores rapid calculation competition homework records per logged-in student in a greenDAO table
 * and selects the next one to submit. Creating the single instance also runs a one-time pass. It
 * marks the current user's rows that are neither commit-success nor commit-fail as commit-fail, so
 * work left mid-submission becomes eligible for retry. insertOrUpdate finds a row by homework id
 * and user through query, then reuses its primary key to update it or inserts. getNeedCommitEntity
 * returns at most one row filtered by status and user, ordered by CommitTime.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcCompetitionHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.RapidCalcCompetitionHomeWorkInfoDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class RapidCalcCompetitionHomeWorkManager {
    private Context mContext;
    private static volatile RapidCalcCompetitionHomeWorkManager sInstance;
    private final RapidCalcCompetitionHomeWorkInfoDao mRapidCalcCompetitionHomeWorkInfoDao;

    /**
     * The DAO must be assigned before the reset pass, which queries it. The reset only covers the
     * user logged in when the instance is first built.
     */
    private RapidCalcCompetitionHomeWorkManager(Context context) {
        this.mContext = context;
        mRapidCalcCompetitionHomeWorkInfoDao = DbManager.getDaoSession(context).getRapidCalcCompetitionHomeWorkInfoDao();
        resetAllSubmittingHomework2Failed();
    }

    public static RapidCalcCompetitionHomeWorkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RapidCalcCompetitionHomeWorkManager.class) {
                if (sInstance == null) {
                    sInstance = new RapidCalcCompetitionHomeWorkManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private long insert(RapidCalcCompetitionHomeWorkInfo info) {
        return mRapidCalcCompetitionHomeWorkInfoDao.insert(info);
    }

    public void update(RapidCalcCompetitionHomeWorkInfo info) {
        mRapidCalcCompetitionHomeWorkInfoDao.update(info);
    }

    /**
     * With no logged-in user, query returns null and the record is inserted. Copying the old
     * primary key lets update overwrite the matched row.
     */
    public void insertOrUpdate(RapidCalcCompetitionHomeWorkInfo info) {
        RapidCalcCompetitionHomeWorkInfo temp = query(info.getHomeWorkId());
        if (temp != null) {//存在用旧ID将其更新
            info.setId(temp.getId());
            update(info);
        } else {
            insert(info);
        }
    }

    /**
     * Requires at most one row per homework id and user, since unique() throws on several matches
     * and returns null on none.
     */
    public RapidCalcCompetitionHomeWorkInfo query(String homeWorkId) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<RapidCalcCompetitionHomeWorkInfo> queryBuilder = mRapidCalcCompetitionHomeWorkInfoDao.queryBuilder();
        Query<RapidCalcCompetitionHomeWorkInfo> query = queryBuilder.where(queryBuilder.and(RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeWorkId.eq(homeWorkId), RapidCalcCompetitionHomeWorkInfoDao.Properties.UserId.eq(userId))).build();
        return query.unique();
    }

    /**
     * filterId false excludes commit-success and commit-fail rows. filterId true with a non-empty
     * idSet adds back commit-fail rows whose homework id is outside idSet. filterId true with a
     * null or empty idSet excludes only commit-success. Example: idSet {a}, rows a and b failed
     * and c pending: b and c qualify, and isAsc picks the earlier CommitTime.
     */
    public RapidCalcCompetitionHomeWorkInfo getNeedCommitEntity(boolean isAsc, boolean filterId, Set<String> idSet) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<RapidCalcCompetitionHomeWorkInfo> builder = mRapidCalcCompetitionHomeWorkInfoDao.queryBuilder();
        if (!filterId) {//未传过滤 id 则不过滤
            builder = builder.where(builder.and(RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeworkStatus.notEq(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                    RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeworkStatus.notEq(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL)));
        } else if (idSet != null && !idSet.isEmpty()) {
            //传了过滤Id,则将此Id的不拿出来
            builder = builder.where(builder.or(builder.and(RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeworkStatus.notEq(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                    RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeworkStatus.notEq(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL)),
                    builder.and(RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeworkStatus.eq(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL),
                            RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeWorkId.notIn(idSet))));
        } else {
            builder = builder.where(RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeworkStatus.notEq(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS));
        }
        // Successive where() calls are ANDed, so the user filter and the one-row limit apply to
        // every status branch; the limit also keeps unique() from throwing.
        builder = builder.where(RapidCalcCompetitionHomeWorkInfoDao.Properties.UserId.eq(userId));
        builder = builder.limit(1);
        QueryBuilder<RapidCalcCompetitionHomeWorkInfo> queryBuilder = isAsc ? builder.orderAsc(RapidCalcCompetitionHomeWorkInfoDao.Properties.CommitTime) : builder.orderDesc(RapidCalcCompetitionHomeWorkInfoDao.Properties.CommitTime);
        return queryBuilder.build().unique();
    }

    /**
     * Deletes rows of all users.
     */
    public void clear() {
        mRapidCalcCompetitionHomeWorkInfoDao.deleteAll();
    }

    public void delete(RapidCalcCompetitionHomeWorkInfo entity) {
        mRapidCalcCompetitionHomeWorkInfoDao.delete(entity);
    }

    /**
     * Loads the user's rows that are neither commit-success nor commit-fail and sets each to
     * commit-fail in memory. updateInTx then writes the whole list in one transaction. It returns
     * early with no user or an empty list, and since every loaded row is updated, the ascending
     * order does not change the outcome.
     */
    private void resetAllSubmittingHomework2Failed() {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        QueryBuilder<RapidCalcCompetitionHomeWorkInfo> queryBuilder = mRapidCalcCompetitionHomeWorkInfoDao.queryBuilder();
        Query<RapidCalcCompetitionHomeWorkInfo> query = queryBuilder.where(queryBuilder.and(RapidCalcCompetitionHomeWorkInfoDao.Properties.UserId.eq(userId),
                RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeworkStatus.notEq(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS),
                RapidCalcCompetitionHomeWorkInfoDao.Properties.HomeworkStatus.notEq(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL)))
                .orderAsc(RapidCalcCompetitionHomeWorkInfoDao.Properties.CommitTime)
                .build();
        List<RapidCalcCompetitionHomeWorkInfo> list = query.list();
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        for (RapidCalcCompetitionHomeWorkInfo rapidCalcHomeworkInfo : list) {
            rapidCalcHomeworkInfo.setHomeworkStatus(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
        }
        mRapidCalcCompetitionHomeWorkInfoDao.updateInTx(list);
    }

    /**
     * Read fresh on each call; a null result makes every user-scoped caller skip its work.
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
