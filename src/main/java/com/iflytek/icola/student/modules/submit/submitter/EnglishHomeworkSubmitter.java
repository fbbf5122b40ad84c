/*
 * Submits an English spoken homework record: it takes the next record that needs submitting from
 * the local table, gathers each local recording path for upload, maps the uploaded URLs back to
 * their questions, builds the submission JSON, and keeps the record's status current in the table
 * and on the event bus. The steps share state through instance fields. getUploadFiles fills
 * mUploadFiles and mMapCardUrls, saveUploadUrl reads them to fill mMapOnLineCardUrls, and
 * combineJsonStr reads that last map, so on one instance these calls must run in that order.
 * Questions of type "20101" give one recording per small question, and every other question gives
 * one recording per content line of its first small question.
 */
package com.iflytek.icola.student.modules.submit.submitter;

import android.text.TextUtils;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishPreViewHomeWorkManager;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCallback;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCommand;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 口语作业提交
 */
public class EnglishHomeworkSubmitter extends HomeworkSubmitter<EnglishClassPreviewHomeworkInfo> {
    private static final String TAG = "EnglishHomeworkSubmitter";
    /**
     * Shared group that collects every question not of type "20101". combineJsonStr resets it at
     * the start of each call, so one homework's entries never carry into the next.
     */
    private JSONObject mQuesJson;
    /**
     * Item array inside mQuesJson. It holds one "read" entry per non-"20101" question, in question
     * order.
     */
    private JSONArray mSmallQuesArray;
    /**
     * Flat list of local audio paths in question order, returned to the uploader. The returned URL
     * list must match it in both length and order.
     */
    private List<String> mUploadFiles = new ArrayList<>();

    /**
     * Maps a question index to that question's local paths, in the same order they appear in
     * mUploadFiles. The list sizes decide how saveUploadUrl cuts up the returned URLs.
     */
    private Map<Integer, List<String>> mMapCardUrls = new HashMap<>();

    /**
     * Maps a question index to that question's uploaded URLs. saveUploadUrl fills it, and
     * combineJsonStr reads it by the same index.
     */
    private Map<Integer, List<String>> mMapOnLineCardUrls = new HashMap<>();


    /**
     * Static, so every instance of this submitter shares it, and it lasts until
     * resetRetryFailedHomeworkIdSet is called. Ids are added only after a failure under command 2,
     * and the whole set goes to the table lookup in getHomework.
     */
    private static Set<String> sRetryFailedHomeworkIdSet = new HashSet<>();

    public static void resetRetryFailedHomeworkIdSet() {
        sRetryFailedHomeworkIdSet.clear();
    }

    public EnglishHomeworkSubmitter(@HomeworkSubmitCommand.CommandType int command, HomeworkSubmitCallback callback) {
        super(command, callback);
    }

    @Override
    protected String getUserIdByHomework(EnglishClassPreviewHomeworkInfo homework) {
        return homework.getUserId();
    }

    @Override
    protected EnglishClassPreviewHomeworkInfo getHomework(@HomeworkSubmitCommand.CommandType  int command) {
        // The second flag is true only for command 2, and the retry-failed set is passed along
        // with it.
        return EnglishPreViewHomeWorkManager.getInstance(mContext)
                .getNeedCommitEntity(true, command == 2, sRetryFailedHomeworkIdSet);
    }

    @Override
    protected String getHomeworkID(EnglishClassPreviewHomeworkInfo homework) {
        return homework.getHomeWorkId();
    }

    @Override
    protected List<String> getUploadFiles(EnglishClassPreviewHomeworkInfo homework) {
        // Both are cleared first, so a reused instance does not append to the previous homework's
        // paths.
        mUploadFiles.clear();
        mMapCardUrls.clear();
        List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> listQues = homework.getHomeworkContent().getResponse().getData().getQues();
        int listQuesSize = listQues.size();
        for (int i = 0; i < listQuesSize; i++) {
            EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = listQues.get(i);
            // For type "20101", each small question adds its own local audio path.
            if (TextUtils.equals(quesBeanX.getQtype(), "20101")) {
                List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
                int size = ques.size();
                List<String> listURLLocal1 = new ArrayList<>();
                for (int j = 0; j < size; j++) {
                    EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                    //发音正确的音频文件路径
                    String accuracyUrl = quesBean.getLocalAudioUrl();
                    listURLLocal1.add(accuracyUrl);
                    // The same list object is stored again on each pass, so the entry holds every
                    // path once the loop ends. A type "20101" question with no small questions
                    // gets no entry.
                    mMapCardUrls.put(i, listURLLocal1);
                    mUploadFiles.add(accuracyUrl);
                }
            } else {
                List<String> listURLLocal = new ArrayList<>();
                // Other types read only the first small question and take the sentence audio path
                // of each of its content lines.
                List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> listContent =
                        quesBeanX.getQues().get(0).getSource().getContent();
                int size = listContent.size();
                for (int j = 0; j < size; j++) {
                    EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = listContent.get(j);
                    String url = contentBean.getLocalSenAudioUrl();
                    listURLLocal.add(url);
                    mUploadFiles.add(url);
                }
                mMapCardUrls.put(i, listURLLocal);
            }

        }
        return mUploadFiles;
    }

    @Override
    protected boolean saveUploadUrl(EnglishClassPreviewHomeworkInfo homework, List<String> urlList) {
        // A null result counts as zero URLs, so it passes only when nothing was queued for upload.
        int urlSize = urlList == null ? 0 : urlList.size();
        if (mUploadFiles.size() != urlSize) {
            //上次传入的和返回的路径长度不一致，表明出错了
            return false;
        }

        mMapOnLineCardUrls.clear();
        int cardUrlsLength = mMapCardUrls.size();

        //segmentIndex分段开始计算位置
        int segmentIndex = 0;
        // Worked example: two questions hold 2 and 3 local paths. Question 0 takes URLs 0 and 1,
        // and segmentIndex becomes 2. Question 1 then takes URLs 2, 3 and 4. This works only
        // because the returned URLs keep the order of mUploadFiles.
        for (int i = 0; i < cardUrlsLength; i++) {
            List<String> URLList = new ArrayList<>();
            List<String> localCardUrls = mMapCardUrls.get(i);

            for (int j = 0; j < urlSize; j++) {
                String url = urlList.get(j);
                //以localCardUrls的长度截取属于本题的url段
                if (i == 0 && j < localCardUrls.size()) {
                    URLList.add(url);
                } else {
                    if (j >= segmentIndex && j < segmentIndex + localCardUrls.size()) {
                        URLList.add(url);
                    }
                }
            }
            // Advancing by this question's count makes the next question's range start right after
            // it.
            segmentIndex += localCardUrls.size();
            mMapOnLineCardUrls.put(i, URLList);
        }
        return true;
    }

    @Override
    protected String getSubmitJsonStr(EnglishClassPreviewHomeworkInfo homework) {
        return combineJsonStr(homework);
    }

    @Override
    protected void onSubmitStarted(EnglishClassPreviewHomeworkInfo homework) {
        // A record already marked as committing is left as it is, so a repeated start neither
        // writes the table nor posts another event.
        if (homework.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_ING) {
            return;
        }
        homework.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_ING);
        EnglishPreViewHomeWorkManager.getInstance(mContext).update(homework);

        // Listeners receive an UpdateHomeworkEvent of type 7 that carries the updated record.
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, homework));

    }

    @Override
    protected void onSubmitSuccess(EnglishClassPreviewHomeworkInfo homework, SubmitWorkResponse.DataBean data) {
        // 注意次判断。 int double最大精度和最小精度之间的转换
        if (data != null) {
            // The total score is rounded to the nearest whole number before it is stored: 87.5
            // becomes 88 and 87.4 becomes 87. With no response data the score is 0.
            homework.setScore((int)Math.round(data.getTotalscore()));
        } else {
            homework.setScore(0f);
        }
        homework.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
        EnglishPreViewHomeWorkManager.getInstance(mContext).update(homework);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, homework));
    }

    @Override
    protected void onSubmitFailed(EnglishClassPreviewHomeworkInfo homework, Throwable ex) {
        // On a missing local file the record is removed rather than marked failed. Its cached card
        // content, keyed by homework id, is cleared and the row is deleted, and the event still
        // goes out so listeners see the change.
        if (ex instanceof FileNotFoundException) {
            DiskCacheManager.getInstance().clearDiskCache(EnglishSpeechCardInfoResponse.class, homework.getHomeWorkId());
            EnglishPreViewHomeWorkManager.getInstance(mContext).delete(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, homework));
        } else {
            homework.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
            // Only failures under command 2 are kept in the static set that getHomework passes to
            // the table lookup.
            if (mCommand == 2) {
                sRetryFailedHomeworkIdSet.add(homework.getHomeWorkId());
            }
            EnglishPreViewHomeWorkManager.getInstance(mContext).update(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, homework));
        }
    }

    /**
     * Builds the submission body. "times" comes from the homework cost time. "ques" holds one
     * group per type "20101" question, then one shared group for all other questions if any exist.
     * Any exception while building is logged and yields an empty string.
     */
    private String combineJsonStr(EnglishClassPreviewHomeworkInfo homework) {
        // Reset so the shared group is rebuilt from scratch on each call.
        mQuesJson = null;
        mSmallQuesArray = null;
        try {
            JSONObject jsonObject = new JSONObject(); // 要传的json
            JSONArray referArray = new JSONArray();
            List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> listQues = homework.getHomeworkContent()
                    .getResponse().getData().getQues();
            int quesNum = listQues.size();
            for (int i = 0; i < quesNum; i++) {
                EnglishSpeechCardInfoResponse.DataBean.QuesBeanX quesBeanX = listQues.get(i);
                if (TextUtils.equals(quesBeanX.getQtype(), "20101")) {
                    JSONObject jsonObject1 = new JSONObject();
                    JSONArray jsonArray1 = new JSONArray();
                    // These URLs come from saveUploadUrl under the same index as the local paths,
                    // so listURLLocal1.get(j) is the upload for small question j.
                    List<String> listURLLocal1 = mMapOnLineCardUrls.get(i);
                    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
                    int size = ques.size();
                    for (int j = 0; j < size; j++) {
                        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("id", quesBean.getId());
                        jsonObject2.put("costTime：", 0);
                        jsonObject2.put("id", quesBean.getId());

                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonMap = new JSONObject();

                        // For this type the per-word scoring fields are sent empty. Only the word
                        // text, its word score and the uploaded path carry values.
                        jsonMap.put("accuracy", "");
                        jsonMap.put("fluency", "");
                        jsonMap.put("integrity", "");
                        jsonMap.put("standard", "");
                        jsonMap.put("content", quesBean.getSource().getName());
                        jsonMap.put("cellstatus", "");
                        jsonMap.put("score", quesBean.getWordScore());
                        jsonMap.put("path", listURLLocal1.get(j));

                        jsonArray.put(jsonMap);

                        jsonObject2.put("read", jsonArray);

                        jsonArray1.put(jsonObject2);
                    }
                    jsonObject1.put("ques", jsonArray1);
                    jsonObject1.put("id", quesBeanX.getId());
                    referArray.put(jsonObject1);
                    continue;
                }
                if (mQuesJson == null) {
                    mQuesJson = new JSONObject();
                }

                if (mSmallQuesArray == null) {
                    mSmallQuesArray = new JSONArray();
                }

                List<String> listURLLocal2 = mMapOnLineCardUrls.get(i);

                // Only the first small question is read, matching how getUploadFiles collected
                // this question's paths.
                EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBeanY = quesBeanX.getQues().get(0);

                List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> listContent =
                        quesBeanY.getSource().getContent();

                JSONObject jsonObject2 = new JSONObject();

                JSONArray readArray = new JSONArray();


                for (int j = 0; j < listContent.size(); j++) {
                    EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean =
                            listContent.get(j);

                    // The id and cost time are written on every pass with the same values. With an
                    // empty content list, the entry holds only an empty "read" array.
                    jsonObject2.put("id", quesBeanY.getId());
                    jsonObject2.put("costTime：", 0);
                    jsonObject2.put("id", quesBeanY.getId());

                    JSONObject jsonMap = new JSONObject();

                    jsonMap.put("accuracy", contentBean.getAccuracy());
                    jsonMap.put("fluency", contentBean.getFluency());
                    jsonMap.put("integrity", contentBean.getIntegrity());
                    jsonMap.put("standard", contentBean.getStandard());
                    jsonMap.put("content", contentBean.getContent());
                    jsonMap.put("cellstatus", contentBean.getCellstatus());
                    jsonMap.put("score", contentBean.getScore());
                    // The j-th content line pairs with the j-th uploaded URL of this question.
                    jsonMap.put("path", listURLLocal2.get(j));

                    readArray.put(jsonMap);
                }
                jsonObject2.put("read", readArray);

                mSmallQuesArray.put(jsonObject2);
                // Every non-"20101" question goes into this one shared group. The group takes the
                // id of the last such question and is put into referArray after all questions.
                mQuesJson.put("ques", mSmallQuesArray);
                mQuesJson.put("id", quesBeanX.getId());
            }
            // This group is added only when at least one non-"20101" question was seen, so it
            // always comes after all the per-question groups.
            if (mQuesJson != null) {
                referArray.put(mQuesJson);
            }
            jsonObject.put("times", homework.getHomeworkContent().getCostTime());
            jsonObject.put("ques", referArray);
            return jsonObject.toString();
        } catch (Exception e) {
            MyLogUtil.e(TAG, "Json error",e);
            return "";
        }
    }

}
