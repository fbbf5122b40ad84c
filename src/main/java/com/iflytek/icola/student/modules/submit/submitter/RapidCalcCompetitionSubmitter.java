/*
 * Submits a rapid-calculation competition homework record from the local table with no file
 * upload: getUploadFiles queues nothing, and the body is built directly from the stored answers.
 * dealData flattens the big questions into one list of small questions, each tagged with its
 * parent's id and title, and combineJson turns that list into the "times"/"ques" JSON. The outcome
 * handlers keep the row's status in the table, post type 2 update events, and clear the record's
 * cached competition content once the work counts as submitted or its file is gone. A
 * duplicate-commit error from the server is treated as a success, using the right rate the server
 * returns.
 */
package com.iflytek.icola.student.modules.submit.submitter;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcCompetitionHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcCompetitionHomeWorkManager;
import com.iflytek.icola.module_user_student.model.AnswerModel;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionHomeWorkContent;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCallback;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCommand;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 速算比赛作业提交
 */
public final class RapidCalcCompetitionSubmitter extends HomeworkSubmitter<RapidCalcCompetitionHomeWorkInfo> {
    /**
     * Static, so every instance shares it until resetRetryFailedHomeworkIdSet is called.
     * onSubmitFailed fills it under command 2, and getHomework passes it to the table lookup.
     */
    private static Set<String> sRetryFailedHomeworkIdSet = new HashSet<>();

    public static void resetRetryFailedHomeworkIdSet() {
        sRetryFailedHomeworkIdSet.clear();
    }

    public RapidCalcCompetitionSubmitter(@HomeworkSubmitCommand.CommandType int command, HomeworkSubmitCallback callback) {
        super(command, callback);
    }

    @Override
    protected String getUserIdByHomework(RapidCalcCompetitionHomeWorkInfo homework) {
        return homework.getUserId();
    }

    @Override
    protected int getSubmitType(RapidCalcCompetitionHomeWorkInfo homework) {
        // The submit type also chooses the disk-cache key in clearRapidCalcCompetitionWorkCache.
        return homework.getSubmitType();
    }

    @Override
    protected RapidCalcCompetitionHomeWorkInfo getHomework(@HomeworkSubmitCommand.CommandType int command) {
        // The second flag is true only for command 2, and the retry-failed set is passed along
        // with it.
        return RapidCalcCompetitionHomeWorkManager.getInstance(mContext)
                .getNeedCommitEntity(true, command == 2, sRetryFailedHomeworkIdSet);
    }

    @Override
    protected String getHomeworkID(RapidCalcCompetitionHomeWorkInfo homework) {
        return homework.getHomeWorkId();
    }

    @Override
    protected String getSubmitJsonStr(RapidCalcCompetitionHomeWorkInfo homework) {
        return combineJson(homework);
    }

    @Override
    protected void onSubmitStarted(RapidCalcCompetitionHomeWorkInfo homework) {
        // A record already marked as committing is left as it is, so a repeated start neither
        // writes the table nor posts another event.
        if (homework.getHomeworkStatus() == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_ING) {
            return;
        }
        homework.setHomeworkStatus(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_ING);
        RapidCalcCompetitionHomeWorkManager.getInstance(mContext).update(homework);

        EventBus.getDefault().post(new UpdateHomeworkEvent<>(2, homework));
    }

    @Override
    protected void onSubmitSuccess(RapidCalcCompetitionHomeWorkInfo homework, SubmitWorkResponse.DataBean data) {
        if (data != null) {
            // The stored score is the right rate from the response, or 0.0 when the response has
            // no data.
            homework.setScore(data.getRightRate());
        } else {
            homework.setScore(0.0);
        }
        homework.setHomeworkStatus(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
        RapidCalcCompetitionHomeWorkManager.getInstance(mContext).update(homework);

        EventBus.getDefault().post(new UpdateHomeworkEvent<>(2, homework));

        // The cache is cleared only after the success state has been saved and announced.
        clearRapidCalcCompetitionWorkCache(homework);
    }

    @Override
    protected void onSubmitFailed(RapidCalcCompetitionHomeWorkInfo homework, Throwable ex) {
        // On a missing file the cache is cleared and the row is deleted rather than marked failed.
        // The event still goes out so listeners see the change.
        if (ex instanceof FileNotFoundException) {
            clearRapidCalcCompetitionWorkCache(homework);
            RapidCalcCompetitionHomeWorkManager.getInstance(mContext).delete(homework);

            EventBus.getDefault().post(new UpdateHomeworkEvent<>(2, homework));
            return;
        }
        if (ex instanceof ApiException) {
            ApiException apiException = (ApiException) ex;
            if (apiException.getCode() == DuplicateCommitHomeworkErrorResponse.ERROR_CODE) { // 已经提交过作业
                ToastHelper.showCommonToast(mContext, apiException.getDisplayMessage());
                // The toast shows the server's display message first. The server's raw response is
                // then read from the exception's cause and parsed with Gson to recover the right
                // rate from the earlier submission.
                ServerException serverException = (ServerException) apiException.getCause();
                String response = serverException.getResponse();
                DuplicateCommitHomeworkErrorResponse duplicateCommitHomeworkErrorResponse = new Gson().fromJson(response, DuplicateCommitHomeworkErrorResponse.class);
                homework.setScore(duplicateCommitHomeworkErrorResponse.getData().getRightRate());
                // From here the record follows the same path as a normal success: it is saved,
                // announced, and its cache cleared.
                homework.setHomeworkStatus(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
                RapidCalcCompetitionHomeWorkManager.getInstance(mContext).update(homework);

                EventBus.getDefault().post(new UpdateHomeworkEvent<>(2, homework));
                clearRapidCalcCompetitionWorkCache(homework);
                return;
            }
        }
        // Any other failure, including an ApiException with a different code, marks the row as
        // failed. Only command 2 adds its id to the retry set.
        homework.setHomeworkStatus(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
        if (mCommand == 2) {
            sRetryFailedHomeworkIdSet.add(homework.getHomeWorkId());
        }
        RapidCalcCompetitionHomeWorkManager.getInstance(mContext).update(homework);

        EventBus.getDefault().post(new UpdateHomeworkEvent<>(2, homework));
    }

    /**
     * The success, duplicate-commit and missing-file paths all use this method, so each clears the
     * same cache entry for the record. For example, homework id "a1" with user id "u9" and submit
     * type 2 gives the key "a1u9".
     */
    private void clearRapidCalcCompetitionWorkCache(RapidCalcCompetitionHomeWorkInfo homework) {
        if (homework.getSubmitType() == 2) { // 此类型的缓存以作业id加用户id为键
            DiskCacheManager.getInstance().clearDiskCache(RapidCalcCompetitionWorkResponse.class,
                    homework.getHomeWorkId() + homework.getUserId());
        } else {
            DiskCacheManager.getInstance().clearDiskCache(RapidCalcCompetitionWorkResponse.class,
                    homework.getHomeWorkId());
        }
    }

    /**
     * Builds {"times": cost time, "ques": [...]} with one entry per flattened small question,
     * holding its id, its overall correctness and its answers. A JSONException is only printed, so
     * the returned string then holds whatever was put before the failure. With no questions,
     * "ques" is an empty array.
     */
    private String combineJson(RapidCalcCompetitionHomeWorkInfo rapidCalcCompetitionHomeWorkInfo) {
        RapidCalcCompetitionHomeWorkContent homeworkContent = rapidCalcCompetitionHomeWorkInfo.getHomeworkContent();
        List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean> dataContentBeans = dealData(homeworkContent);
        int allQuesCount = dataContentBeans.size(); // 题目数量

        JSONObject jsonObject = new JSONObject();
        JSONArray quesArray = new JSONArray();

        try {
            jsonObject.put("times", homeworkContent.getCostTime());
            for (int i = 0; i < allQuesCount; i++) {
                JSONObject quesJson = new JSONObject();
                RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = dataContentBeans.get(i);
                quesJson.put("id", quesBean.getId());
                quesJson.put("isRight", quesBean.isCorrect());

                // "answer" wraps the group array in one extra array. For example, answer groups
                // with 1 and 2 models give [[[a],[b,c]]].
                JSONArray answerArray = new JSONArray();
                List<List<AnswerModel>> listAnswers = quesBean.getArrayList();
                int listAnswersSize = listAnswers.size();
                JSONArray answerKernelArray = new JSONArray();
                // Each inner list is one answer group. Each model contributes its type, its
                // content as "value", and its own correctness.
                for (int j = 0; j < listAnswersSize; j++) {
                    JSONArray innerAnswerArray = new JSONArray();
                    List<AnswerModel> listAnswer = listAnswers.get(j);
                    int answerSize = listAnswer.size();
                    for (int k = 0; k < answerSize; k++) {
                        AnswerModel answerModel = listAnswer.get(k);
                        JSONObject answerJsonObj = new JSONObject();
                        answerJsonObj.put("type", answerModel.getType());
                        answerJsonObj.put("value", answerModel.getContent());
                        answerJsonObj.put("isRight", answerModel.isCorrect());
                        innerAnswerArray.put(answerJsonObj);
                    }
                    answerKernelArray.put(innerAnswerArray);
                }

                answerArray.put(answerKernelArray);
                quesJson.put("answer", answerArray);

                quesArray.put(quesJson);
            }
            jsonObject.put("ques", quesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Flattens the big questions, in order, into one list of small questions, writing each
     * parent's id and title onto its small questions in place. Null data or an empty question list
     * returns an empty list.
     */
    private List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean> dealData(RapidCalcCompetitionHomeWorkContent homeworkContent) {
        List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean> dataContentBeans = new ArrayList<>();
        RapidCalcCompetitionWorkResponse.DataBean data = homeworkContent.getResponse().getData();
        if (data == null) {
            return dataContentBeans;
        }
        List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX> listQues = data.getQues();
        if (CollectionUtil.isEmpty(listQues)) {
            return dataContentBeans;
        }
        // 对数据进行预处理
        int size1 = listQues.size();
        for (int i = 0; i < size1; i++) {
            RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX quesBeanX = listQues.get(i);

            int bigQuesId = quesBeanX.getId();
            String bigQuesTitle = quesBeanX.getTitle();
            List<RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeans = quesBeanX.getQues();
            // An empty small-question list shows a toast and stops the loop, so later big
            // questions are dropped. For example, counts of 3, 0 and 2 yield 3 questions.
            if (CollectionUtil.isEmpty(quesBeans)) {
                // 服务器返回数据异常
                ToastHelper.showCommonToast(mContext, mContext.getResources().getString(R.string.student_comment_alert_data_invalid));
                break;
            }
            int size2 = quesBeans.size();
            for (int j = 0; j < size2; j++) {
                RapidCalcCompetitionWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesBeans.get(j);
                quesBean.setBigId(bigQuesId);
                quesBean.setBigTitle(bigQuesTitle);
            }
            dataContentBeans.addAll(quesBeans);
        }

        return dataContentBeans;
    }

    @Override
    protected List<String> getUploadFiles(RapidCalcCompetitionHomeWorkInfo rapidCalcCompetitionHomeWorkInfo) {
        // 没有需要上传的文件，所以返回null
        return null;
    }

    @Override
    protected boolean saveUploadUrl(RapidCalcCompetitionHomeWorkInfo rapidCalcCompetitionHomeWorkInfo, List<String> list) {
        // Always reports false. For this type, getUploadFiles queues nothing to match against.
        return false;
    }
}
