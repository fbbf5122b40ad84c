/*
 * Process-wide access to dictation homework rows through a greenDAO DAO, with reads limited to the
 * student who is logged in at the time of the call. Every query takes the user id from
 * UserInfoStudentManager and returns null when nobody is logged in. insertOrUpdate uses the lookup
 * by homework id and question item id to choose between updating the stored row under its primary
 * key and inserting a new row. deleteHomeWork uses the per-homework list query to remove all of
 * that user's rows for one homework in a single transaction. clear and delete work on the whole
 * table or on the given entity, with no user filter.
 */
package com.iflytek.icola.module_user_student.db.table_manager;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.module_user_student.db.entity.ChineseOnlineDictationHomeWork;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.greendaogen.ChineseOnlineDictationHomeWorkDao;
import com.iflytek.icola.module_user_student.db.manager.DbManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChineseOnlineDictationWorkManager {

    private final ChineseOnlineDictationHomeWorkDao mChineseOnlineDictaionWorkDao;
    /**
     * Volatile, together with the double check in getInstance, makes sure other threads see the
     * instance only after it is fully built.
     */
    private static volatile ChineseOnlineDictationWorkManager sInstance = null;
    private Context mContext;

    private ChineseOnlineDictationWorkManager(Context context) {
        mContext = context;
        mChineseOnlineDictaionWorkDao = DbManager.getDaoSession(mContext).getChineseOnlineDictationHomeWorkDao();
    }

    public static ChineseOnlineDictationWorkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ChineseOnlineDictationWorkManager.class) {
                if (sInstance == null) {
                    // The application context is stored instead of the caller's context because
                    // the singleton lives as long as the process.
                    sInstance = new ChineseOnlineDictationWorkManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private void createTable() {


    }


    private long insert(ChineseOnlineDictationHomeWork dictationHomeWork) {
        return mChineseOnlineDictaionWorkDao.insert(dictationHomeWork);
    }

    public void update(ChineseOnlineDictationHomeWork dictationHomeWork) {
        mChineseOnlineDictaionWorkDao.update(dictationHomeWork);
    }

    /**
     * Copying the stored id onto the argument makes update overwrite that row instead of adding a
     * duplicate. When no user is logged in, query returns null, so the entity is inserted.
     */
    public void insertOrUpdate(ChineseOnlineDictationHomeWork dictationHomeWork) {
        ChineseOnlineDictationHomeWork dictationHomeWorkDb = query(dictationHomeWork.getHomeWorkId(), dictationHomeWork.getQuestionItemId());
        if (dictationHomeWorkDb != null) {
            dictationHomeWork.setId(dictationHomeWorkDb.getId());
            update(dictationHomeWork);
        } else {
            insert(dictationHomeWork);
        }

    }

    /**
     * The match requires homework id, question item id and user all to be equal. unique() returns
     * null when no row matches and throws when more than one row does.
     */
    public ChineseOnlineDictationHomeWork query(String homeWorkId, String questionItemId) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChineseOnlineDictationHomeWork> builder = mChineseOnlineDictaionWorkDao.queryBuilder();
        return builder.where(
                builder.and(
                        ChineseOnlineDictationHomeWorkDao.Properties.HomeWorkId.eq(homeWorkId),
                        ChineseOnlineDictationHomeWorkDao.Properties.QuestionItemId.eq(questionItemId),
                        ChineseOnlineDictationHomeWorkDao.Properties.UserId.eq(userId)
                )
        ).build().unique();
    }

    /**
     * When no user is logged in, the result is null, not an empty list.
     */
    public List<ChineseOnlineDictationHomeWork> query(String homeWorkId) {
        String userId = getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChineseOnlineDictationHomeWork> builder = mChineseOnlineDictaionWorkDao.queryBuilder();
        return builder.where(
                builder.and(
                        ChineseOnlineDictationHomeWorkDao.Properties.HomeWorkId.eq(homeWorkId),
                        ChineseOnlineDictationHomeWorkDao.Properties.UserId.eq(userId)
                )

        ).build().list();
    }

    public void clear() {
        mChineseOnlineDictaionWorkDao.deleteAll();
    }


    public void delete(ChineseOnlineDictationHomeWork dictationHomeWork) {
        mChineseOnlineDictaionWorkDao.delete(dictationHomeWork);
    }

    /**
     * Only rows owned by the current user are removed, and deleteInTx removes them in one
     * transaction.
     */
    public void deleteHomeWork(String homeWorkId) {
        List<ChineseOnlineDictationHomeWork> chineseOnlineDictationHomeWorks = query(homeWorkId);
        mChineseOnlineDictaionWorkDao.deleteInTx(chineseOnlineDictationHomeWorks);
    }

    /**
     * Returns null when nobody is logged in; callers check the result with TextUtils.isEmpty,
     * which treats null and empty the same.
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
