/*
 * Submits locally saved English speech homework in the background, one record at a time. A
 * dedicated HandlerThread asks the local table for the next record that needs committing and
 * uploads that record's local recordings through CyxxUploadHelper. It then maps the returned
 * online URLs back onto each question card, builds a JSON answer and submits it through
 * SubmitWorkPresenter. The worker loop blocks on mLockObject until an upload or submit callback
 * sets currentWorkCommitComplete and notifies. Each outcome updates the record in the database and
 * posts an UpdateHomeworkEvent. On failure, when isNeedCommitFail is set, the id goes into
 * notInHomeworkIdSet so the next query in the same run skips it.
 */
package com.iflytek.icola.student.modules.speech_homework.commit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishPreViewHomeWorkManager;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.module_user_student.model.EnglishClassPreviewHomeworkContent;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.iview.ISubmitWorkView;
import com.iflytek.icola.student.modules.speech_homework.presenter.SubmitWorkPresenter;
import com.iflytek.icola.student.modules.speech_homework.sp.EnglishPreviewHomeWorkExecuteTimeSp;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

import io.reactivex.disposables.Disposable;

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
 * Implements both the upload callback and ISubmitWorkView, so this object receives upload results
 * and submit results itself; the view methods that drive UI are left empty.
 */
public class CommitEnglishHomeworkThread implements CyxxUploadHelper.OnUploadCallback, ISubmitWorkView {

    /**
     * mCurrentStatus is switched to COMMITTING by the handler for the whole of doCommitWork and
     * back to IDLE afterwards. requestCommitWork only enqueues a message while it is IDLE.
     */
    private static final int IDLE = 0;
    private static final int COMMITTING = 1;
    private int mCurrentStatus = IDLE;
    private static final String TAG = CommitEnglishHomeworkThread.class.getName();
    private static final int MSG_COMMIT = 0x100;
    private EnglishClassPreviewHomeworkContent mHomeworkContent;

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    private volatile static CommitEnglishHomeworkThread sInstance;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private Context mContext;
    /**
     * Flat list of every local recording path of the current record, in question order; it is what
     * gets uploaded, and onSuccess requires the same number of URLs back.
     */
    private List<String> mLocalUrls = new ArrayList<>();
    /**
     * Question index to that card's local paths; the list sizes are used to slice the flat
     * uploaded URL list back into cards.
     */
    private Map<Integer, List<String>> mMapCardUrls = new HashMap<>();
    /**
     * Question index to that card's uploaded URLs, filled by distributeAudio2EveryCard and read by
     * combineJson.
     */
    private Map<Integer, List<String>> mMapOnLineCardUrls = new HashMap<>();
    private String mHomeWorkId;
    private int mPostion = -1;
    private CyxxUploadHelper uploadHelper;
    private boolean isUploading = false;
    /**
     * Monitor the worker loop waits on and every completion path notifies.
     */
    private Object mLockObject = new Object();
    /**
     * Set true by whichever callback finishes the current record; the loop waits only while it is
     * false.
     */
    private boolean currentWorkCommitComplete = false;
    private boolean isNeedCommitFail = false;
    private boolean isRunning = true;
    /**
     * Ids that failed during this run, passed to getNeedCommitEntity so they are not picked again;
     * it is reset by requestCommitWork before each new run.
     */
    private Set<String> notInHomeworkIdSet;
    private EnglishClassPreviewHomeworkInfo englishClassPreviewHomeworkInfo;
    private UserInfoStudent mUserInfoStudent;
    private SubmitWorkPresenter mSubmitWorkPresenter;
    private JSONObject quesJson;
    private JSONArray smallQuesArray;

    /**
     * Starts the worker thread at maximum priority; all loop work runs on its looper through
     * CommitWorkHandler.
     */
    private CommitEnglishHomeworkThread(Context context) {
        mContext = context;
        mHandlerThread = new HandlerThread("CommitEnglishHomeworkThread");
        mHandlerThread.setPriority(Thread.MAX_PRIORITY);
        mHandlerThread.start();
        // 子线程
        mHandler = new CommitWorkHandler(mHandlerThread.getLooper());
    }

    /**
     * Lazily creates the singleton with the application context, so the long-lived worker holds no
     * reference to an Activity.
     */
    public static CommitEnglishHomeworkThread getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CommitEnglishHomeworkThread.class) {
                if (sInstance == null) {
                    sInstance = new CommitEnglishHomeworkThread(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts a run only when the worker is idle; a request that arrives while a run is active is
     * dropped. The running loop keeps querying until no record is left anyway.
     */
    public void requestCommitWork(boolean isNeedCommitFail) {
        if (mCurrentStatus == IDLE) {
            if (notInHomeworkIdSet != null) {
                notInHomeworkIdSet.clear();
                notInHomeworkIdSet = null;
            }
            // The flag travels as a boxed Boolean in msg.obj and is unboxed in handleMessage.
            Message message = mHandler.obtainMessage(MSG_COMMIT, isNeedCommitFail);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Clears isRunning before notifying, so a loop blocked in wait wakes, sees the flag and exits.
     * It also detaches any pending presenter so no further submit result reaches this view.
     */
    public void stop() {
        isRunning = false;
        synchronized (mLockObject) {
            mLockObject.notify();
        }

        if (mSubmitWorkPresenter != null) {
            mSubmitWorkPresenter.detachView();
            mSubmitWorkPresenter = null;
        }
    }

    /**
     * Runs on the handler thread and blocks it until no record remains or stop is called. Each
     * iteration starts one asynchronous upload, then waits at the top of the next iteration for a
     * callback to signal completion.
     */
    private void doCommitWork(boolean isNeedCommitFail) {
        this.isNeedCommitFail = isNeedCommitFail;
        // 默认初始化时上次的作业提交完成
        currentWorkCommitComplete = true;
        isRunning = true;

        while (isRunning) {
            // 等待上次的作业提交完成
            synchronized (mLockObject) {
                // If a callback already set the flag before the worker reaches this point, the
                // wait is skipped, so an early notify is not lost.
                if (!currentWorkCommitComplete) {
                    try {
                        mLockObject.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!isRunning) {
                break;
            }
            // Resets the per-record state before loading the next record, so URLs from the
            // previous record cannot leak into this one.
            currentWorkCommitComplete = false;
            mMapCardUrls.clear();
            mLocalUrls.clear();

            // 获取一条作业进行提交
            englishClassPreviewHomeworkInfo = EnglishPreViewHomeWorkManager
                    .getInstance(mContext).getNeedCommitEntity(true,
                            isNeedCommitFail, notInHomeworkIdSet);
            // A null result, with failed ids excluded, means nothing is left to commit in this
            // run.
            if (englishClassPreviewHomeworkInfo == null) {
                // 没有作业提交了，退出
                break;
            }
            mHomeWorkId = englishClassPreviewHomeworkInfo.getHomeWorkId();
            mHomeworkContent = englishClassPreviewHomeworkInfo.getHomeworkContent();
            Log.i(TAG, "start commit homeworkid-->" + mHomeWorkId);
            // 通知作业正在提交
            if (englishClassPreviewHomeworkInfo.getHomeworkStatus() != EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_ING) {
                englishClassPreviewHomeworkInfo.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_ING);
                EnglishPreViewHomeWorkManager.getInstance(mContext).update(englishClassPreviewHomeworkInfo);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, englishClassPreviewHomeworkInfo));
            }
            List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> questions = mHomeworkContent.getResponse().getData().getQues();
            int size = questions.size();
            // Cards whose qtype is not "20101" take one recording per sentence from the first
            // sub-question's content. "20101" cards take one recording per sub-question. Example:
            // card 0 with 3 sentences and card 1 ("20101") with 2 sub-questions give mLocalUrls
            // [a,b,c,d,e] and the map {0:[a,b,c], 1:[d,e]}.
            for (int i = 0; i < size; i++) {
                EnglishSpeechCardInfoResponse.DataBean.QuesBeanX ques = questions.get(i);
                String qtype = ques.getQtype();
                if (!TextUtils.equals(qtype, "20101")) {
                    List<String> cardLocalUrls = new ArrayList<>();
                    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> content = ques.getQues().get(0).getSource().getContent();
                    int localSize = content.size();
                    for (int j = 0; j < localSize; j++) {
                        String localSenAudioUrl = content.get(j).getLocalSenAudioUrl();
                        cardLocalUrls.add(localSenAudioUrl);
                        mLocalUrls.add(localSenAudioUrl);
                    }
                    mMapCardUrls.put(i, cardLocalUrls);

                } else {
                    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesLists = ques.getQues();
                    int count = quesLists.size();
                    List<String> cardLocalUrls = new ArrayList<>();
                    for (int k = 0; k < count; k++) {
                        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean ques1 = quesLists.get(k);
                        String localAudioUrl = ques1.getLocalAudioUrl();
                        cardLocalUrls.add(localAudioUrl);
                        mMapCardUrls.put(i, cardLocalUrls);
                        mLocalUrls.add(localAudioUrl);
                    }
                }
            }
            // 获取用户信息
            UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
            // 上传到阿里云服务器
            uploadAudio2Aliyun(userInfoStudent);
        }
    }
    /**
     * With no local recordings nothing is uploaded or submitted. Setting the flag is enough
     * because this runs on the worker thread itself, so the loop does not wait.
     */
    private void uploadAudio2Aliyun(UserInfoStudent userInfoStudent) {
        // 没有本地录音时直接标记本次提交完成
        if (CollectionUtil.isEmpty(mLocalUrls)) {
            currentWorkCommitComplete = true;
            return;
        }
        ossUploadPics(mLocalUrls, userInfoStudent);
    }

    /**
     * Copies paths into a new list for the upload bean, so the helper does not hold mLocalUrls,
     * which the loop clears for the next record. It also stores the user for onSuccess.
     */
    private void ossUploadPics(List<String> paths, UserInfoStudent userInfoStudent) {
        if (uploadHelper == null) {
            uploadHelper = CyxxUploadHelper.getInstance();
        }
        mUserInfoStudent = userInfoStudent;
        List<String> list = new ArrayList<>();
        list.addAll(paths);
        CyxxUploadB cyxxUploadB = new CyxxUploadB(list, userInfoStudent.getUserId());
        uploadHelper.uploadCommon(cyxxUploadB, this);
    }

    /**
     * Both outcomes persist the record, post the event, clear the cached card response and reset
     * the saved time, then wake the loop. Only a failure adds the id to the skip set when retrying
     * failed work.
     */
    @Override
    public void onSubmitWorkReturned(SubmitWorkResponse submitWorkResponse) {
        if (submitWorkResponse.isOK()) {
            // 请求成功
            englishClassPreviewHomeworkInfo.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
            SubmitWorkResponse.DataBean data = submitWorkResponse.getData();
            if (data != null) {
                // The score is rounded to the nearest integer, so 87.5 becomes 88 and 87.4 becomes
                // 87.
                int totalscore = (int) Math.round(data.getTotalscore());
                englishClassPreviewHomeworkInfo.setScore(totalscore);
            } else {
                englishClassPreviewHomeworkInfo.setScore(0);
            }
        } else {
            // 请求失败
            englishClassPreviewHomeworkInfo.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
            if (isNeedCommitFail) {
                if (notInHomeworkIdSet == null) {
                    notInHomeworkIdSet = new HashSet<>();
                }
                // 添加到set中
                notInHomeworkIdSet.add(englishClassPreviewHomeworkInfo.getHomeWorkId());
            }
        }
        // 更新数据库
        EnglishPreViewHomeWorkManager.getInstance(mContext).update(englishClassPreviewHomeworkInfo);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, englishClassPreviewHomeworkInfo));
        DiskCacheManager.getInstance().clearDiskCache(EnglishSpeechCardInfoResponse.class, englishClassPreviewHomeworkInfo.getHomeWorkId());
        // 清空作业时间记录
        new EnglishPreviewHomeWorkExecuteTimeSp(englishClassPreviewHomeworkInfo.getHomeWorkId()).save(0);
        currentWorkCommitComplete = true;
        synchronized (mLockObject) {
            mLockObject.notify();
        }
    }

    /**
     * Also reached from combineJson with code -1 when the JSON cannot be built.
     */
    @Override
    public void onSubmitWorkError(ApiException e) {
        //重复提交作业
        if (e.getCode() == -2006 && englishClassPreviewHomeworkInfo != null) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
            ServerException serverException = (ServerException) e.getCause();
            String response = serverException.getResponse();
            DuplicateCommitHomeworkErrorResponse duplicateCommitHomeworkErrorResponse = new Gson().fromJson(response, DuplicateCommitHomeworkErrorResponse.class);
            int totalScore = (int) Math.round(duplicateCommitHomeworkErrorResponse.getData().getTotalScore());
            englishClassPreviewHomeworkInfo.setScore(totalScore);
            englishClassPreviewHomeworkInfo.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
            // 更新数据库
            EnglishPreViewHomeWorkManager.getInstance(mContext).update(englishClassPreviewHomeworkInfo);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, englishClassPreviewHomeworkInfo));
            // 请求成功，删除掉缓存
            DiskCacheManager.getInstance().clearDiskCache(EnglishSpeechCardInfoResponse.class, englishClassPreviewHomeworkInfo.getHomeWorkId());
            // 清空作业时间记录
            new EnglishPreviewHomeWorkExecuteTimeSp(englishClassPreviewHomeworkInfo.getHomeWorkId()).save(0);
            currentWorkCommitComplete = true;
            synchronized (mLockObject) {
                mLockObject.notify();
            }
            return;
        }
        // 请求失败
        englishClassPreviewHomeworkInfo.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
        if (isNeedCommitFail) {
            if (notInHomeworkIdSet == null) {
                notInHomeworkIdSet = new HashSet<>();
            }
            // 添加到set中
            notInHomeworkIdSet.add(englishClassPreviewHomeworkInfo.getHomeWorkId());
        }
        // 更新数据库
        EnglishPreViewHomeWorkManager.getInstance(mContext).update(englishClassPreviewHomeworkInfo);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, englishClassPreviewHomeworkInfo));
        // 提交作业完成
        currentWorkCommitComplete = true;
        synchronized (mLockObject) {
            mLockObject.notify();
        }
    }

    /**
     * Slices the flat URL list consecutively by each card's local path count, which relies on the
     * upload returning URLs in the order of mLocalUrls. Example: sizes 3 and 2 with URLs
     * [A,B,C,D,E] give card 0 A,B,C (pos 0), pos becomes 3, and card 1 gets D,E. Keys are read as
     * 0 to size-1, so card indexes must be contiguous.
     */
    private void distributeAudio2EveryCard(List<String> onLineUrls, UserInfoStudent userInfoStudent) {
        mMapOnLineCardUrls.clear();

        int pos = 0;

        int onLineUrsSize = onLineUrls.size();
        int size = mMapCardUrls.size();

        for (int j = 0; j < size; j++) {
            List<String> list = new ArrayList<>();
            List<String> localUrlsList = mMapCardUrls.get(j);
            for (int i = 0; i < onLineUrsSize; i++) {
                String url = onLineUrls.get(i);
                // The j == 0 branch picks the same range as the general branch, because pos is 0
                // for the first card.
                if (j == 0 && i < localUrlsList.size()) {
                    list.add(url);
                } else {
                    if (i >= pos && i < (localUrlsList.size() + pos)) {
                        list.add(url);
                    }
                }
            }
            pos += localUrlsList.size();
            mMapOnLineCardUrls.put(j, list);
        }
        // 开始将录音的地址信息组装为json进行提交
        combineJsonAndSubmit(userInfoStudent);
    }

    /**
     * A null result means combineJson already reported the failure through onSubmitWorkError,
     * which has woken the loop. A new presenter with this as its view is created for each submit,
     * and its result arrives in onSubmitWorkReturned or onSubmitWorkError.
     */
    private void combineJsonAndSubmit(UserInfoStudent userInfoStudent) {
        int costTime = mHomeworkContent.getCostTime();
        String json = combineJson(mMapOnLineCardUrls,costTime);
        if (json == null) {
            return;
        }
        String userId = null;
        if (userInfoStudent != null) {
            userId = userInfoStudent.getUserId();
        }
        mSubmitWorkPresenter = new SubmitWorkPresenter(this);
        mSubmitWorkPresenter.submitWork(mContext,mHomeWorkId, userId, json);
    }


    /**
     * Builds {"times": costTime, "ques": [...]}. On any exception it marks the homework failed as
     * a failed submit does and returns null, which combineJsonAndSubmit does not submit.
     */
    private String combineJson(Map<Integer, List<String>> imgCardPathList, int costTime) {
        try {
            // These fields accumulate non-"20101" cards across loop iterations, so they must be
            // reset on every call.
            quesJson = null;
            smallQuesArray = null;

            JSONObject upJson = new JSONObject();
            JSONArray quesArrayJson = new JSONArray();

            List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX> quesBeanX = mHomeworkContent.getResponse().getData().getQues();
            int size = quesBeanX.size();
            for (int j = 0; j < size; j++) {
                EnglishSpeechCardInfoResponse.DataBean.QuesBeanX questionBean = quesBeanX.get(j);
                // 是否是 qtype 为 "20101" 的题
                boolean equals = TextUtils.equals(questionBean.getQtype(), "20101");
                // All non-"20101" cards merge into one shared entry whose sub-question list grows
                // per card and whose "id" is overwritten each time, ending as the last such card's
                // id. That entry is appended after the loop, after every "20101" entry.
                if (!equals) {
                    // 其他题型的小题合并到同一个 quesJson 中，在循环结束后加入
                    if (quesJson == null) {
                        quesJson = new JSONObject();
                    }
                    if (smallQuesArray == null) {
                        smallQuesArray = new JSONArray();
                    }
                    List<String> cardLocalUrls = imgCardPathList.get(j);

                    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> quesBean = questionBean.getQues();
                    EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean1 = quesBean.get(0);
                    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> content = quesBean1.getSource().getContent();
                    int length = content.size();
                    JSONObject smallQuesJson = new JSONObject();
                    JSONArray readArrayJson = new JSONArray();
                    // cardLocalUrls here holds the uploaded URLs of this card, since the map
                    // passed in is mMapOnLineCardUrls. Index i pairs each sentence with its
                    // recording.
                    for (int i = 0; i < length; i++) {
                        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = content.get(i);
                        smallQuesJson.put("id", quesBean1.getId());
                        smallQuesJson.put("costTime：", 0);
                        smallQuesJson.put("id", quesBean1.getId());
                        // ---------------------- ques.read -----------------------------
                        JSONObject readJsonObject = new JSONObject();
                        readJsonObject.put("accuracy", contentBean.getAccuracy());
                        readJsonObject.put("fluency", contentBean.getFluency());
                        readJsonObject.put("integrity", contentBean.getIntegrity());
                        readJsonObject.put("standard", contentBean.getStandard());
                        readJsonObject.put("content", contentBean.getContent());
                        readJsonObject.put("cellstatus", contentBean.getCellstatus());
                        readJsonObject.put("score", contentBean.getScore());
                        readJsonObject.put("path", cardLocalUrls.get(i));
                        readJsonObject.put("evaluateSid", contentBean.getEvaluateSid());
                        readJsonObject.put("language", contentBean.getLanguage());
                        readArrayJson.put(readJsonObject);
                    }
                    smallQuesJson.put("read", readArrayJson);
                    smallQuesArray.put(smallQuesJson);
                    quesJson.put("ques", smallQuesArray);
                    quesJson.put("id", questionBean.getId());
                } else {
                    // qtype 为 "20101" 的题
                    JSONObject quesJson = new JSONObject();
                    JSONArray smallQuesArray = new JSONArray();
                    List<String> cardLocalUrls = imgCardPathList.get(j);
                    List<EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> ques = questionBean.getQues();
                    int size1 = ques.size();
                    for (int k = 0; k < size1; k++) {
                        EnglishSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(k);
                        JSONObject smallQuesJson = new JSONObject();
                        smallQuesJson.put("id", quesBean.getId());
                        smallQuesJson.put("costTime：", 0);
                        smallQuesJson.put("id", quesBean.getId());
                        // ---------------------- ques.read -----------------------------
                        JSONArray readArrayJson = new JSONArray();
                        // Score fields that "20101" sub-questions lack are sent as empty strings;
                        // content comes from the source name and score from getWordScore, one read
                        // item per sub-question.
                        JSONObject readJsonObject = new JSONObject();
                        readJsonObject.put("accuracy", "");
                        readJsonObject.put("fluency", "");
                        readJsonObject.put("integrity", "");
                        readJsonObject.put("standard", "");
                        readJsonObject.put("content", quesBean.getSource().getName());
                        readJsonObject.put("cellstatus", "");
                        readJsonObject.put("score", quesBean.getWordScore());
                        readJsonObject.put("path", cardLocalUrls.get(k));
                        readJsonObject.put("evaluateSid", quesBean.getEvaluateSid());
                        readJsonObject.put("language", quesBean.getLanguage());
                        readArrayJson.put(readJsonObject);
                        smallQuesJson.put("read", readArrayJson);
                        smallQuesArray.put(smallQuesJson);
                    }
                    quesJson.put("ques", smallQuesArray);
                    quesJson.put("id", questionBean.getId());
                    quesArrayJson.put(quesJson);
                }
            }
            if (quesJson != null) {
                quesArrayJson.put(quesJson);
            }
            upJson.put("times", costTime);
            upJson.put("ques", quesArrayJson);

            return upJson.toString();
        } catch (Exception e) {
            onSubmitWorkError(new ApiException(e, -1));
            return null;
        }
    }

    /**
     * Progress is ignored because no UI is attached.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(List<String> arrayList) {
        // The URL count must equal the local path count, or the slicing would misalign. On a
        // mismatch or a missing user, the loop is woken without submitting and without changing
        // the record's status.
        if (!CollectionUtil.isEmpty(arrayList) && arrayList.size() == mLocalUrls.size() && mUserInfoStudent != null) {
            // 将返回的录音地址进行分发，提交作业信息
            distributeAudio2EveryCard(arrayList, mUserInfoStudent);
        } else {
            currentWorkCommitComplete = true;
            synchronized (mLockObject) {
                mLockObject.notify();
            }
        }
    }

    /**
     * A missing local file makes the record unrecoverable, so it is deleted from the cache and the
     * database rather than marked failed. Other upload errors are handled like a failed submit.
     */
    @Override
    public void onError(String msg) {
        // The helper's error text is compared literally against the fixed message meaning the
        // local file does not exist.
        if ("本地文件不存在".equals(msg)) {
            if (englishClassPreviewHomeworkInfo == null) {
                // 此时englishClassPreviewHomeworkInfo为空，是有问题的
                return;
            }
            // 删除掉缓存
            DiskCacheManager.getInstance().clearDiskCache(EnglishSpeechCardInfoResponse.class, englishClassPreviewHomeworkInfo.getHomeWorkId());
            // 从数据库删除
            EnglishPreViewHomeWorkManager.getInstance(mContext).delete(englishClassPreviewHomeworkInfo);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, englishClassPreviewHomeworkInfo));
            MyLogUtil.e(TAG, "onOSSUploadFail Exception" + msg);
            currentWorkCommitComplete = true;
            synchronized (mLockObject) {
                mLockObject.notify();
            }
            return;

        }
        if (englishClassPreviewHomeworkInfo == null) {
            // 此时englishClassPreviewHomeworkInfo为空，是有问题的
            return;
        }
        // 请求失败
        englishClassPreviewHomeworkInfo.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
        if (isNeedCommitFail) {
            if (notInHomeworkIdSet == null) {
                notInHomeworkIdSet = new HashSet<>();
            }
            // 添加到set中
            notInHomeworkIdSet.add(englishClassPreviewHomeworkInfo.getHomeWorkId());
        }
        // 更新数据库
        EnglishPreViewHomeWorkManager.getInstance(mContext).update(englishClassPreviewHomeworkInfo);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(7, englishClassPreviewHomeworkInfo));
        // 提交作业完成
        currentWorkCommitComplete = true;
        synchronized (mLockObject) {
            mLockObject.notify();
        }
    }


    /**
     * Submit-start and the toast and progress callbacks are no-ops; this background object only
     * needs the submit results.
     */
    @Override
    public void onSubmitWorkStart() {

    }


    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void showToast(int resID) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void close() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void showProgress(boolean show, String msg) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    /**
     * Returns null; combineJsonAndSubmit passes mContext to submitWork explicitly.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void startCompress() {

    }

    @Override
    public void onStateChange(String s) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    /**
     * Runs on the HandlerThread looper, so doCommitWork and its blocking wait never touch the main
     * thread.
     */
    private class CommitWorkHandler extends Handler {
        public CommitWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_COMMIT) {
                mCurrentStatus = COMMITTING;
                // This call blocks until the run ends, so mCurrentStatus stays COMMITTING for the
                // whole run.
                doCommitWork((Boolean) msg.obj);
                mCurrentStatus = IDLE;
            }
        }
    }

}
