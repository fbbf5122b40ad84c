/*
 * Stores rapid calculation homework records per logged-in student with a submit status, and
 * selects records waiting or failed to submit. All queries go through buildQuery, which applies an
 * optional row limit and orders by SubmitTime ascending. Creating the single instance runs a
 * one-time pass that turns the current user's submitting and waiting rows into failed, so
 * interrupted records show up in getLatestSubmitFailedHomework. insertOrUpdate reuses an existing
 * row's primary key, matched by homework id and user, or inserts.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcHomework;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.RapidCalcHomeworkDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;
import com.iflytek.icola.module_user_student.model.HomeworkConstants;

import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RapidCalcHomeworkManager {
    public static final String TAG = RapidCalcHomeworkManager.class.getName();
    private static volatile RapidCalcHomeworkManager sInstance;

    /**
     * Builds the instance once with double-checked locking on the volatile field, keeping the
     * application context.
     */
    public static RapidCalcHomeworkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RapidCalcHomeworkManager.class) {
                if (sInstance == null) {
                    sInstance = new RapidCalcHomeworkManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private Context mContext;
    private final RapidCalcHomeworkDao mRapidCalcHomeworkDao;

    /**
     * The DAO is assigned before the reset pass that reads it; the reset covers only the user
     * logged in at first creation.
     */
    private RapidCalcHomeworkManager(Context context) {
        mContext = context;
        mRapidCalcHomeworkDao = DbManager.getDaoSession(context).getRapidCalcHomeworkDao();
        resetAllSubmittingHomework2Failed();
    }

    private long insert(RapidCalcHomework rapidCalcHomeworkInfo) {
        return mRapidCalcHomeworkDao.insert(rapidCalcHomeworkInfo);
    }

    public void update(RapidCalcHomework rapidCalcHomeworkInfo) {
        mRapidCalcHomeworkDao.update(rapidCalcHomeworkInfo);
    }

    /**
     * When no user is logged in, query returns null and the record is inserted rather than
     * updated.
     */
    public void insertOrUpdate(RapidCalcHomework rapidCalcHomeworkInfo) {
        RapidCalcHomework info = query(rapidCalcHomeworkInfo.getHomeworkId());
        if (info != null) {
            // 已存在则使用旧的ID更新
            rapidCalcHomeworkInfo.setId(info.getId());
            update(rapidCalcHomeworkInfo);
        } else {
            insert(rapidCalcHomeworkInfo);
        }
    }

    /**
     * No limit is set, so two rows for the same user and homework id would make unique() throw; no
     * match gives null.
     */
    public RapidCalcHomework query(String homeworkId) {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        QueryBuilder<RapidCalcHomework> builder = mRapidCalcHomeworkDao.queryBuilder();
        return buildQuery(builder, builder.and(
                RapidCalcHomeworkDao.Properties.UserId.eq(currentUserId),
                RapidCalcHomeworkDao.Properties.HomeworkId.eq(homeworkId))).unique();
    }

    /**
     * Ascending SubmitTime with a limit of one yields the waiting row with the smallest
     * SubmitTime, or null if none.
     */
    public RapidCalcHomework getLatestWaitingSubmitHomework() {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        QueryBuilder<RapidCalcHomework> builder = mRapidCalcHomeworkDao.queryBuilder();
        return buildQuery(builder, builder.and(
                RapidCalcHomeworkDao.Properties.UserId.eq(currentUserId),
                RapidCalcHomeworkDao.Properties.SubmitStatus.eq(HomeworkConstants.HOMEWORK_SUBMIT_WAITING)), 1).unique();
    }

    /**
     * When CollectionUtil.isEmpty reports the set empty, only user and failed status are matched;
     * otherwise homework ids in the set are skipped. Example: failed rows x (SubmitTime 5) and y
     * (SubmitTime 9) with set {x} return y; with an empty set they return x.
     */
    public RapidCalcHomework getLatestSubmitFailedHomework(Set<String> exceptHomeworkIds) {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        QueryBuilder<RapidCalcHomework> builder = mRapidCalcHomeworkDao.queryBuilder();
        WhereCondition condition;
        if (CollectionUtil.isEmpty(exceptHomeworkIds)) {
            condition = builder.and(
                    RapidCalcHomeworkDao.Properties.UserId.eq(currentUserId),
                    RapidCalcHomeworkDao.Properties.SubmitStatus.eq(HomeworkConstants.HOMEWORK_SUBMIT_FAILED));
        } else {
            condition = builder.and(
                    RapidCalcHomeworkDao.Properties.UserId.eq(currentUserId),
                    RapidCalcHomeworkDao.Properties.SubmitStatus.eq(HomeworkConstants.HOMEWORK_SUBMIT_FAILED),
                    RapidCalcHomeworkDao.Properties.HomeworkId.notIn(exceptHomeworkIds));
        }
        return buildQuery(builder, condition, 1).unique();
    }

    public void delete(RapidCalcHomework rapidCalcHomeworkInfo) {
        mRapidCalcHomeworkDao.delete(rapidCalcHomeworkInfo);
    }

    /**
     * Marks every submitting or waiting row of the current user as failed in memory, then saves
     * them in one transaction. It returns early with no user or no such rows.
     */
    private void resetAllSubmittingHomework2Failed() {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) {
            return;
        }
        QueryBuilder<RapidCalcHomework> builder = mRapidCalcHomeworkDao.queryBuilder();
        List<RapidCalcHomework> list = buildQuery(builder, builder.and(
                RapidCalcHomeworkDao.Properties.UserId.eq(currentUserId),
                builder.or(RapidCalcHomeworkDao.Properties.SubmitStatus.eq(
                        HomeworkConstants.HOMEWORK_SUBMITTING),
                        RapidCalcHomeworkDao.Properties.SubmitStatus.eq(
                                HomeworkConstants.HOMEWORK_SUBMIT_WAITING)))).list();
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        for (RapidCalcHomework rapidCalcHomeworkInfo : list) {
            rapidCalcHomeworkInfo.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMIT_FAILED);
        }
        mRapidCalcHomeworkDao.updateInTx(list);
    }

    private Query<RapidCalcHomework> buildQuery(QueryBuilder<RapidCalcHomework> builder,
                                                WhereCondition condition) {
        return buildQuery(builder, condition, 0);
    }

    /**
     * A limitCount of zero or below leaves the query unlimited. The builder is changed in place,
     * so each caller passes a fresh queryBuilder().
     */
    private Query<RapidCalcHomework> buildQuery(QueryBuilder<RapidCalcHomework> builder,
                                                WhereCondition condition, int limitCount) {
        if (limitCount > 0) {
            builder.limit(limitCount);
        }
        return builder.where(condition)
                .orderAsc(RapidCalcHomeworkDao.Properties.SubmitTime)
                .build();
    }

    /**
     * Read fresh each call; returns null without a current login user, which makes each caller
     * return early.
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
