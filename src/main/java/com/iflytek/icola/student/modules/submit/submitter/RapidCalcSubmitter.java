/*
 * Saves a rapid-calculation practice as a stored homework record and then sends it through the
 * base submitter's overridden methods. A static entry point builds the record from the page photos
 * in a Bundle, stores it and starts the submit service. The submitter then loads a record by
 * command, uploads each page photo that has no URL yet, writes the returned URLs back in the same
 * order and builds a JSON array with one object per page. Status changes are stored through the
 * table manager and posted on EventBus. getUploadFiles must run before saveUploadUrl on the same
 * instance, because the count it records guards the URL write-back.
 */
package com.iflytek.icola.student.modules.submit.submitter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_math.modules.auto_assess.model.MathPicModel;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcHomework;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcHomeworkManager;
import com.iflytek.icola.module_user_student.model.HomeworkConstants;
import com.iflytek.icola.module_user_student.model.RapidCalcAnswer;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.MathHomeworkCache;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCallback;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCommand;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 口算练习作业提交
 */

public final class RapidCalcSubmitter extends HomeworkSubmitter<RapidCalcHomework> {
    private static final String TAG = "RapidCalcSubmitter";
    /**
     * Static, so it is shared by every instance and kept until resetRetryFailedHomeworkIdSet
     * clears it; onSubmitFailed adds to it only under command 2, and getHomework passes it to the
     * manager only for command 2.
     */
    private static Set<String> sRetryFailedHomeworkIdSet = new HashSet<>();
    /**
     * Number of answers queued by the latest getUploadFiles call; saveUploadUrl accepts only a URL
     * list of exactly this size and then sets it back to 0.
     */
    private int mUploadFileCount;

    public static void resetRetryFailedHomeworkIdSet() {
        sRetryFailedHomeworkIdSet.clear();
    }

    /**
     * Does nothing if context, bundle, "homework_id" or the "math_pics" list is missing or empty.
     * Each picture becomes one answer, kept in list order, and the record is stamped with the
     * current user and time. The record is stored before the event is posted and the service is
     * started.
     */
    public static void submitHomework(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }

        String homeworkId = bundle.getString("homework_id");
        List<MathPicModel> mathPicModelList = bundle.getParcelableArrayList("math_pics");

        if (homeworkId == null || CollectionUtil.isEmpty(mathPicModelList)) {
            return;
        }

        List<RapidCalcAnswer> answerList = new ArrayList<>();
        for (MathPicModel mathPicModel : mathPicModelList) {
            answerList.add(new RapidCalcAnswer(mathPicModel.getPicPath(), mathPicModel.getJsonStr(), mathPicModel.getCorrectCount(), mathPicModel.getTotalCount(), mathPicModel.getLogId(), mathPicModel.getOriJson()));
        }
        RapidCalcHomework homework = new RapidCalcHomework(homeworkId, getUserId(), System.currentTimeMillis(), answerList);

        RapidCalcHomeworkManager.getInstance(context).insertOrUpdate(homework);
        EventBus.getDefault().post(new UpdateHomeworkEvent<RapidCalcHomework>(1, homework));

        HomeworkSubmitService.start(context, 101, 1);
    }

    public RapidCalcSubmitter(@HomeworkSubmitCommand.CommandType int command, HomeworkSubmitCallback callback) {
        super(command, callback);
    }

    @Override
    protected String getUserIdByHomework(RapidCalcHomework homework) {
        return homework.getUserId();
    }

    @Override
    protected RapidCalcHomework getHomework(@HomeworkSubmitCommand.CommandType int command) {
        RapidCalcHomeworkManager homeworkManager = RapidCalcHomeworkManager.getInstance(mContext);
        // Command 1 takes the latest waiting record, command 2 takes the latest failed record
        // using the retry set, and any other command gets null.
        if (command == 1) {
            return homeworkManager.getLatestWaitingSubmitHomework();
        } else if (command == 2) {
            return homeworkManager.getLatestSubmitFailedHomework(sRetryFailedHomeworkIdSet);
        } else {
            return null;
        }
    }

    @Override
    protected String getHomeworkID(RapidCalcHomework homework) {
        return homework.getHomeworkId();
    }

    @Override
    protected List<String> getUploadFiles(RapidCalcHomework homework) {
        List<RapidCalcAnswer> rapidCalcAnswerList = homework.getHomeworkDetail();
        if (CollectionUtil.isEmpty(rapidCalcAnswerList)) {
            return null;
        }

        // Only answers with an empty URL and a non-empty local path are queued, so a retry uploads
        // only pages not yet sent. Example: three answers where the second already has a URL gives
        // the first and third paths and a count of 2. An empty answer list returns null and leaves
        // the count unchanged.
        List<String> uploadFiles = new ArrayList<>();
        mUploadFileCount = 0;
        for (RapidCalcAnswer rapidCalcAnswer : rapidCalcAnswerList) {
            if (TextUtils.isEmpty(rapidCalcAnswer.getUrl()) && !TextUtils.isEmpty(rapidCalcAnswer.getPicPath())) {
                uploadFiles.add(rapidCalcAnswer.getPicPath());
                mUploadFileCount++;
            }
        }

        return uploadFiles;
    }

    @Override
    protected boolean saveUploadUrl(RapidCalcHomework homework, List<String> uploadedUrl) {

        if (uploadedUrl == null || uploadedUrl.size() != mUploadFileCount) {
            return false;
        }

        List<RapidCalcAnswer> rapidCalcAnswerList = homework.getHomeworkDetail();
        // URLs are matched by position using the same filter as getUploadFiles, so the uploaded
        // list must keep the order of the returned paths. In the example above, URL 0 goes to the
        // first answer and URL 1 to the third.
        int i = 0;
        for (RapidCalcAnswer rapidCalcAnswer : rapidCalcAnswerList) {
            if (TextUtils.isEmpty(rapidCalcAnswer.getUrl()) && !TextUtils.isEmpty(rapidCalcAnswer.getPicPath())) {
                rapidCalcAnswer.setUrl(uploadedUrl.get(i++));
            }
        }

        mUploadFileCount = 0;

        return true;
    }

    @Override
    protected String getSubmitJsonStr(RapidCalcHomework homework) {
        JSONArray jsonArray = new JSONArray();
        List<RapidCalcAnswer> rapidCalcAnswerList = homework.getHomeworkDetail();

        // Both an empty answer list and any JSON error below give "", so one bad page drops the
        // whole body.
        if (CollectionUtil.isEmpty(rapidCalcAnswerList)) {
            return "";
        }

        try {
            int i = 0;
            for (RapidCalcAnswer rapidCalcAnswer : rapidCalcAnswerList) {
                JSONObject jsonObject;
                String jsonStr = rapidCalcAnswer.getJsonStr();
                // A page with no recognition JSON still gets an entry, with empty logid and
                // rectjson, type 0 and an empty ques array.
                if (TextUtils.isEmpty(jsonStr)) {
                    jsonObject = new JSONObject();
                    jsonObject.put("logid", "");
                    jsonObject.put("rectjson", "");
                    // i += 1 both advances the counter and writes the 1-based sort value, and
                    // put(i - 1) stores at the 0-based index, so array position always equals sort
                    // minus 1.
                    jsonObject.put("sort", i += 1);
                    jsonObject.put("type", 0);
                    jsonObject.put("sourceUrl", rapidCalcAnswer.getUrl());
                    jsonObject.put("ques", new JSONArray());
                    jsonObject.put("isfeedback", false);
                    jsonArray.put(i - 1, jsonObject);
                } else {
                    JSONObject answerJson = new JSONObject(jsonStr);
                    jsonObject = new JSONObject();
                    jsonObject.put("logid", rapidCalcAnswer.getLogId());
                    jsonObject.put("rectjson", rapidCalcAnswer.getOriJson());
                    jsonObject.put("sort", i += 1);
                    jsonObject.put("type", answerJson.getInt("type"));
                    jsonObject.put("sourceUrl", rapidCalcAnswer.getUrl());
                    JSONArray quesArray = answerJson.getJSONArray("ques");

                    if (quesArray !=null){
                        // The rename from "evaluateInfo" to "evaluate" is a plain text replace
                        // over the whole serialized array, so it also changes any matching text
                        // inside values.
                        String newString = quesArray.toString().replaceAll("evaluateInfo","evaluate");
                        jsonObject.put("ques",new JSONArray(newString));
                    }else {
                        jsonObject.put("ques",new JSONArray());
                    }
                    jsonObject.put("isfeedback", false);  //老师是否标过批
                    jsonArray.put(i - 1, jsonObject);
                }
            }
        } catch (Exception e) {
            MyLogUtil.e(TAG, "Json error", e);
            return "";
        }

        return jsonArray.toString();
    }

    @Override
    protected void onSubmitStarted(RapidCalcHomework homework) {
        // If the record is already marked submitting, it is neither stored again nor announced
        // again.
        if (homework.getSubmitStatus() == HomeworkConstants.HOMEWORK_SUBMITTING) {
            return;
        }

        homework.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMITTING);
        RapidCalcHomeworkManager.getInstance(mContext).update(homework);
        EventBus.getDefault().post(new UpdateHomeworkEvent<RapidCalcHomework>(1, homework));
    }

    @Override
    protected void onSubmitSuccess(RapidCalcHomework homework, SubmitWorkResponse.DataBean dataBean) {
        // A missing response body records a correct rate of 0.0.
        if (dataBean != null) {
            homework.setCorrectRate(dataBean.getRightRate());
        } else {
            homework.setCorrectRate(0.0);
        }
        homework.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMITTED);
        // The event carries the submitted status and rate, and only then are the cached practice
        // data and the stored record deleted.
        EventBus.getDefault().post(new UpdateHomeworkEvent<RapidCalcHomework>(1, homework));
        
        // 清除缓存
        DiskCacheManager.getInstance().clearDiskCache(MathHomeworkCache.class, homework.getHomeworkId());
        RapidCalcHomeworkManager.getInstance(mContext).delete(homework);
    }

    @Override
    protected void onSubmitFailed(RapidCalcHomework homework, Throwable throwable) {
        RapidCalcHomeworkManager homeworkManager = RapidCalcHomeworkManager.getInstance(mContext);
        // A FileNotFoundException drops the record and its cache instead of keeping it for retry.
        if (throwable instanceof FileNotFoundException) {
            DiskCacheManager.getInstance().clearDiskCache(MathHomeworkCache.class, homework.getHomeworkId());
            homeworkManager.delete(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<RapidCalcHomework>(1, homework));
        } else {
            // Any other failure keeps the record marked failed. Under command 2 its ID also joins
            // the retry set that getHomework passes to the manager.
            homework.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMIT_FAILED);
            if (mCommand == 2) {
                sRetryFailedHomeworkIdSet.add(homework.getHomeworkId());
            }
            homeworkManager.update(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<RapidCalcHomework>(1, homework));
        }
    }
}
