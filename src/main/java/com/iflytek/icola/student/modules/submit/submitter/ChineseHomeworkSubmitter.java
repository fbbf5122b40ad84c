/*
 * Packages recorded Chinese read-aloud homework for upload and submission, and records how each
 * submission attempt ends. The base submitter's hooks are used in a fixed order of data flow.
 * getUploadFiles flattens every local audio path into mUploadFiles and remembers how many came
 * from each big question in mMapCardUrls. saveUploadUrl then splits the server's online URLs back
 * into per-question groups in mMapOnLineCardUrls. getSubmitJsonStr reads those groups to build the
 * request body, along with statistics on mispronounced characters. The onSubmit* hooks update the
 * stored status, post UpdateHomeworkEvent and clear cached data when an attempt finishes.
 */
package com.iflytek.icola.student.modules.submit.submitter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.base.utils.ListUtils;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseSpeechHomeWorkManager;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.module_user_student.model.ErrorCharacterInfoModel;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.event.ChineseReadTrainWorkSubmitSuccessEvent;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCallback;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCommand;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitter;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;

import dalrovia.down.com.lib_speech_engine.result.entity.Phone;
import dalrovia.down.com.lib_speech_engine.result.entity.Syll;
import dalrovia.down.com.lib_speech_engine.result.entity.Word;
import dalrovia.down.com.lib_speech_engine.result.entity.WordDetail;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances are stateful: the three maps and lists below are rebuilt by getUploadFiles and
 * saveUploadUrl and read by combineJsonStr, so one instance must go through those steps for the
 * same homework before building the JSON.
 */
public class ChineseHomeworkSubmitter extends HomeworkSubmitter<ChineseSpeechHomeWork> {
    private static final String TAG = "ChineseHomeworkSubmitter";

    /**
     * Empties the process-wide set of homework ids that failed during a command-2 run, so
     * getHomework may pick them up again.
     */
    public static void resetRetryFailedHomeworkIdSet() {
        sRetryFailedHomeworkIdSet.clear();
    }

    /**
     * Static, so it is shared by every submitter instance; it is filled only in onSubmitFailed
     * when mCommand is 2 and is passed to the table manager in getHomework.
     */
    private static Set<String> sRetryFailedHomeworkIdSet = new HashSet<>();

    public ChineseHomeworkSubmitter(@HomeworkSubmitCommand.CommandType int command,
                                    @HomeworkSubmitCommand.CommandType int originCommand,
                                    HomeworkSubmitCallback callback) {
        super(command, originCommand, callback);
    }

    @Override
    protected String getUserIdByHomework(ChineseSpeechHomeWork homeWork) {
        return homeWork.getUserId();
    }

    @Override
    protected ChineseSpeechHomeWork getHomework(@HomeworkSubmitCommand.CommandType int command) {
        // The second flag is true only for command 2, and the failed-id set goes with it, so the
        // manager can choose which entity to return during that kind of run.
        return ChineseSpeechHomeWorkManager.getInstance(mContext).getNeedCommitEntity(true, command == 2, sRetryFailedHomeworkIdSet);
    }

    @Override
    protected String getHomeworkID(ChineseSpeechHomeWork homework) {
        return homework.getHomeWorkId();
    }

    /**
     * Key is the big-question index i in the homework's question list, and the value holds local
     * audio paths in upload order; only the list sizes are used later, as group lengths.
     */
    private Map<Integer, List<String>> mMapCardUrls = new HashMap<>(); // 卡片音频url
    /**
     * Same keys as mMapCardUrls, each value holding the online URLs in the same order as the local
     * paths, filled by _saveUploadFiles.
     */
    private Map<Integer, List<String>> mMapOnLineCardUrls = new HashMap<>(); // 卡片上传成功后在线音频url
    /**
     * Flat list of every local audio path in question order; its size is the count the server's
     * URL list must match.
     */
    private List<String> mUploadFiles = new ArrayList<>();

    @Override
    protected List<String> getUploadFiles(ChineseSpeechHomeWork homework) {
        // Both collections are cleared so a second call on the same instance does not add onto the
        // previous homework's paths.
        mUploadFiles.clear();
        mMapCardUrls.clear();
        for (int i = 0, size1 = homework.getHomeworkContent().getResponse().getData().getQues().size(); i < size1; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX ques = homework.getHomeworkContent().getResponse().getData().getQues().get(i);
            // Paragraph-style types take their audio from the segment list of the first
            // sub-question, one entry per segment; other types take one entry per sub-question.
            String qtype = ques.getQtype();
            // 段落类题型
            if (TextUtils.equals(qtype, "30103") || TextUtils.equals(qtype, "30104") || TextUtils.equals(qtype, "30105")) {
                List<String> urlArr = new ArrayList<>();
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelList =
                        ques.getQues().get(0).getSource().getChineseSegmentModelList();
                if (chineseSegmentModelList != null) {
                    for (int j = 0, jSize = chineseSegmentModelList.size(); j < jSize; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean segmentModel =
                                chineseSegmentModelList.get(j);
                        String audioUrl = segmentModel.getLocalSenAudioUrl();
                        // A missing path is kept as an empty string instead of being dropped, so
                        // list positions still line up with segment indexes used later in
                        // combineJsonStr.
                        urlArr.add(audioUrl == null ? "" : audioUrl);
                        mUploadFiles.add(audioUrl == null ? "" : audioUrl);
                    }
                }
                // Stored even when the segment list is null, giving that question an empty group
                // of size zero.
                mMapCardUrls.put(i, urlArr);
            } else {
                // These types read the same segment list as the paragraph branch, but without the
                // null check on the list.
                if (TextUtils.equals(qtype, "30110") || TextUtils.equals(qtype, "30111") || TextUtils.equals(qtype, "30112") || TextUtils.equals(qtype, "20118") || TextUtils.equals(qtype, "20119")) {
                    List<String> urlArr = new ArrayList<>();
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelList =
                            ques.getQues().get(0).getSource().getChineseSegmentModelList();
                    for (int j = 0, jSize = chineseSegmentModelList.size(); j < jSize; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean segmentModel =
                                chineseSegmentModelList.get(j);
                        String audioUrl = segmentModel.getLocalSenAudioUrl();
                        urlArr.add(audioUrl == null ? "" : audioUrl);
                        mUploadFiles.add(audioUrl == null ? "" : audioUrl);
                    }
                    mMapCardUrls.put(i, urlArr);
                } else {
                    // Default types: one audio path per sub-question, taken from the sub-question
                    // itself instead of from a segment.
                    List<String> urlArr = new ArrayList<>(); // 每个题下的音频集合
                    for (int j = 0, size = ques.getQues().size(); j < size; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.getQues().get(j);
                        String audioUrl = quesBean.getLocalAudioUrl();
                        urlArr.add(audioUrl == null ? "" : audioUrl);
                        // Put on every pass; the same list object is stored each time, so the
                        // final entry holds all of this question's paths.
                        mMapCardUrls.put(i, urlArr);
                        mUploadFiles.add(audioUrl == null ? "" : audioUrl);
                    }
                }
            }
        }
        // Returns the field itself, so the caller sees the same list that saveUploadUrl later
        // measures.
        return mUploadFiles;
    }

    @Override
    protected boolean saveUploadUrl(ChineseSpeechHomeWork homework, List<String> uploadFileResponseList) {
        List<String> onLineUrls = uploadFileResponseList;
        // A null response counts as zero URLs; it then passes the size check only when there were
        // no local files.
        int totalQuesSize = onLineUrls == null ? 0 : onLineUrls.size();
        // 判断服务器该作业下的在线路径个数与本地对应个数是否相等
        if (mUploadFiles.size() != totalQuesSize) {
            return false;
        }
        // Safe to index the online list up to totalQuesSize here, since its size was just checked
        // to equal that value.
        _saveUploadFiles(onLineUrls, totalQuesSize);
        return true;
    }


    @Override
    protected String getSubmitJsonStr(ChineseSpeechHomeWork homework) {
        return combineJsonStr(homework);
    }

    @Override
    protected void onSubmitStarted(ChineseSpeechHomeWork homework) {
        // Already marked as committing: returns early, so a repeat start neither writes to the
        // database nor posts a second event.
        if (homework.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_ING) {
            return;
        }
        homework.setHomeworkStatus(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_ING);
        ChineseSpeechHomeWorkManager.getInstance(mContext).update(homework);
        // Type 6 is the event type this class uses for every status change it posts about this
        // homework.
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(
                6,
                homework));
    }

    @Override
    protected void onSubmitSuccess(ChineseSpeechHomeWork homework, SubmitWorkResponse.DataBean data) {
        if (data != null) {
            // The server's total score is rounded to the nearest whole number, for example 87.5
            // becomes 88 and 87.4 becomes 87.
            homework.setScore((int) Math.round(data.getTotalscore()));
            // A sticky event is posted only for a positive bean count, so a subscriber that
            // registers later still receives it.
            if (data.getBean() > 0) {
                EventBus.getDefault().postSticky(new ChineseReadTrainWorkSubmitSuccessEvent(data.getBean()));
            }
        } else {
            // Without response data the score is stored as zero, but the homework is still marked
            // as submitted.
            homework.setScore(0.0);
        }
        homework.setHomeworkStatus(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS);
        ChineseSpeechHomeWorkManager.getInstance(mContext).update(homework);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(
                6,
                homework));

        // The saved execution time is removed here, and clearChineseSpeechWorkCache then writes 0
        // again for the same id.
        HomeWorkExecuteTimeSp spLocal = new HomeWorkExecuteTimeSp(homework.getHomeWorkId());
        spLocal.removeTime();
        clearChineseSpeechWorkCache(homework);
    }

    @Override
    protected void onSubmitFailed(ChineseSpeechHomeWork homework, Throwable t) {
        // A missing audio file cannot be resubmitted, so the local record is deleted instead of
        // being marked failed; the cache is cleared first while the id is still readable from the
        // entity.
        if (t instanceof FileNotFoundException) {
            clearChineseSpeechWorkCache(homework);
            ChineseSpeechHomeWorkManager.getInstance(mContext).delete(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(
                    6,
                    homework));
            return;
        }

        // A duplicate-submission error code is treated as success: the score is read from the
        // error body and the same steps as onSubmitSuccess follow.
        if (t instanceof ApiException && (((ApiException) t).getCode() == DuplicateCommitHomeworkErrorResponse.ERROR_CODE)) {
            //重复提交作业
            ToastHelper.showCommonToast(mContext, ((ApiException) t).getDisplayMessage());
            // Assumes the ApiException's cause is a ServerException carrying the raw response
            // body; any other cause fails this cast.
            String response = ((ServerException) ((ApiException) t).getCause()).getResponse();
            Gson gson = new Gson();
            DuplicateCommitHomeworkErrorResponse duplicateCommitHomeworkErrorResponse = gson.fromJson(response, DuplicateCommitHomeworkErrorResponse.class);
            // The total score is copied straight from the parsed duplicate-error body, without the
            // rounding used in onSubmitSuccess.
            homework.setScore(duplicateCommitHomeworkErrorResponse.getData().getTotalScore());
            homework.setHomeworkStatus(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS);
            ChineseSpeechHomeWorkManager.getInstance(mContext).update(homework);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(
                    6,
                    homework));

            HomeWorkExecuteTimeSp spLocal = new HomeWorkExecuteTimeSp(homework.getHomeWorkId());
            spLocal.removeTime();
            clearChineseSpeechWorkCache(homework);
            return;
        }

        // Any other failure leaves the record in place, marked failed, so it can be picked up
        // again later.
        homework.setHomeworkStatus(ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL);
        // Only command-2 runs record the id, so getHomework skips it for the rest of such a run
        // until resetRetryFailedHomeworkIdSet is called.
        if (mCommand == 2) {
            sRetryFailedHomeworkIdSet.add(homework.getHomeWorkId());
        }
        ChineseSpeechHomeWorkManager.getInstance(mContext).update(homework);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(
                6,
                homework));
    }

    /**
     * 提交完成后，清除缓存
     *
     * @param homework
     */
    private void clearChineseSpeechWorkCache(ChineseSpeechHomeWork homework) {
        // Removes the disk-cached card response stored under this homework id, then resets its
        // saved execution time to 0.
        DiskCacheManager.getInstance().clearDiskCache(ChineseSpeechCardInfoResponse.class, homework.getHomeWorkId());
        HomeWorkExecuteTimeSp times = new HomeWorkExecuteTimeSp(homework.getHomeWorkId());
        times.save(0);
    }

    /**
     * 保存文件上传后的url
     * 按每个大题的本地音频个数，将上传后的url分组
     *
     * @param uploadFileResponseList
     * @param totalQuesSize
     */
    private void _saveUploadFiles(List<String> uploadFileResponseList, int totalQuesSize) {
        // Rebuilt from scratch each time, because combineJsonStr reads groups by index and stale
        // groups from an earlier homework would be mixed in.
        mMapOnLineCardUrls.clear();
        List<String> onLineUrls = uploadFileResponseList;
        String onLineUrl = "";
        List<String> tempList = null;
        List<String> cardUrls = null;
        Map<Integer, List<String>> mapCardUrls = mMapCardUrls;
        boolean isStartPos = false;
        int pos = 0;
        // Assumes the keys run from 0 to size-1 with no gaps, as getUploadFiles puts them, and
        // that each group's order matches the flat URL order.
        for (int i = 0, size = mapCardUrls.size(); i < size; i++) {
            if (i == 0) {
                isStartPos = true;
            } else {
                isStartPos = false;
            }
            tempList = new ArrayList<>();
            cardUrls = mapCardUrls.get(i);
            // Walks the whole online list for every question and keeps only the indexes in this
            // question's window, from pos to pos plus the group size.
            for (int j = 0; j < totalQuesSize; j++) {
                onLineUrl = onLineUrls.get(j);
                if (isStartPos) {
                    if (j < cardUrls.size()) {
                        tempList.add(onLineUrl);
                    }
                } else {
                    // Example: group sizes 2, 1 and 3 with URLs A to F: question 0 takes A and B,
                    // pos becomes 2; question 1 takes C, pos becomes 3; question 2 takes D, E and
                    // F.
                    if (j >= pos && j < pos + cardUrls.size()) {
                        tempList.add(onLineUrl);
                    }
                }
            }
            // pos moves past this question's window so the next question starts right after it.
            pos += cardUrls.size();
            mMapOnLineCardUrls.put(i, tempList);
        }
    }


    private JSONObject mQuesJson; // 缓存跟读题数据 jsonObj(里面没有套餐集合)
    private JSONArray mSmallQuesArray; // 套餐集合

    /**
     * 组装json数据
     */
    private String combineJsonStr(ChineseSpeechHomeWork homework) {
        try {
            // Both fields are reset so paragraph entries from a previous call are not carried into
            // this body.
            mQuesJson = null;
            mSmallQuesArray = null;
            JSONObject jsonObj = new JSONObject();
            // 大题集合
            JSONArray quesBeanArray = new JSONArray();
            // 1、大题重组
            List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX> totalQuesList =
                    homework.getHomeworkContent().getResponse().getData().getQues();
            // 大题个数
            int quesSize = totalQuesList.size();
            JSONObject obj;

            //当前题套餐名称
            String suitNmae;

            //易错字集合
            List<ErrorCharacterInfoModel> allErrorCharacterList = new ArrayList<>();

            //收集易错字
            for (int i = 0; i < quesSize; i++) {
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX = totalQuesList.get(i);
                String qtype = mQuesBeanX.getQtype();
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList;
                // Errors are collected from segments for these six types; 20118 and 20119 are not
                // listed here, so they fall into the sub-question branch below even though they
                // are built as paragraphs later.
                if (TextUtils.equals(qtype, "30103") || TextUtils.equals(qtype, "30104") || TextUtils.equals(qtype, "30105") ||
                        TextUtils.equals(qtype, "30110") || TextUtils.equals(qtype, "30111") || TextUtils.equals(qtype, "30112")) { //段落类题型
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean = mQuesBeanX.getQues().get(0);
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean>
                            chineseSegmentModelList = mQuesBean.getSource().getChineseSegmentModelList();
                    for (int j = 0, chineseSegmentModelSize = chineseSegmentModelList.size(); j < chineseSegmentModelSize; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseSegmentModel = chineseSegmentModelList.get(j);
                        addCharacterToList(allErrorCharacterList, chineseSegmentModel.getErrorWords());
                    }
                } else {  //其他题型
                    // CollectionUtil.size is used for the count, which lets a null sub-question
                    // list give a loop of zero passes.
                    quesBeanList = mQuesBeanX.getQues();
                    for (int j = 0, quesBeanSize = CollectionUtil.size(quesBeanList); j < quesBeanSize; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean = quesBeanList.get(j);
                        addCharacterToList(allErrorCharacterList, mQuesBean.getErrorWords());
                    }
                }
            }

            // Sorting puts models with the same complete word info side by side, which the
            // grouping pass below needs to see each word as one run.
            Collections.sort(allErrorCharacterList, new Comparator<ErrorCharacterInfoModel>() {
                @Override
                public int compare(ErrorCharacterInfoModel o1, ErrorCharacterInfoModel o2) {
                    String str1 = o1.getCompleteWordInfo();
                    String str2 = o2.getCompleteWordInfo();
                    return str1.compareTo(str2);
                }
            });

            //易错字统计

            List<ErrorCharacterInfoModel> errorCharacterInfoModelsStatistic = null;
            Map<String, List<ErrorCharacterInfoModel>> errorCharacterInfoMapStatistic = new HashMap<>();
            int allErrorCharacterModelCountStatistic = CollectionUtil.size(allErrorCharacterList);
            String mLastCompleteWordInfo = "";
            // Groups the sorted list into runs of equal complete word info; after sorting, each
            // map entry ends up holding every model for that word.
            for (int i = 0; i < allErrorCharacterModelCountStatistic; i++) {

                ErrorCharacterInfoModel errorCharacterInfoModel = allErrorCharacterList.get(i);
                String completeWordInfo = errorCharacterInfoModel.getCompleteWordInfo();

                // When the info matches the previous one, the model joins the current group; the
                // null check covers a first model that matches the starting value before any group
                // exists.
                if (TextUtils.equals(mLastCompleteWordInfo, completeWordInfo)) {
                    // 处于同一个组
                    if (errorCharacterInfoModelsStatistic != null) {
                        errorCharacterInfoModelsStatistic.add(errorCharacterInfoModel);
                    }
                } else {
                    // 需要新创建一个组
                    errorCharacterInfoModelsStatistic = new ArrayList<>();
                    errorCharacterInfoModelsStatistic.add(errorCharacterInfoModel);
                    errorCharacterInfoMapStatistic.put(completeWordInfo, errorCharacterInfoModelsStatistic);
                    mLastCompleteWordInfo = completeWordInfo;
                }
            }

            Set<String> allCharacterSetStatistic = errorCharacterInfoMapStatistic.keySet();

            // Counts each error reason inside a word's group. Example: perr_msg values 1, 1 and 3
            // give counts of 2, 0 and 1.
            for (String info : allCharacterSetStatistic) {
                List<ErrorCharacterInfoModel> modelList = errorCharacterInfoMapStatistic.get(info);
                int size = CollectionUtil.size(modelList);
                int perrMsgValue1Count = 0; //声调错误
                int perrMsgValue2Count = 0; ///声调正确，音错误
                int perrMsgValue3Count = 0; ///声母不准、韵母不准
                for (int j = 0; j < size; j++) {
                    ErrorCharacterInfoModel errorCharacterInfoModel = modelList.get(j);
                    int perrMsg = errorCharacterInfoModel.getPerr_msg();
                    if (perrMsg == 1) {
                        perrMsgValue1Count = perrMsgValue1Count + 1;
                    } else if (perrMsg == 2) {
                        perrMsgValue2Count = perrMsgValue2Count + 1;
                    } else if (perrMsg == 3) {
                        perrMsgValue3Count = perrMsgValue3Count + 1;
                    }
                }

                // The same three counts are written onto every model in the group, so any one of
                // them can later report totals for the whole word.
                for (int j = 0; j < size; j++) {
                    ErrorCharacterInfoModel errorCharacterInfoModel = modelList.get(j);
                    errorCharacterInfoModel.setPerrMsgValue1Count(perrMsgValue1Count);
                    errorCharacterInfoModel.setPerrMsgValue2Count(perrMsgValue2Count);
                    errorCharacterInfoModel.setPerrMsgValue3Count(perrMsgValue3Count);
                }

            }

            //将易错字放入类型map
            Map<Integer, List<ErrorCharacterInfoModel>> errorCharacterInfoMap = new HashMap<>();

            List<ErrorCharacterInfoModel> errorCharacterInfoModelsWrongTypeValue1;
            List<ErrorCharacterInfoModel> errorCharacterInfoModelsWrongTypeValue2;
            List<ErrorCharacterInfoModel> errorCharacterInfoModelsWrongTypeValue3;

            int allErrorCharacterModelCount = CollectionUtil.size(allErrorCharacterList);
            errorCharacterInfoModelsWrongTypeValue1 = new ArrayList<>();
            errorCharacterInfoModelsWrongTypeValue2 = new ArrayList<>();
            errorCharacterInfoModelsWrongTypeValue3 = new ArrayList<>();
            // Sorts models into three lists by wrongType; a model with any other wrongType is left
            // out of the wrong-type details.
            for (int i = 0; i < allErrorCharacterModelCount; i++) {
                ErrorCharacterInfoModel errorCharacterInfoModel = allErrorCharacterList.get(i);
                //A 为2， B 为1
                int wrongType = errorCharacterInfoModel.getWrongType();
                if (wrongType == 2) {
                    errorCharacterInfoModelsWrongTypeValue2.add(errorCharacterInfoModel);
                } else if (wrongType == 1) {
                    errorCharacterInfoModelsWrongTypeValue1.add(errorCharacterInfoModel);
                } else if (wrongType == 3) {
                    errorCharacterInfoModelsWrongTypeValue3.add(errorCharacterInfoModel);
                }

                // The three puts happen inside the loop, so with no error characters the map stays
                // empty and wrongDetail becomes an empty array; with at least one, all three types
                // appear, even ones with no characters.
                errorCharacterInfoMap.put(2, errorCharacterInfoModelsWrongTypeValue2);
                errorCharacterInfoMap.put(1, errorCharacterInfoModelsWrongTypeValue1);
                errorCharacterInfoMap.put(3, errorCharacterInfoModelsWrongTypeValue3);

            }

            // 组装每个大题
            for (int i = 0; i < quesSize; i++) {
                // 每个大题
                ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX = totalQuesList.get(i);
                String qtype = mQuesBeanX.getQtype();
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBeanList;
                // 每个大题下的小题集合
                JSONArray quesArr;
                // Every paragraph-type question adds its entry to the one shared mSmallQuesArray
                // and does not get its own big-question object.
                if (TextUtils.equals(qtype, "30103") || TextUtils.equals(qtype, "30104") || TextUtils.equals(qtype, "30105") ||
                        TextUtils.equals(qtype, "30110") || TextUtils.equals(qtype, "30111") || TextUtils.equals(qtype, "30112") ||
                        TextUtils.equals(qtype, "20118") || TextUtils.equals(qtype, "20119")) { //段落类题型统一处理
                    // Created lazily, so mQuesJson stays null when no question in this homework is
                    // of a paragraph type.
                    if (mQuesJson == null) {
                        mQuesJson = new JSONObject();
                    }
                    if (mSmallQuesArray == null) {
                        mSmallQuesArray = new JSONArray();
                    }
                    // 对应的url集合
                    List<String> audioOnLineUrls = mMapOnLineCardUrls.get(i);
                    // Only the first sub-question is used; its segments supply the read results,
                    // and its id is used for the entry.
                    ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean = mQuesBeanX.getQues().get(0);
                    List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelList =
                            mQuesBean.getSource().getChineseSegmentModelList();
                    JSONObject tempJsonObj = new JSONObject();
                    // 每个段落的评测结果集合
                    JSONArray readArr = new JSONArray();
                    for (int j = 0, chineseSegmentModelSize = chineseSegmentModelList.size(); j < chineseSegmentModelSize; j++) {
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseSegmentModel = chineseSegmentModelList.get(j);

                        // id and costTime are set again on every segment pass, always with the
                        // same values, onto one shared tempJsonObj.
                        tempJsonObj.put("id", mQuesBean.getId());
                        // 答题时间
                        tempJsonObj.put("costTime：", 0);

                        // 套餐名（也就是当前小题的id）
                        suitNmae = String.valueOf(mQuesBean.getId());
                        // This put replaces the numeric id written above, so the sent id is the
                        // string form of the sub-question id.
                        tempJsonObj.put("id", suitNmae);

                        // Builds one read result per segment; phone repeats the accuracy value and
                        // tone repeats the standard value.
                        JSONObject readJsonObj = new JSONObject();
                        readJsonObj.put("accuracy", chineseSegmentModel.getAccuracy());
                        readJsonObj.put("standard", chineseSegmentModel.getStandard());
                        readJsonObj.put("phone", chineseSegmentModel.getAccuracy());
                        readJsonObj.put("fluency", chineseSegmentModel.getFluency());
                        readJsonObj.put("integrity", chineseSegmentModel.getIntegrity());
                        readJsonObj.put("tone", chineseSegmentModel.getStandard());
                        readJsonObj.put("content", chineseSegmentModel.getContent());
                        readJsonObj.put("cellstatus", chineseSegmentModel.getCellstatus());
                        readJsonObj.put("score", chineseSegmentModel.getScore());
                        // 上传成功后对应的onlineUrl
                        readJsonObj.put("path", audioOnLineUrls.get(j));
                        // path above is the online URL at segment index j, which lines up because
                        // getUploadFiles added the segment audio in this same order.
                        readJsonObj.put("evaluateSid", chineseSegmentModel.getEvaluateSid());
                        readJsonObj.put("language", chineseSegmentModel.getLanguage());
                        JSONArray reciteWordDetailArr = new JSONArray();
                        // An empty or missing word-detail list still sends reciteWordDetails as an
                        // empty array.
                        if (!ListUtils.isEmpty(chineseSegmentModel.getReciteWordDetails())) {
                            for (WordDetail wordDetail : chineseSegmentModel.getReciteWordDetails()) {
                                JSONObject wordDetailJsonObj = new JSONObject();
                                wordDetailJsonObj.put("mContent", wordDetail.getContent());
                                wordDetailJsonObj.put("mStartIndex", wordDetail.getStartIndex());
                                wordDetailJsonObj.put("mEndIndex", wordDetail.getEndIndex());
                                wordDetailJsonObj.put("mScore", wordDetail.getScore());
                                wordDetailJsonObj.put("mErrorType", wordDetail.getErrorType());
                                reciteWordDetailArr.put(wordDetailJsonObj);
                            }
                        }
                        readJsonObj.put("reciteWordDetails", reciteWordDetailArr);
                        readArr.put(readJsonObj);
                    }
                    tempJsonObj.put("read", readArr);
                    // One entry per paragraph question, holding a read array with one result per
                    // segment.
                    mSmallQuesArray.put(tempJsonObj);
                    // 将缓存的小题集合放入大题jsonObj中
                    // The merged object takes the id of the last paragraph-type question and is
                    // added after all questions are built.
                    mQuesJson.put("ques", mSmallQuesArray);
                    mQuesJson.put("id", mQuesBeanX.getId());
                } else {
                    // 每个大题下的所有套餐JSONObject
                    obj = new JSONObject();
                    // Non-paragraph questions get their own object holding one entry per
                    // sub-question.
                    quesArr = new JSONArray();
                    // 对应的url集合
                    List<String> audioOnLineUrls = mMapOnLineCardUrls.get(i);
                    // 当前大题下的所有套餐名称，及小题score
                    quesBeanList = mQuesBeanX.getQues();
                    // 对应的url集合个数
                    for (int j = 0, quesBeanSize = quesBeanList.size(); j < quesBeanSize; j++) {
                        // The online URL at index j belongs to sub-question j, matching the order
                        // used in getUploadFiles, and is sent as the answer.
                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean = quesBeanList.get(j);
                        // 上传成功后对应的onlineUrl
                        String audioOnLineUrl = audioOnLineUrls.get(j);
                        JSONObject tempJsonObj = new JSONObject();

                        tempJsonObj.put("id", mQuesBean.getId());
                        // 答题时间
                        tempJsonObj.put("costTime：", 0);

                        // 套餐名（也就是当前小题的id）
                        suitNmae = String.valueOf(mQuesBean.getId());
                        tempJsonObj.put("id", suitNmae);

                        // 每个套餐内的小题answer
                        tempJsonObj.put("answer", audioOnLineUrl);
                        // 每个套餐内的小题的score
                        tempJsonObj.put("score", mQuesBean.getWordScore());

                        // read is sent as an empty array for these types; only paragraph types
                        // fill it.
                        tempJsonObj.put("evaluateSid", mQuesBean.getEvaluateSid());
                        tempJsonObj.put("language", mQuesBean.getLanguage());
                        // 每个套餐内的小题read - 占位
                        JSONArray readArr = new JSONArray();
                        tempJsonObj.put("read", readArr);
                        // 将每个小题对应的jsonObj,加入到该大题下的小题集合中
                        quesArr.put(tempJsonObj);
                    }
                    // 将小题集合放入到大题下的jsonObj中
                    obj.put("ques", quesArr);
                    obj.put("id", mQuesBeanX.getId());
                    quesBeanArray.put(obj);
                }
            }
            // The merged paragraph object goes after every other big question, whatever its
            // position in the homework list.
            if (mQuesJson != null) {
                quesBeanArray.put(mQuesJson);
            }

            //易错字提交

            jsonObj.put("times", homework.getHomeworkContent().getCostTime());

            // Creates one object per wrong type, each holding a list of distinct characters with
            // reason statistics.
            JSONArray wrongTypeJsonArray = new JSONArray();

            Set<Integer> errorCharacterInfoMapKeySet = errorCharacterInfoMap.keySet();

            // HashMap key order is not defined, so the order of wrong types inside wrongDetail is
            // not fixed.
            for (Integer key : errorCharacterInfoMapKeySet) {
                JSONObject typeObj = new JSONObject();
                typeObj.put("wrongType", key);

                JSONArray characterJsonArray = new JSONArray();
                List<ErrorCharacterInfoModel> errorCharacterInfoModelsTemp = errorCharacterInfoMap.get(key);
                //按完整字信息排序
                Collections.sort(errorCharacterInfoModelsTemp, new Comparator<ErrorCharacterInfoModel>() {
                    @Override
                    public int compare(ErrorCharacterInfoModel o1, ErrorCharacterInfoModel o2) {
                        String str1 = o1.getCompleteWordInfo();
                        String str2 = o2.getCompleteWordInfo();
                        return str1.compareTo(str2);
                    }
                });

                int errorCharacterInfoModelsTempCount = CollectionUtil.size(errorCharacterInfoModelsTemp);

                // Holds the dedupe key of the last character written, so runs of identical entries
                // are sent only once.
                String mTempFilterLastCompleteWordInfo = "";

                for (int i = 0; i < errorCharacterInfoModelsTempCount; i++) {
                    ErrorCharacterInfoModel errorCharacterInfoModel = errorCharacterInfoModelsTemp.get(i);

                    String lastInfo;
                    // Dedupe key is complete word info plus wrongType plus perr_msg; only an entry
                    // equal to the one just before it is skipped, so a repeat that is not adjacent
                    // is written again.
                    String currentInfo = errorCharacterInfoModel.getCompleteWordInfo() + errorCharacterInfoModel.getWrongType() + errorCharacterInfoModel.getPerr_msg();

                    if (TextUtils.equals(mTempFilterLastCompleteWordInfo, currentInfo)) {
                        continue;
                    } else {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("spell", errorCharacterInfoModel.getSpell());
                        jsonObject.put("sm", errorCharacterInfoModel.getSm());
                        jsonObject.put("ym", errorCharacterInfoModel.getYm());
                        jsonObject.put("content", errorCharacterInfoModel.getContent());
                        JSONArray reasonStatisticJsonArray = new JSONArray();
                        //完全重复，过滤至只剩一个
                        int perrMsgValue1Count = errorCharacterInfoModel.getPerrMsgValue1Count(); //声调错误
                        int perrMsgValue2Count = errorCharacterInfoModel.getPerrMsgValue2Count(); //声调正确，音错误
                        int perrMsgValue3Count = errorCharacterInfoModel.getPerrMsgValue3Count(); //声母不准、韵母不准


                        // reasonStatistic carries at most one element: the group count for this
                        // model's own perr_msg. Example: perr_msg 3 with counts 2, 0, 1 gives
                        // count 1 and perrMsg 3; perr_msg 0 gives an empty array.
                        if (perrMsgValue1Count > 0 && errorCharacterInfoModel.getPerr_msg() == 1) {
                            JSONObject reasonStatisticJsonObject1 = new JSONObject();
                            reasonStatisticJsonObject1.put("count", perrMsgValue1Count);
                            reasonStatisticJsonObject1.put("perrMsg", errorCharacterInfoModel.getPerr_msg());
                            reasonStatisticJsonArray.put(reasonStatisticJsonObject1);
                        }

                        if (perrMsgValue2Count > 0 && errorCharacterInfoModel.getPerr_msg() == 2) {
                            JSONObject reasonStatisticJsonObject2 = new JSONObject();
                            reasonStatisticJsonObject2.put("count", perrMsgValue2Count);
                            reasonStatisticJsonObject2.put("perrMsg", errorCharacterInfoModel.getPerr_msg());
                            reasonStatisticJsonArray.put(reasonStatisticJsonObject2);
                        }

                        if (perrMsgValue3Count > 0 && errorCharacterInfoModel.getPerr_msg() == 3) {
                            JSONObject reasonStatisticJsonObject3 = new JSONObject();
                            reasonStatisticJsonObject3.put("count", perrMsgValue3Count);
                            reasonStatisticJsonObject3.put("perrMsg", errorCharacterInfoModel.getPerr_msg());
                            reasonStatisticJsonArray.put(reasonStatisticJsonObject3);
                        }

                        jsonObject.put("reasonStatistic", reasonStatisticJsonArray);
                        characterJsonArray.put(jsonObject);

                        // Recomputes the same key as currentInfo and remembers it for the
                        // adjacency check on the next model.
                        lastInfo = errorCharacterInfoModel.getCompleteWordInfo() + errorCharacterInfoModel.getWrongType() + errorCharacterInfoModel.getPerr_msg();
                        mTempFilterLastCompleteWordInfo = lastInfo;
                    }

                }

                typeObj.put("character", characterJsonArray);
                wrongTypeJsonArray.put(typeObj);
            }

            // The body's top level holds times, wrongDetail and ques.
            jsonObj.put("wrongDetail", wrongTypeJsonArray);

            jsonObj.put("ques", quesBeanArray);
            return jsonObj.toString();
        } catch (Exception e) {
            // Any failure while building, such as a null list or a missing URL group, is logged
            // and turned into an empty string instead of being thrown to the caller.
            MyLogUtil.e(TAG, "Json error", e);
            return "";
        }
    }

    /**
     * 每个音节添加到缓存数组
     *
     * @param characterList
     * @param wordListTemp
     */
    private void addCharacterToList(List<ErrorCharacterInfoModel> characterList,
                                    List<Word> wordListTemp) {
        // Adds models to characterList in place; a null word list or syllable list adds nothing.
        int wordListSize = CollectionUtil.size(wordListTemp);

        for (int i = 0; i < wordListSize; i++) {
            Word word = wordListTemp.get(i);
            ArrayList<Syll> sylls = word.sylls;
            int syllListSize = CollectionUtil.size(sylls);
            for (int j = 0; j < syllListSize; j++) {
                Syll syll = sylls.get(j);
                // sm and ym take the content of the last non-silent consonant phone and the last
                // non-silent vowel phone of the syllable; each stays empty if there is none.
                String ym = "";
                String sm = "";
                // Phones whose content contains these markers are silence and do not set sm or ym.
                for (Phone ph : syll.phones) {
                    // 跳过静音音素
                    if (ph.content.contains("silv") || ph.content.contains("fil") || ph.content.contains("sil")) {
                        continue;
                    } else {
                        // is_yun equal to "1" marks the vowel part; any other value, null
                        // included, is treated as the initial consonant.
                        if (TextUtils.equals(ph.is_yun, "1")) {
                            ym = ph.content;
                        } else {
                            sm = ph.content;
                        }
                    }
                }
                // The three flags are declared once per syllable and never reset inside the phone
                // loop below, so once one is set it stays set for the syllable's later phones.
                boolean containA = false;
                boolean containB = false;
                boolean containPitch3 = false;
                // This pass covers every phone, silent ones included, and reads each phone's
                // perr_msg.
                for (int k = 0; k < syll.phones.size(); k++) {
                    String isYun = syll.phones.get(k).is_yun;
                    boolean isYunRist = TextUtils.equals(isYun, "1");
                    int perr_msg = syll.phones.get(k).perr_msg;
                    // Reason 1 marks the vowel or consonant side; reason 2 marks type 3 only;
                    // reason 3 marks type 3 and also the vowel or consonant side.
                    switch (perr_msg) {
                        case 0:
                            //正确
                            break;
                        case 1:
                            //声调错误
                            if (isYunRist) {
                                containA = true;
                            } else {
                                containB = true;
                            }
                            break;
                        case 2:
                            //声调正确，音错误
                            containPitch3 = true;
                            break;
                        case 3:
                            //声韵母错误
                            containPitch3 = true;
                            if (isYunRist) {
                                containA = true;
                            } else {
                                containB = true;
                            }
                            break;
                    }
                    // Runs after each phone, so a set flag adds another model for every later
                    // phone. Example: consonant perr 1 and then vowel perr 0 give two type-1
                    // models, one with perr_msg 1 and one with 0.
                    if (containA) {
                        ErrorCharacterInfoModel errorCharacterInfoModel = new ErrorCharacterInfoModel();
                        errorCharacterInfoModel.setWrongType(2);
                        errorCharacterInfoModel.setSpell(word.symbol);
                        errorCharacterInfoModel.setContent(word.content);
                        errorCharacterInfoModel.setSm(sm);
                        errorCharacterInfoModel.setYm(ym);
                        errorCharacterInfoModel.setPerr_msg(perr_msg);
                        characterList.add(errorCharacterInfoModel);
                    }
                    // Type 1 is the consonant side (containB) and type 2 is the vowel side; each
                    // model copies the word's symbol and content and the syllable's sm and ym.
                    if (containB) {
                        ErrorCharacterInfoModel errorCharacterInfoModel = new ErrorCharacterInfoModel();
                        errorCharacterInfoModel.setWrongType(1);
                        errorCharacterInfoModel.setSpell(word.symbol);
                        errorCharacterInfoModel.setContent(word.content);
                        errorCharacterInfoModel.setSm(sm);
                        errorCharacterInfoModel.setYm(ym);
                        errorCharacterInfoModel.setPerr_msg(perr_msg);
                        characterList.add(errorCharacterInfoModel);
                    }
                    // Type 3 comes from reason 2 or 3, and one phone can add up to three models
                    // when its reason is 3.
                    if (containPitch3) {
                        ErrorCharacterInfoModel errorCharacterInfoModel = new ErrorCharacterInfoModel();
                        errorCharacterInfoModel.setWrongType(3);
                        errorCharacterInfoModel.setSpell(word.symbol);
                        errorCharacterInfoModel.setContent(word.content);
                        errorCharacterInfoModel.setSm(sm);
                        errorCharacterInfoModel.setYm(ym);
                        errorCharacterInfoModel.setPerr_msg(perr_msg);
                        characterList.add(errorCharacterInfoModel);
                    }
                }
            }

        }
    }
}
