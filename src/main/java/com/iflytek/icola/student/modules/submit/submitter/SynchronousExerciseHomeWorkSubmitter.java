/*
 * Submits synchronous-exercise homework through the base submitter's overridden methods, with no
 * file upload. The record comes from the table manager, which is told whether the command is 2 and
 * is given the shared set of failed retry IDs; combineJson builds the answer body from the server
 * response stored with the record. Start, success and each failure path set the record's status,
 * store it and post an EventBus event. A normal success and a duplicate-submit error both mark the
 * record successful and clear the cached exercise response, while a FileNotFoundException deletes
 * the record. The static retry set is kept across instances until resetRetryFailedHomeworkIdSet is
 * called.
 */
package com.iflytek.icola.student.modules.submit.submitter;

import com.google.gson.Gson;
import com.iflytek.icola.h5hw.data.bean.Answer;
import com.iflytek.icola.h5hw.data.bean.ProvideAnswer;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.SynchronousExerciseDoWorkSubmitInfo;
import com.iflytek.icola.module_user_student.db.table_manager.SynchronousExerciseDoWorkSubmitManager;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.module_user_student.model.SynchronousDoWorkResponse;
import com.iflytek.icola.module_user_student.model.SynchronousExerciseDoWorkSubmitModel;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.bean.QueAnswer;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCallback;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCommand;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitter;

import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步练习作业提交
 */

public final class SynchronousExerciseHomeWorkSubmitter extends HomeworkSubmitter<SynchronousExerciseDoWorkSubmitInfo> {
    /**
     * Created on first use in combineJson and reused to parse each question's stored answer.
     */
    private Gson mMyAnswerGson;
    /**
     * IDs of homework that failed under command 2; every getHomework call passes it to the
     * manager.
     */
    private static Set<String> sRetryFailedHomeworkIdSet = new HashSet<>();

    public static void resetRetryFailedHomeworkIdSet() {
        sRetryFailedHomeworkIdSet.clear();
    }

    public SynchronousExerciseHomeWorkSubmitter(@HomeworkSubmitCommand.CommandType int command, HomeworkSubmitCallback callback) {
        super(command, callback);
    }

    @Override
    protected String getUserIdByHomework(SynchronousExerciseDoWorkSubmitInfo homework) {
        return homework.getUserId();
    }

    @Override
    protected int getSubmitType(SynchronousExerciseDoWorkSubmitInfo homework) {
        return homework.getSubmitType();
    }

    @Override
    protected SynchronousExerciseDoWorkSubmitInfo getHomework(@HomeworkSubmitCommand.CommandType int command) {
        // The first flag is always true, and the second is true only for command 2.
        return SynchronousExerciseDoWorkSubmitManager.getInstance(mContext).getNeedCommitEntity(true, command == 2, sRetryFailedHomeworkIdSet);
    }

    @Override
    protected String getHomeworkID(SynchronousExerciseDoWorkSubmitInfo homework) {
        return homework.getHomeWorkId();
    }

    @Override
    protected List<String> getUploadFiles(SynchronousExerciseDoWorkSubmitInfo homework) {
        // Nothing is uploaded: no file list is given and saveUploadUrl always reports false.
        return null;
    }

    @Override
    protected boolean saveUploadUrl(SynchronousExerciseDoWorkSubmitInfo homework, List<String> uploadedUrl) {
        return false;
    }

    @Override
    protected String getSubmitJsonStr(SynchronousExerciseDoWorkSubmitInfo homework) {
        return combineJson(homework);
    }

    @Override
    protected void onSubmitStarted(SynchronousExerciseDoWorkSubmitInfo homework) {
        // An already-submitting record is neither stored again nor announced again.
        if (homework.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_ING) {
            return;
        }

        homework.setHomeworkStatus(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_ING);
        SynchronousExerciseDoWorkSubmitManager.getInstance(mContext).update(homework);
        EventBus.getDefault().post(new UpdateHomeworkEvent<SynchronousExerciseDoWorkSubmitInfo>(5, homework));
    }

    @Override
    protected void onSubmitSuccess(SynchronousExerciseDoWorkSubmitInfo homework, SubmitWorkResponse.DataBean dataBean) {
        // A missing response body records a right rate of 0.0.
        if (dataBean != null) {
            homework.setRightRate(dataBean.getRightRate());
        } else {
            homework.setRightRate(0.0);
        }
        homework.setHomeworkStatus(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
        // The record is kept with success status rather than deleted, and it is stored before the
        // event is posted and the cache is cleared.
        SynchronousExerciseDoWorkSubmitManager.getInstance(mContext).update(homework);
        EventBus.getDefault().post(new UpdateHomeworkEvent<SynchronousExerciseDoWorkSubmitInfo>(5, homework));
        clearSynchronousExerciseWorkCache(homework);
    }

    @Override
    protected void onSubmitFailed(SynchronousExerciseDoWorkSubmitInfo homework, Throwable throwable) {
        // A FileNotFoundException removes the cache and the record, and still posts an event so
        // listeners see it go.
        if (throwable instanceof FileNotFoundException) {
            clearSynchronousExerciseWorkCache(homework);
            SynchronousExerciseDoWorkSubmitManager.getInstance(mContext).delete(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<SynchronousExerciseDoWorkSubmitInfo>(5, homework));
        } else if (throwable instanceof ApiException && ((ApiException) throwable).getCode() == DuplicateCommitHomeworkErrorResponse.ERROR_CODE) {

            // 之前已经提交 treat ok
            ApiException apiException = (ApiException) throwable;
            ToastHelper.showCommonToast(mContext, apiException.getDisplayMessage());

            String responseJson = ((ServerException) apiException.getCause()).getResponse();
            DuplicateCommitHomeworkErrorResponse.DataBean dataBean = new Gson().fromJson(responseJson, DuplicateCommitHomeworkErrorResponse.class).getData();
            homework.setRightRate(dataBean == null ? 0.0 : dataBean.getRightRate());
            homework.setHomeworkStatus(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
            SynchronousExerciseDoWorkSubmitManager.getInstance(mContext).update(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<SynchronousExerciseDoWorkSubmitInfo>(5, homework));
            clearSynchronousExerciseWorkCache(homework);
        } else {
            // Any other error marks the record failed, and under command 2 its ID joins the retry
            // set.
            homework.setHomeworkStatus(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL);

            if (mCommand == 2) {
                sRetryFailedHomeworkIdSet.add(homework.getHomeWorkId());
            }

            SynchronousExerciseDoWorkSubmitManager.getInstance(mContext).update(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<SynchronousExerciseDoWorkSubmitInfo>(5, homework));
        }
    }

    private void clearSynchronousExerciseWorkCache(SynchronousExerciseDoWorkSubmitInfo homework) {
        // Submit type 2 caches under the homework ID joined to the user ID, so "hw1" and "u9" give
        // "hw1u9"; every other type uses the homework ID alone. The key must match the one used
        // when the response was cached, or the old entry stays.
        if (homework.getSubmitType() == 2) {
            DiskCacheManager.getInstance().clearDiskCache(SynchronousDoWorkResponse.class, homework.getHomeWorkId() + homework.getUserId());
        } else {
            DiskCacheManager.getInstance().clearDiskCache(SynchronousDoWorkResponse.class, homework.getHomeWorkId());
        }
    }

    /**
     * Builds {"times": costTime, "ques": [{"id": ..., "answer": [{"type": ..., "value": ...}, ...]},
     * ...]}. A null response or data gives "{}", and an exception while building gives "".
     */
    private String combineJson(SynchronousExerciseDoWorkSubmitInfo homework) {
        String myanswerJson = "";

        if (mMyAnswerGson == null) {
            mMyAnswerGson = new Gson();
        }
        SynchronousExerciseDoWorkSubmitModel model = homework.getHomeworkContent();
        int costTime = model.getCostTime();
        SynchronousDoWorkResponse workResponse = model.getResponse();
        if (workResponse == null) {
            return new JSONObject().toString();
        }
        SynchronousDoWorkResponse.DataBean dataBean = workResponse.getData();
        if (dataBean == null) {
            return new JSONObject().toString();
        }
        List<SynchronousDoWorkResponse.DataBean.QuesBean> quesBeans = dataBean.getQues();
        // Questions are written in the order of the stored response.
        int size = quesBeans.size();
        try {
            JSONObject finalAnswerJsonObj = new JSONObject();
            finalAnswerJsonObj.put("times", costTime);
            JSONArray quesArray = new JSONArray();

            for (int i = 0; i < size; i++) {
                SynchronousDoWorkResponse.DataBean.QuesBean quesBean = quesBeans.get(i);
                JSONObject quesObj = new JSONObject();
                quesObj.put("id", quesBean.getQueId());
                String queType = quesBean.getQueType();
                String myAnswer = quesBean.getMyAnswer();
                // Gson returns null for a null or empty answer string, which sends the question to
                // the placeholder branch below.
                QueAnswer queAnswer = mMyAnswerGson.fromJson(myAnswer, QueAnswer.class);
                if (queAnswer != null) {
                    List<ProvideAnswer> provideAnswers = queAnswer.provideAnswer;
                    int provideSize = provideAnswers.size();
                    JSONArray answerArray = new JSONArray();
                    // One entry per answer of each provided answer, carrying the question type and
                    // the student's answer as "value".
                    for (int j = 0; j < provideSize; j++) {
                        ProvideAnswer provideAnswer = provideAnswers.get(j);
                        // Example: a question with two provided answers holding one and two
                        // entries yields three answer objects, each with the same question type.
                        for (Answer answer : provideAnswer.answer) {
                            JSONObject answerObj = new JSONObject();
                            answerObj.put("type", queType);
                            answerObj.put("value", answer.stuAnswer);
                            answerArray.put(answerObj);
                        }
                    }
                    quesObj.put("answer", answerArray);
                    quesArray.put(quesObj);
                } else {
                    // An unanswered question still gets one answer object with the question type
                    // and an empty value, so every question in the response appears in the body.
                    JSONArray answerArray = new JSONArray();
                    JSONObject answerObj = new JSONObject();
                    answerObj.put("type", queType);
                    answerObj.put("value", "");
                    answerArray.put(answerObj);
                    quesObj.put("answer", answerArray);
                    quesArray.put(quesObj);
                }
            }
            finalAnswerJsonObj.put("ques", quesArray);
            myanswerJson = finalAnswerJsonObj.toString();
        } catch (Exception e) {
            // On an exception the partly built object is discarded and the initial empty string is
            // returned; the error is logged only at debug level.
            MyLogUtil.d("SynchronousExerciseHomeWorkSubmitter===" + e.getMessage());
        }

        return myanswerJson;
    }
}
