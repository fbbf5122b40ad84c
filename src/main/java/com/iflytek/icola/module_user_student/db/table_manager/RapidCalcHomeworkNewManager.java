/*
 * Keeps the logged-in student's rapid-calculation homework rows in a greenDAO table, behind one
 * process-wide instance that offers lookup, upsert and delete. Almost every query first asks
 * UserInfoStudentManager for the current user and adds a UserId filter. Results are therefore
 * scoped to whoever is logged in, and come back null when nobody is. For upsert, rows are matched
 * by homework id plus picture path. The shared buildQuery helper sorts by SubmitTime ascending and
 * can cap the row count, which is how the single-row waiting and failed lookups pick their result.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcNewHomework;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.RapidCalcNewHomeworkDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;
import com.iflytek.icola.module_user_student.model.HomeworkConstants;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RapidCalcHomeworkNewManager {

    public static final String TAG = RapidCalcHomeworkNewManager.class.getName();

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance hands other
     * threads a fully constructed instance.
     */
    private static volatile RapidCalcHomeworkNewManager sInstance = null;
    private Context mContext;
    private final RapidCalcNewHomeworkDao mRapidCalcNewHomeworkDao;

    /**
     * Only the application context is kept, so the long-lived instance never holds on to the
     * caller's activity. The first call fixes the DAO for the rest of the process.
     */
    public static RapidCalcHomeworkNewManager getInstance(Context context) {
        if (null == sInstance) {
            synchronized (RapidCalcHomeworkNewManager.class) {
                if (null == sInstance) {
                    sInstance = new RapidCalcHomeworkNewManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private RapidCalcHomeworkNewManager(Context context) {
        mContext = context;
        mRapidCalcNewHomeworkDao = DbManager.getDaoSession(mContext).getRapidCalcNewHomeworkDao();
    }

    public void update(RapidCalcNewHomework homework) {
        mRapidCalcNewHomeworkDao.update(homework);

    }

    /**
     * Upserts by homework id and picture path for the current user. When a match exists, its
     * primary key is copied onto the argument so update overwrites that row, and the old key is
     * returned. Otherwise the row is inserted and its new key is returned. With nobody logged in
     * the lookup yields null, so the row is inserted.
     */
    public long insertOrUpdate(RapidCalcNewHomework homework) {
        RapidCalcNewHomework oldData = this.query(homework.getHomeworkId(), homework.getPicPath());
        if (null != oldData) {
            homework.setId(oldData.getId());
            update(homework);
            return oldData.getId();
        } else {
            return this.insert(homework);
        }
    }

    /**
     * Returns the current user's row for this homework and picture. Returns null when nobody is
     * logged in or nothing matches. unique() expects at most one match.
     */
    public RapidCalcNewHomework query(String homeworkId, String picPath) {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) return null;

        QueryBuilder<RapidCalcNewHomework> builder = mRapidCalcNewHomeworkDao.queryBuilder();
        Query<RapidCalcNewHomework> buildQuery = buildQuery(builder, builder.and(RapidCalcNewHomeworkDao.Properties.UserId.eq(currentUserId), RapidCalcNewHomeworkDao.Properties.HomeworkId.eq(homeworkId), RapidCalcNewHomeworkDao.Properties.PicPath.eq(picPath)));
        return buildQuery.unique();
    }

    /**
     * Primary-key lookup that ignores the logged-in user; any exception from the query is
     * swallowed and reported as null.
     */
    public RapidCalcNewHomework query(long id) {
        QueryBuilder<RapidCalcNewHomework> builder = mRapidCalcNewHomeworkDao.queryBuilder().where(RapidCalcNewHomeworkDao.Properties.Id.eq(id));
        try {
            return builder.unique();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns all of the current user's rows for this homework. When nobody is logged in it
     * returns null rather than an empty list, and deleteAll checks for that.
     */
    public List<RapidCalcNewHomework> queryAll(String homeworkId) {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) return null;

        QueryBuilder<RapidCalcNewHomework> builder = mRapidCalcNewHomeworkDao.queryBuilder();
        builder = builder.where(builder.and(RapidCalcNewHomeworkDao.Properties.HomeworkId.eq(homeworkId), RapidCalcNewHomeworkDao.Properties.UserId.eq(currentUserId)));
        return builder.build().list();
    }

    /**
     * buildQuery sorts by SubmitTime ascending and limit 1 keeps the first row. So of waiting rows
     * submitted at 100 and 200, the one at 100 is returned; null when there is none or nobody is
     * logged in.
     */
    public RapidCalcNewHomework getLatestWaitingSubmitHomework() {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) return null;

        QueryBuilder<RapidCalcNewHomework> builder = mRapidCalcNewHomeworkDao.queryBuilder();
        return buildQuery(
                builder,
                builder.and(
                        RapidCalcNewHomeworkDao.Properties.UserId.eq(currentUserId),
                        RapidCalcNewHomeworkDao.Properties.SubmitStatus.eq(HomeworkConstants.HOMEWORK_SUBMIT_WAITING)),
                1).unique();
    }

    /**
     * Picks the first failed row by SubmitTime, skipping any whose homework id is in set. For
     * example, with set {"a"} and failed rows a (time 1) and b (time 2), row b is returned. A null
     * or empty set takes the first branch, which has no homework id filter.
     */
    public RapidCalcNewHomework getLatestSubmitFailedHomework(Set<String> set) {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) return null;

        QueryBuilder<RapidCalcNewHomework> builder = mRapidCalcNewHomeworkDao.queryBuilder();

        Query<RapidCalcNewHomework> query;
        if (CollectionUtil.isEmpty(set)) {
            query = buildQuery(
                    builder,
                    builder.and(
                            RapidCalcNewHomeworkDao.Properties.UserId.eq(currentUserId),
                            RapidCalcNewHomeworkDao.Properties.SubmitStatus.eq(HomeworkConstants.HOMEWORK_SUBMIT_FAILED)),
                    1);
        } else {
            query = buildQuery(
                    builder,
                    builder.and(
                            RapidCalcNewHomeworkDao.Properties.UserId.eq(currentUserId),
                            RapidCalcNewHomeworkDao.Properties.SubmitStatus.eq(HomeworkConstants.HOMEWORK_SUBMIT_FAILED),
                            RapidCalcNewHomeworkDao.Properties.HomeworkId.notIn(set)),
                    1);
        }
        return query.unique();
    }

    public void delete(RapidCalcNewHomework homework) {
        mRapidCalcNewHomeworkDao.delete(homework);
    }

    public void deleteById(long id) {
        mRapidCalcNewHomeworkDao.deleteByKey(id);
    }

    /**
     * Deletes only the current user's row for this homework and picture; does nothing when it is
     * absent or nobody is logged in.
     */
    public void delete(String homeworkId, String picPath) {
        RapidCalcNewHomework oldData = this.query(homeworkId, picPath);
        if (oldData == null) return;
        mRapidCalcNewHomeworkDao.delete(oldData);
    }

    /**
     * Deletes each row of the homework with a separate delete call. Does nothing when queryAll
     * returned null because nobody is logged in.
     */
    public void deleteAll(String homeworkId) {
        List<RapidCalcNewHomework> oldDataList = this.queryAll(homeworkId);
        if (oldDataList == null) return;
        Iterator<RapidCalcNewHomework> iterator = oldDataList.iterator();
        while (iterator.hasNext()) {
            RapidCalcNewHomework next = iterator.next();
            mRapidCalcNewHomeworkDao.delete(next);
        }
    }

    private void resetAllSubmittingHomework2Failed() {
        String currentUserId = getCurrentUserId();
        if (TextUtils.isEmpty(currentUserId)) return;

        QueryBuilder<RapidCalcNewHomework> builder = mRapidCalcNewHomeworkDao.queryBuilder();
        List<RapidCalcNewHomework> list = buildQuery(
                builder,
                builder.and(
                        RapidCalcNewHomeworkDao.Properties.UserId.eq(currentUserId),
                        builder.or(
                                RapidCalcNewHomeworkDao.Properties.SubmitStatus.eq(HomeworkConstants.HOMEWORK_SUBMITTING),
                                RapidCalcNewHomeworkDao.Properties.SubmitStatus.eq(HomeworkConstants.HOMEWORK_SUBMIT_WAITING))
                )).list();

        if (CollectionUtil.isEmpty(list)) return;

        for (RapidCalcNewHomework item : list) {
            item.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMIT_FAILED);
        }
        mRapidCalcNewHomeworkDao.updateInTx(list);
    }

    /**
     * Unlimited variant: a limit of 0 means no LIMIT clause is added.
     */
    private Query<RapidCalcNewHomework> buildQuery(QueryBuilder<RapidCalcNewHomework> queryBuilder, WhereCondition condition) {
        return buildQuery(queryBuilder, condition, 0);
    }

    /**
     * Adds the condition, the ascending SubmitTime order and, only for a positive limit, a LIMIT
     * to the passed builder in place. Each caller therefore passes a freshly created builder.
     */
    private Query<RapidCalcNewHomework> buildQuery(QueryBuilder<RapidCalcNewHomework> queryBuilder, WhereCondition condition, int limit) {
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        return queryBuilder.where(condition).orderAsc(RapidCalcNewHomeworkDao.Properties.SubmitTime).build();
    }

    private long insert(RapidCalcNewHomework homework) {
        return mRapidCalcNewHomeworkDao.insert(homework);
    }

    /**
     * Reads the LOGIN-state user through UserInfoStudentManager on every call, so a change of
     * login takes effect on the next query; null when nobody is logged in.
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
