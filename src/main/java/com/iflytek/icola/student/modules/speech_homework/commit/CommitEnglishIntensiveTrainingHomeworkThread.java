/*
 * Sends locally stored English intensive-training homework records to the server one record at a
 * time, on a single background HandlerThread. A commit request posts a message, and the handler
 * runs a loop. Each pass fetches the next record from EnglishIntensiveTrainingHomeWorkManager and
 * marks it committing. It then gathers each question's local recordings into per-card slot lists,
 * uploads them through CyxxUploadHelper, spreads the returned URLs back over the cards, builds the
 * answer JSON and submits it through SubmitWorkPresenter. Between records the loop blocks on
 * mLockObject. The upload and submit callbacks persist the outcome, post an UpdateHomeworkEvent,
 * then set currentWorkCommitComplete and notify to release the loop.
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
import com.iflytek.icola.lib_base.ui.BasePresenterView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishIntensiveTrainingHomeWorkManager;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingHomeWorkContent;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkModel;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.module_user_student.model.EnglishTrainingCacheModel;
import com.iflytek.icola.module_user_student.model.SentenceModel;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.event.EnglishListenSpeakWorkSubmitSuccessEvent;
import com.iflytek.icola.student.modules.speech_homework.iview.ISubmitWorkView;
import com.iflytek.icola.student.modules.speech_homework.presenter.SubmitWorkPresenter;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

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
 * Process-wide singleton that acts as the ISubmitWorkView for its own SubmitWorkPresenter, so
 * submit results come back through onSubmitWorkReturned and onSubmitWorkError. Those callbacks,
 * together with the upload callback, are the only places that let the background loop move on to
 * the next record.
 */
public class CommitEnglishIntensiveTrainingHomeworkThread extends BasePresenterView implements ISubmitWorkView {
    /**
     * Equals 256. The message obj carries the Boolean isNeedCommitFail for the round, which
     * handleMessage unboxes.
     */
    private static final int MSG_COMMIT = 1 << 8;//提交作业

    /**
     * The handler thread sets the status around each doCommitWork call. requestCommitWork reads it
     * to drop new requests while a round is running.
     */
    private static final int IDLE = 0;//啥事没干
    private static final int COMMITTING = 1;//提交中

    private static final String TAG = CommitEnglishIntensiveTrainingHomeworkThread.class.getName();
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CommitEnglishIntensiveTrainingHomeworkThread sInstance;

    /**
     * Stays COMMITTING for a whole round, because doCommitWork blocks the handler thread until the
     * round ends.
     */
    private int mCurrentStatus = IDLE;

    private Context mContext;
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private SubmitWorkPresenter mSubmitWorkPresenter;

    /**
     * Id of the record in flight. It is replaced only at the top of the loop, after the previous
     * record's callbacks have released the lock.
     */
    private String mHomeWorkId;
    /**
     * Content of the record in flight. doCommitWork, distributeAudio2EveryCard and combineJson all
     * read its card list, so they must see the same record.
     */
    private EnglishIntensiveTrainingHomeWorkContent mHomeworkContent;

    /**
     * Database row of the record in flight. The callbacks change its status and score, then write
     * it back through the manager.
     */
    private EnglishIntensiveTrainingHomeWorkInfo mEnglishIntensiveTrainingHomeWorkInfo;

    /**
     * Flat list of local audio paths across all cards, in upload order. A missing path is kept as
     * "" so that positions stay aligned with mMapCardUrls.
     */
    private List<String> mLocalUrls = new ArrayList<>();
    /**
     * Card index mapped to that card's local audio paths, in the order combineJson later uses
     * slots. Cards without audio questions get no entry.
     */
    private Map<Integer, List<String>> mMapCardUrls = new HashMap<>();
    /**
     * Card index mapped to uploaded URLs. distributeAudio2EveryCard rebuilds it from the upload
     * result, and combineJson reads it to fill answers and paths.
     */
    private Map<Integer, List<String>> mMapOnLineCardUrls = new HashMap<>();

    /**
     * Monitor the loop waits on. Every callback that finishes a record notifies it.
     */
    private Object mLockObject = new Object();
    /**
     * True means the loop may fetch the next record. The callbacks set it before notifying, so a
     * notify that comes before the wait is not lost: the loop sees the flag and skips waiting.
     */
    private boolean currentWorkCommitComplete = false;//当前作业是否已经提交完成
    /**
     * Copy of the round's flag, kept for the upload and submit callbacks. Only when it is set do
     * they add failed ids to notInHomeworkIdSet.
     */
    private boolean isNeedCommitFail = false;//是否需要提交失败的作业
    /**
     * Cleared by stop() to end the loop. doCommitWork sets it again at the start of each round.
     */
    private boolean isRunning = true;//线程是否运行

    //记录提交失败的作业
    private Set<String> notInHomeworkIdSet;


    /**
     * User held for the upload callback. If it is null, the success callback releases the loop
     * without submitting.
     */
    private UserInfoStudent mUserInfoStudent;

    /**
     * Starts the worker thread at maximum priority and binds CommitWorkHandler to its looper, so
     * the commit loop and its blocking wait run off the caller's thread.
     */
    private CommitEnglishIntensiveTrainingHomeworkThread(Context context) {
        mContext = context;
        mHandlerThread = new HandlerThread("CommitEnglishHomeworkThread");
        mHandlerThread.setPriority(Thread.MAX_PRIORITY);
        mHandlerThread.start();
        mHandler = new CommitWorkHandler(mHandlerThread.getLooper());
    }

    /**
     * Lazily creates the single instance under a class lock, checking again inside the lock so
     * that two racing callers still build only one.
     */
    public static CommitEnglishIntensiveTrainingHomeworkThread getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (CommitEnglishIntensiveTrainingHomeworkThread.class) {
                if (sInstance == null) {
                    // Keeps the application context, which lives as long as the process, instead
                    // of the caller's context.
                    sInstance = new CommitEnglishIntensiveTrainingHomeworkThread(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues one commit round unless one is already running. isNeedCommitFail is passed to the
     * manager's record query on every pass of that round.
     */
    public void requestCommitWork(boolean isNeedCommitFail) {
        if (mCurrentStatus != IDLE)
            return;
        // Forgets the ids that failed in the last round, so a new round does not exclude them from
        // the manager's record query.
        if (notInHomeworkIdSet != null) {
            notInHomeworkIdSet.clear();
            notInHomeworkIdSet = null;
        }
        // The flag travels as the message obj and is unboxed in handleMessage.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_COMMIT, isNeedCommitFail));
    }

    /**
     * Ends the current round. Clearing isRunning alone would not wake a loop blocked in wait, so
     * the lock is notified as well.
     */
    public void stop() {
        isRunning = false;
        synchronized (mLockObject) {
            mLockObject.notify();
        }

        // Drops the presenter. The next submit creates a new one bound to this view.
        if (mSubmitWorkPresenter != null) {
            mSubmitWorkPresenter.detachView();
            mSubmitWorkPresenter = null;
        }
    }

    /**
     * Runs on the worker looper, so each MSG_COMMIT is handled in turn and rounds never overlap.
     */
    private class CommitWorkHandler extends Handler {

        public CommitWorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message message) {
            if (message.what == MSG_COMMIT) {
                // The status goes back to IDLE only after doCommitWork returns, which is after the
                // round has drained or been stopped.
                mCurrentStatus = COMMITTING;
                CommitEnglishIntensiveTrainingHomeworkThread.this.doCommitWork((Boolean) message.obj);
                mCurrentStatus = IDLE;
            }
        }
    }

    /**
     * Runs one round: it loops over records until the manager returns none, a record has no cards,
     * or stop() is called. Each pass starts the upload or the submit and then waits at the top of
     * the next pass for a callback to report the outcome.
     */
    private void doCommitWork(final boolean isNeedCommitFail) {
        this.isNeedCommitFail = isNeedCommitFail;
        // Starts true so that the first pass fetches a record without waiting.
        currentWorkCommitComplete = true;

        // Resets the flag, so a round requested after stop() still runs.
        isRunning = true;
        while (isRunning) {
            // Waits only while the previous record is unfinished. A single notify from a callback
            // or from stop() releases the wait.
            synchronized (mLockObject) {
                if (!currentWorkCommitComplete) {
                    try {
                        mLockObject.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // stop() during the wait ends the round here, before another record is fetched.
            if (!isRunning)
                break;
            // Marks this record as in flight and empties the local slot collections.
            // mMapOnLineCardUrls is cleared later, in distributeAudio2EveryCard.
            currentWorkCommitComplete = false;
            mMapCardUrls.clear();
            mLocalUrls.clear();

            // Passes notInHomeworkIdSet on every pass, so ids that failed earlier in this round
            // are offered for exclusion from the query.
            mEnglishIntensiveTrainingHomeWorkInfo = EnglishIntensiveTrainingHomeWorkManager
                    .getInstance(mContext)
                    .getNeedCommitEntity(true, isNeedCommitFail, notInHomeworkIdSet);
            // No record is left, so the round ends and the handler sets IDLE.
            if (mEnglishIntensiveTrainingHomeWorkInfo == null) {
                break;
            }

            mHomeWorkId = mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId();
            mHomeworkContent = mEnglishIntensiveTrainingHomeWorkInfo.getHomeworkContent();

            Log.i(TAG, "start commit homeworkid-->" + mHomeWorkId);
            // Persists the committing status and announces it once, before any upload starts. A
            // record that was already committing is left as it is.
            if (mEnglishIntensiveTrainingHomeWorkInfo.getHomeworkStatus() != EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_ING) {
                mEnglishIntensiveTrainingHomeWorkInfo.setHomeworkStatus(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_ING);
                EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext)
                        .update(mEnglishIntensiveTrainingHomeWorkInfo);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(8, mEnglishIntensiveTrainingHomeWorkInfo));
            }

            // The card list for this record. combineJson and distributeAudio2EveryCard both walk
            // it with the same card indices.
            List<EnglishIntensiveTrainingWorkModel> workModel = mHomeworkContent.getEnglishTrainingCacheModel().getmReadingContentArray();
            // A record with no cards ends the whole round through return, not just this record, so
            // any later records wait for the next request.
            if(workModel.isEmpty()){
                currentWorkCommitComplete = true;
                synchronized (mLockObject) {
                    mLockObject.notify();
                }
                return;
            }
            // Collects the local audio per card. For example, card 0 holds a 20102 question and a
            // 20113 question with 3 content items, and card 1 holds a 20103 and a 20112. That
            // gives mMapCardUrls {0:[a,s1,s2,s3], 1:[p]} and mLocalUrls [a,s1,s2,s3,p].
            int allQuesSize = workModel.size();
            for (int i = 0; i < allQuesSize; i++) {
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBean = workModel.get(i).getQuesBeanList();
                int size = quesBean.size();
                // One list per card, shared by all its questions. It enters the map only when a
                // question adds to it.
                List<String> cardUrls = new ArrayList<>();
                for (int j = 0; j < size; j++) {
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean bean = quesBean.get(j);
                    // These three types each add exactly one recording per question, and that
                    // recording fills one slot in combineJson.
                    if (TextUtils.equals(bean.getQtype(), "20102")) {
                        cardUrls.add(TextUtils.isEmpty(bean.getLocalAudioUrl()) ? "" : bean.getLocalAudioUrl());
                        // Putting the same list object again is harmless, and later additions show
                        // through the map entry.
                        mMapCardUrls.put(i, cardUrls);
                        // The flat list gets the same value in the same order as the card list.
                        // distributeAudio2EveryCard relies on this to split upload results back by
                        // card.
                        mLocalUrls.add(TextUtils.isEmpty(bean.getLocalAudioUrl()) ? "" : bean.getLocalAudioUrl());
                    } else if (TextUtils.equals(bean.getQtype(), "20112")) {
                        cardUrls.add(TextUtils.isEmpty(bean.getLocalAudioUrl()) ? "" : bean.getLocalAudioUrl());
                        mMapCardUrls.put(i, cardUrls);
                        mLocalUrls.add(TextUtils.isEmpty(bean.getLocalAudioUrl()) ? "" : bean.getLocalAudioUrl());
                    } else if (TextUtils.equals(bean.getQtype(), "20121")) {
                        cardUrls.add(TextUtils.isEmpty(bean.getLocalAudioUrl()) ? "" : bean.getLocalAudioUrl());
                        mMapCardUrls.put(i, cardUrls);
                        mLocalUrls.add(TextUtils.isEmpty(bean.getLocalAudioUrl()) ? "" : bean.getLocalAudioUrl());
                    } else if (TextUtils.equals(bean.getQtype(), "20113")) {
                        // For these types each sentence in the source content gets its own slot.
                        // combineJson reads them back in the same order.
                        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>
                                contentBeanArrayList = bean.getSource().getContent();
                        // Adds one entry per content item, in content order, to both the card list
                        // and the flat list.
                        int size1 = contentBeanArrayList.size();
                        for (int k = 0; k < size1; k++) {
                            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean =
                                    contentBeanArrayList.get(k);
                            cardUrls.add(TextUtils.isEmpty(contentBean.getLocalSenAudioUrl()) ? "" : contentBean.getLocalSenAudioUrl());
                            mLocalUrls.add(TextUtils.isEmpty(contentBean.getLocalSenAudioUrl()) ? "" : contentBean.getLocalSenAudioUrl());
                        }
                        mMapCardUrls.put(i, cardUrls);

                    } else if (TextUtils.equals(bean.getQtype(), "20117")) {
                        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>
                                contentBeanArrayList = bean.getSource().getContent();
                        // Same per-item collection as the branch above, and combineJson uses one
                        // slot per item for this type too.
                        int size1 = contentBeanArrayList.size();
                        for (int k = 0; k < size1; k++) {
                            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean =
                                    contentBeanArrayList.get(k);
                            cardUrls.add(TextUtils.isEmpty(contentBean.getLocalSenAudioUrl()) ? "" : contentBean.getLocalSenAudioUrl());
                            mLocalUrls.add(TextUtils.isEmpty(contentBean.getLocalSenAudioUrl()) ? "" : contentBean.getLocalSenAudioUrl());
                        }
                        mMapCardUrls.put(i, cardUrls);

                    } else if (TextUtils.equals(bean.getQtype(), "20120")) {
                        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean>
                                contentBeanArrayList = bean.getSource().getContent();
                        // Same per-item collection again. The loop variable name differs, but the
                        // order is the same content order that combineJson walks.
                        int size2 = contentBeanArrayList.size();
                        for (int z = 0; z < size2; z++) {
                            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean =
                                    contentBeanArrayList.get(z);
                            cardUrls.add(TextUtils.isEmpty(contentBean.getLocalSenAudioUrl()) ? "" : contentBean.getLocalSenAudioUrl());
                            mLocalUrls.add(TextUtils.isEmpty(contentBean.getLocalSenAudioUrl()) ? "" : contentBean.getLocalSenAudioUrl());
                        }
                        mMapCardUrls.put(i, cardUrls);
                    }
                }
            }


            // An empty flat list means no card has an audio-bearing question. combineJson then
            // never reads a slot, so the contents of the online map do not matter.
            if (CollectionUtil.isEmpty(mLocalUrls)) {
                int cost_time = mHomeworkContent.getCostTime();
                String json = combineJson(mMapOnLineCardUrls, cost_time);
                // A null result means combineJson already reported the record as failed through
                // onSubmitWorkError, which also released the lock, so the loop moves straight on.
                if (json == null)
                    continue;

                // A new presenter is bound to this view for each submit. Its result arrives at
                // onSubmitWorkReturned or onSubmitWorkError.
                mSubmitWorkPresenter = new SubmitWorkPresenter(this);
                mSubmitWorkPresenter.submitWork(mContext, mHomeWorkId, StudentModuleManager.getInstance().getCurrentUserId(), json);
            } else
                uploadAudio2Aliyun(StudentModuleManager.getInstance().getCurrentUserInfo());
        }
    }

    //上传录音到OSS，拿到url之后再提交
    private void uploadAudio2Aliyun(UserInfoStudent userInfoStudent) {
        // doCommitWork calls this only with a non-empty list, so in practice control always
        // reaches the upload.
        if (CollectionUtil.isEmpty(mLocalUrls)) {
            currentWorkCommitComplete = true;
            return;
        }
        ossUploadPics(mLocalUrls, userInfoStudent);
    }

    //上传答题语音
    private void ossUploadPics(List<String> pictureList, UserInfoStudent userInfoStudent) {
        // Saved to a field because the upload callback needs the user after this method has
        // returned.
        mUserInfoStudent = userInfoStudent;
        // The whole flat list is uploaded in one request under the current user id. Empty ""
        // entries are sent in their positions too.
        CyxxUploadB uploadBean = new CyxxUploadB(pictureList,
                StudentModuleManager.getInstance().getCurrentUserId());
        // The callback ends the record in one of three ways: distribute and submit, discard the
        // record, or mark it failed. Each outcome except a submit in progress sets the flag and
        // notifies the lock.
        CyxxUploadHelper.getInstance().uploadCommon(uploadBean, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void startCompress() {

            }

            @Override
            public void onProgress(int index) {

            }

            @Override
            public void onStateChange(String progress) {

            }

            //音频上传成功
            @Override
            public void onSuccess(List<String> successURL) {
                // Distribution needs exactly one URL per local entry. Otherwise the loop is
                // released with no status change, so the stored record keeps the committing
                // status.
                if (CollectionUtil.isEmpty(successURL) || successURL.size() != mLocalUrls.size() || mUserInfoStudent == null) {
                    currentWorkCommitComplete = true;
                    synchronized (mLockObject) {
                        mLockObject.notify();
                    }
                    return;
                }
                distributeAudio2EveryCard(successURL, mUserInfoStudent);
            }

            //音频上传失败
            @Override
            public void onError(String errorMessage) {
                // A missing local file means the recording can no longer be uploaded. The record
                // and its disk cache are deleted rather than marked failed.
                if ("本地文件不存在".equals(errorMessage)) {
                    if (mEnglishIntensiveTrainingHomeWorkInfo == null) {
                        return;
                    }
                    DiskCacheManager.getInstance().clearDiskCache(EnglishTrainingCacheModel.class, mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId());
                    EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext).delete(mEnglishIntensiveTrainingHomeWorkInfo);
                    EventBus.getDefault().post(new UpdateHomeworkEvent<>(8, mEnglishIntensiveTrainingHomeWorkInfo));
                    MyLogUtil.e(TAG, "onOSSUploadFail Exception ");
                    currentWorkCommitComplete = true;
                    synchronized (mLockObject) {
                        mLockObject.notify();
                    }
                    return;
                }
                // Every other upload error marks the record failed and persists it, the same way a
                // failed submit does.
                mEnglishIntensiveTrainingHomeWorkInfo.setHomeworkStatus(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
                // Failed ids are collected only in rounds that may pick failed records. Later
                // passes of this round then exclude this record from the query.
                if (isNeedCommitFail) {
                    if (notInHomeworkIdSet == null)
                        notInHomeworkIdSet = new HashSet<>();
                    notInHomeworkIdSet.add(mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId());
                }
                EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext).update(mEnglishIntensiveTrainingHomeWorkInfo);
                EventBus.getDefault().post(new UpdateHomeworkEvent<>(8, mEnglishIntensiveTrainingHomeWorkInfo));
                currentWorkCommitComplete = true;
                synchronized (mLockObject) {
                    mLockObject.notify();
                }
            }
        });
    }

    @Override
    public void onSubmitWorkReturned(SubmitWorkResponse response) {
        // Success stores the server score. Any other response marks the record failed. Both paths
        // then persist, clear the cache and release the loop.
        if (response.isOK()) {//提交返回成功
            mEnglishIntensiveTrainingHomeWorkInfo.setHomeworkStatus(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
            final SubmitWorkResponse.DataBean data = response.getData();
            if (data != null) {
                // Rounds the server's total to the nearest whole number, for example 87.5 becomes
                // 88 and 87.4 becomes 87.
                int score = (int) Math.round(data.getTotalscore());
                mEnglishIntensiveTrainingHomeWorkInfo.setScore(score);
                int bean = data.getBean();
                // A sticky event is posted only for a positive value, so that a subscriber
                // registered later still receives it.
                if (bean > 0) {
                    EventBus.getDefault().postSticky(new EnglishListenSpeakWorkSubmitSuccessEvent(bean));
                }
            } else
                mEnglishIntensiveTrainingHomeWorkInfo.setScore(0f);
        } else {
            mEnglishIntensiveTrainingHomeWorkInfo.setHomeworkStatus(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
            if (isNeedCommitFail) {
                if (notInHomeworkIdSet == null)
                    notInHomeworkIdSet = new HashSet<>();
                notInHomeworkIdSet.add(mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId());
            }
        }
        // Shared tail: the status set above is saved and announced, and the cached answers and
        // stored timing for this homework are removed whether the response was OK or not.
        EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext).update(mEnglishIntensiveTrainingHomeWorkInfo);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(8, mEnglishIntensiveTrainingHomeWorkInfo));
        DiskCacheManager.getInstance().clearDiskCache(EnglishTrainingCacheModel.class, mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId());
        new HomeWorkExecuteTimeSp(mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId()).removeTime();
        currentWorkCommitComplete = true;
        synchronized (mLockObject) {
            mLockObject.notify();
        }
    }

    /**
     * Handles submit errors, including the ones combineJson reports with code -1.
     */
    @Override
    public void onSubmitWorkError(ApiException e) {
        // For code -2006 the server's response body is parsed as a
        // DuplicateCommitHomeworkErrorResponse. The record is then stored as successful with the
        // server's score.
        if (e.getCode() == -2006) {
            ToastHelper.showCommonToast(mContext, e.getDisplayMessage());
            // Requires the exception's cause to be a ServerException that carries the raw response
            // body.
            String data = ((ServerException) e.getCause()).getResponse();
            Gson gson = new Gson();
            DuplicateCommitHomeworkErrorResponse response = gson.fromJson(data, DuplicateCommitHomeworkErrorResponse.class);
            int score = (int) Math.round(response.getData().getTotalScore());
            mEnglishIntensiveTrainingHomeWorkInfo.setScore(score);
            mEnglishIntensiveTrainingHomeWorkInfo.setHomeworkStatus(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
            EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext).update(mEnglishIntensiveTrainingHomeWorkInfo);
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(8, mEnglishIntensiveTrainingHomeWorkInfo));
            DiskCacheManager.getInstance().clearDiskCache(EnglishTrainingCacheModel.class, mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId());
            new HomeWorkExecuteTimeSp(mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId()).removeTime();
            currentWorkCommitComplete = true;
            synchronized (mLockObject) {
                mLockObject.notify();
            }
            return;
        }
        // Every other error marks the record failed. Unlike the -2006 branch, the disk cache and
        // stored timing are kept.
        mEnglishIntensiveTrainingHomeWorkInfo.setHomeworkStatus(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL);
        if (isNeedCommitFail) {
            if (notInHomeworkIdSet == null)
                notInHomeworkIdSet = new HashSet<>();
            notInHomeworkIdSet.add(mEnglishIntensiveTrainingHomeWorkInfo.getHomeWorkId());
        }
        EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext).update(mEnglishIntensiveTrainingHomeWorkInfo);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(8, mEnglishIntensiveTrainingHomeWorkInfo));
        currentWorkCommitComplete = true;
        synchronized (mLockObject) {
            mLockObject.notify();
        }
    }

    /**
     * No start handling is needed, because the background loop already tracks progress through the
     * lock.
     */
    @Override
    public void onSubmitWorkStart() {

    }


    /**
     * 将上传的阿里云地址分散到每道题目
     */
    private void distributeAudio2EveryCard(List<String> successDomain, final UserInfoStudent userInfoStudent) {
        // Rebuilt from scratch for each upload, so URLs from the previous record never leak into
        // this one.
        mMapOnLineCardUrls.clear();
        int allUrlSize = successDomain.size();
        // Walks the same card indices that doCommitWork used to fill mMapCardUrls.
        int totalCardSize = mHomeworkContent.getEnglishTrainingCacheModel().getmReadingContentArray().size();

        // Start of the current card's range in the flat URL list. It grows by each card's entry
        // count.
        int lastStartIndex = 0;//每次试题开始地址
        for (int i = 0; i < totalCardSize; i++) {//每道题
            List<String> currentCardUrls = new ArrayList<>();
            List<String> localCardUrls = mMapCardUrls.get(i);
            // Cards without entries get no online list and do not move lastStartIndex, matching
            // the flat list, which holds nothing for them.
            if (CollectionUtil.isEmpty(localCardUrls)) continue;
            // Takes the URLs in this card's range. With counts 4 and 1 from the earlier example,
            // card 0 gets indices 0 to 3 and card 1 gets index 4.
            for (int j = 0; j < allUrlSize; j++) {
                String domain = successDomain.get(j);
                // For the first card lastStartIndex is still 0, so this test selects the same
                // range as the general branch.
                if (i == 0) {//第一道题
                    if (j < localCardUrls.size()) {
                        currentCardUrls.add(domain);
                    }
                } else {
                    if (j >= lastStartIndex && j < lastStartIndex + localCardUrls.size()) {
                        currentCardUrls.add(domain);
                    }
                }
            }
            lastStartIndex += localCardUrls.size();//每次开始试题的地址
            mMapOnLineCardUrls.put(i, currentCardUrls);
        }
        // Runs on the upload callback's thread, not on the worker thread.
        combineJsonAndSubmit(userInfoStudent);
    }

    /**
     * Builds the JSON from the online URLs and submits it for the current record with the given
     * user's id.
     */
    private void combineJsonAndSubmit(final UserInfoStudent userInfoStudent) {
        int cost_time = mHomeworkContent.getCostTime();
        String json = combineJson(mMapOnLineCardUrls, cost_time);
        // On null, onSubmitWorkError has already stored the failure and released the loop.
        if (json == null)
            return;

        mSubmitWorkPresenter = new SubmitWorkPresenter(this);

        // A null user sends a null user id. The caller in this file has already returned early for
        // a null user.
        mSubmitWorkPresenter.submitWork(mContext, mHomeWorkId, userInfoStudent != null ? userInfoStudent.getUserId() : null, json);
    }


    /**
     * 合成提交Json
     *
     * @return Json
     */
    private String combineJson(Map<Integer, List<String>> mapCardUrls, int cost_time) {
        // Replaced by the built JSON on success. The catch returns null instead.
        String strJson = "";
        try {
            // Top-level payload: "times" holds the recorded cost time and "ques" holds every
            // question entry.
            JSONObject topJson = new JSONObject();
            JSONArray quesArray = new JSONArray();

            // Group objects for the non-recording types, created on first use and shared across
            // all cards. So all questions of one type end up in a single entry.
            JSONObject type20102Json = null;
            JSONArray type20102Array = null;
            JSONObject type20103Json = null;
            JSONArray type20103Array = null;
            JSONObject type20108Json = null;
            JSONArray type20108Array = null;
            JSONObject type20104Json = null;
            JSONArray type20104Array = null;
            JSONObject type20105Json = null;
            JSONArray type20105Array = null;
            JSONObject type20106Json = null;
            JSONArray type20106Array = null;
            JSONObject type20107Json = null;
            JSONArray type20107Array = null;

            // Must walk the same card list, in the same order, as doCommitWork.
            List<EnglishIntensiveTrainingWorkModel> workModel = mHomeworkContent.getEnglishTrainingCacheModel().getmReadingContentArray();
            int allQuesSize = workModel.size();
            for (int i = 0; i < allQuesSize; i++) {//每道大题
                List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBean = workModel.get(i).getQuesBeanList();
                int size = quesBean.size();
                // Slot index into this card's URL list, reset for each card. Branches must consume
                // slots in the same order doCommitWork added them, or answers shift to the wrong
                // questions.
                int slot = 0;
                for (int j = 0; j < size; j++) {//每道小题
                    EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean bean = quesBean.get(j);
                    String qtype = bean.getQtype();

                    // The answer is this card's next recording, and the question joins the shared
                    // 20102 group.
                    if (TextUtils.equals(qtype, "20102")) {
                        if (type20102Json == null)
                            type20102Json = new JSONObject();
                        if (type20102Array == null)
                            type20102Array = new JSONArray();
                        List<String> cardUrls = mapCardUrls.get(i);
                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        quesJson.put("id", bean.getId());
                        quesJson.put("costTime：", 0);
                        // The recording is this question's own slot in the card.
                        quesJson.put("answer", cardUrls.get(slot++));//语音
                        quesJson.put("score", bean.getWordScore());
                        quesJson.put("evaluateSid", bean.getEvaluateSid());
                        quesJson.put("language", bean.getLanguage());
                        quesJson.put("read", bigQuesArray);//小题词句
                        type20102Array.put(quesJson);

                        // The group id is overwritten on every match, so it ends up as the bigId
                        // of the last 20102 question seen in any card.
                        type20102Json.put("ques", type20102Array);
                        type20102Json.put("id", bean.getBigId());
                    }
                    else if (TextUtils.equals(qtype, "20103")) {
                        if (type20103Json == null)
                            type20103Json = new JSONObject();
                        if (type20103Array == null)
                            type20103Array = new JSONArray();
                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        quesJson.put("id", bean.getId());
                        quesJson.put("costTime：", 0);
                        quesJson.put("answer", bean.getMyAnswer());
                        quesJson.put("score", bean.getWordScore());
                        quesJson.put("read", bigQuesArray);//小题词句
                        type20103Array.put(quesJson);

                        type20103Json.put("ques", type20103Array);
                        type20103Json.put("id", bean.getBigId());
                    }
                    else if (TextUtils.equals(qtype, "20108")) {
                        if (type20108Json == null)
                            type20108Json = new JSONObject();
                        if (type20108Array == null)
                            type20108Array = new JSONArray();

                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        quesJson.put("id", bean.getId());
                        quesJson.put("costTime：", 0);
                        quesJson.put("answer", bean.getMyAnswer());
                        quesJson.put("score", bean.getWordScore());
                        quesJson.put("read", bigQuesArray);//小题词句
                        type20108Array.put(quesJson);

                        type20108Json.put("ques", type20108Array);
                        type20108Json.put("id", bean.getBigId());
                    }
                    else if (TextUtils.equals(qtype, "20104")) {
                        if (type20104Json == null)
                            type20104Json = new JSONObject();
                        if (type20104Array == null)
                            type20104Array = new JSONArray();

                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        quesJson.put("id", bean.getId());
                        quesJson.put("costTime：", 0);
                        quesJson.put("answer", bean.getMyAnswer());
                        quesJson.put("score", bean.getWordScore());
                        quesJson.put("read", bigQuesArray);//小题词句
                        type20104Array.put(quesJson);

                        type20104Json.put("ques", type20104Array);
                        type20104Json.put("id", bean.getBigId());
                    }
                    else if (TextUtils.equals(qtype, "20105")) {
                        if (type20105Json == null)
                            type20105Json = new JSONObject();
                        if (type20105Array == null)
                            type20105Array = new JSONArray();

                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        quesJson.put("id", bean.getId());
                        quesJson.put("costTime：", 0);
                        quesJson.put("answer", bean.getMyAnswer());
                        quesJson.put("score", bean.getWordScore());
                        quesJson.put("read", bigQuesArray);//小题词句
                        type20105Array.put(quesJson);

                        type20105Json.put("ques", type20105Array);
                        type20105Json.put("id", bean.getBigId());
                    }
                    else if (TextUtils.equals(qtype, "20106")) {
                        if (type20106Json == null)
                            type20106Json = new JSONObject();
                        if (type20106Array == null)
                            type20106Array = new JSONArray();

                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        quesJson.put("id", bean.getId());
                        quesJson.put("costTime：", 0);
                        quesJson.put("answer", bean.getMyAnswer());
                        quesJson.put("score", bean.getWordScore());
                        quesJson.put("read", bigQuesArray);//小题词句
                        type20106Array.put(quesJson);

                        type20106Json.put("ques", type20106Array);
                        type20106Json.put("id", bean.getBigId());
                    }
                    else if (TextUtils.equals(qtype, "20107")) {
                        if (type20107Json == null)
                            type20107Json = new JSONObject();
                        if (type20107Array == null)
                            type20107Array = new JSONArray();

                        List<String> cardUrls = mapCardUrls.get(i);

                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        quesJson.put("id", bean.getId());
                        quesJson.put("costTime：", 0);
                        quesJson.put("answer", bean.getMyAnswer());
                        quesJson.put("score", bean.getWordScore());
                        quesJson.put("read", bigQuesArray);//小题词句
                        type20107Array.put(quesJson);

                        type20107Json.put("ques", type20107Array);
                        type20107Json.put("id", bean.getBigId());
                    }
                    else if (TextUtils.equals(qtype, "20112")) {
                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        List<String> cardUrls = mapCardUrls.get(i);
                        JSONObject bigJson = new JSONObject();
                        JSONArray readArray = new JSONArray();
                        List<SentenceModel> sentence = bean.getSentences();
                        int size1 = sentence.size();
                        for (int k = 0; k < size1; k++) {
                            SentenceModel sentenceModel = sentence.get(k);
                            JSONObject smallJson = new JSONObject();
                            // Sub-scores are fixed at 0 per sentence. The passage scores are read
                            // from the bean further down.
                            smallJson.put("accuracy", 0);
                            smallJson.put("fluency", 0);
                            smallJson.put("integrity", 0);
                            smallJson.put("standard", 0);

                            smallJson.put("content", sentenceModel.getContent());
                            smallJson.put("cellstatus", sentenceModel.getCellStatus());
                            smallJson.put("score", sentenceModel.getSenScore());
                            smallJson.put("path", "");//url
                            smallJson.put("evaluateSid", sentenceModel.getEvaluateSid());//评测结果id
                            smallJson.put("language", sentenceModel.getLanguage());
                            readArray.put(smallJson);
                        }
                        bigJson.put("id", bean.getId());
                        bigJson.put("costTime：", 0);
                        // The whole-passage recording is this question's own slot in the card.
                        bigJson.put("answer", cardUrls.get(slot++));//语音
                        bigJson.put("score", bean.getWordScore());

                        JSONObject info = new JSONObject();
                        info.put("accuracy", bean.getAccuracy());
                        info.put("fluency", bean.getFluency());
                        info.put("integrity", bean.getIntegrity());
                        info.put("standard", bean.getStandard());
                        info.put("audiotime", 100);

                        bigJson.put("info", info );//整段评分数据
                        bigJson.put("read", readArray);//小题词句


                        // Wraps the single item as this entry's "ques", with the question's bigId
                        // as the entry id.
                        bigQuesArray.put(bigJson);
                        quesJson.put("ques", bigQuesArray);
                        quesJson.put("id", bean.getBigId());
                        quesArray.put(quesJson);
                    }
                    else if (TextUtils.equals(qtype, "20113")) {

                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();
                        List<String> cardUrls = mapCardUrls.get(i);
                        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> result = bean.getSource().getContent();
                        int size1 = result.size();

                        JSONObject bigJson = new JSONObject();
                        JSONArray readArray = new JSONArray();
                        for (int k = 0; k < size1; k++) {
                            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = result.get(k);//词句
                            // Writing the id inside the loop leaves the item without an id when
                            // the content list is empty.
                            bigJson.put("id", bean.getId());
                            bigJson.put("costTime：", 0);
                            bigJson.put("id", bean.getId());
                            JSONObject smallJson = new JSONObject();
                            smallJson.put("accuracy", contentBean.getAccuracy());
                            smallJson.put("fluency", contentBean.getFluency());
                            smallJson.put("integrity", contentBean.getIntegrity());
                            smallJson.put("standard", contentBean.getStandard());
                            smallJson.put("content", contentBean.getContent());
                            smallJson.put("cellstatus", contentBean.getCellstatus());
                            smallJson.put("score", contentBean.getScore());
                            // Each sentence takes the next card slot in order.
                            smallJson.put("path", cardUrls.get(slot++));//url
                            smallJson.put("evaluateSid", contentBean.getEvaluateSid());
                            smallJson.put("language", contentBean.getLanguage());
                            readArray.put(smallJson);
                        }
                        bigJson.put("read", readArray);//小题词句
                        bigQuesArray.put(bigJson);
                        quesJson.put("ques", bigQuesArray);
                        quesJson.put("id", bean.getBigId());
                        quesArray.put(quesJson);
                    }
                    else if (TextUtils.equals(qtype, "20117")) {
                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();
                        List<String> cardUrls = mapCardUrls.get(i);
                        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> result = bean.getSource().getContent();
                        int size1 = result.size();

                        JSONObject bigJson = new JSONObject();
                        JSONArray readArray = new JSONArray();
                        for (int k = 0; k < size1; k++) {
                            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = result.get(k);//词句
                            bigJson.put("id", bean.getId());
                            bigJson.put("costTime：", 0);
                            bigJson.put("id", bean.getId());
                            JSONObject smallJson = new JSONObject();
                            smallJson.put("accuracy", contentBean.getAccuracy());
                            smallJson.put("fluency", contentBean.getFluency());
                            smallJson.put("integrity", contentBean.getIntegrity());
                            smallJson.put("standard", contentBean.getStandard());
                            smallJson.put("content", contentBean.getEvaluteText());
                            smallJson.put("cellstatus", contentBean.getCellstatus());
                            smallJson.put("score", contentBean.getScore());
                            smallJson.put("path", cardUrls.get(slot++));//url
                            smallJson.put("evaluateSid", contentBean.getEvaluateSid());
                            smallJson.put("language", contentBean.getLanguage());
                            readArray.put(smallJson);
                        }
                        bigJson.put("read", readArray);//小题词句
                        bigQuesArray.put(bigJson);
                        quesJson.put("ques", bigQuesArray);
                        quesJson.put("id", bean.getBigId());
                        quesArray.put(quesJson);
                    }
                    else if (TextUtils.equals(qtype, "20120")) {

                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();
                        List<String> cardUrls = mapCardUrls.get(i);
                        List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean> result = bean.getSource().getContent();
                        int size1 = result.size();

                        JSONObject bigJson = new JSONObject();
                        JSONArray readArray = new JSONArray();
                        for (int k = 0; k < size1; k++) {
                            EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ContentBean contentBean = result.get(k);//词句
                            bigJson.put("id", bean.getId());
                            bigJson.put("costTime：", 0);
                            bigJson.put("id", bean.getId());
                            JSONObject smallJson = new JSONObject();
                            smallJson.put("accuracy", contentBean.getAccuracy());
                            smallJson.put("fluency", contentBean.getFluency());
                            smallJson.put("integrity", contentBean.getIntegrity());
                            smallJson.put("standard", contentBean.getStandard());
                            smallJson.put("content", contentBean.getEvaluteText());
                            smallJson.put("cellstatus", contentBean.getCellstatus());
                            smallJson.put("score", contentBean.getScore());
                            smallJson.put("path", cardUrls.get(slot++));//url
                            smallJson.put("evaluateSid", contentBean.getEvaluateSid());
                            smallJson.put("language", contentBean.getLanguage());
                            readArray.put(smallJson);
                        }
                        bigJson.put("read", readArray);//小题词句
                        bigQuesArray.put(bigJson);
                        quesJson.put("ques", bigQuesArray);
                        quesJson.put("id", bean.getBigId());
                        quesArray.put(quesJson);
                    }
                    else if (TextUtils.equals(qtype, "20121")) {
                        JSONObject quesJson = new JSONObject();
                        JSONArray bigQuesArray = new JSONArray();

                        List<String> cardUrls = mapCardUrls.get(i);
                        JSONObject bigJson = new JSONObject();
                        JSONArray readArray = new JSONArray();

                        List<SentenceModel> sentence = bean.getSentences();
                        int size1 = sentence.size();
                        for (int k = 0; k < size1; k++) {
                            SentenceModel sentenceModel = sentence.get(k);
                            //有关片段的信息
                            JSONObject smallJson = new JSONObject();
                            smallJson.put("accuracy", 0);
                            smallJson.put("fluency", 0);
                            smallJson.put("integrity", 0);
                            smallJson.put("standard", 0);

                            smallJson.put("content", sentenceModel.getContent());
                            smallJson.put("cellstatus", sentenceModel.getCellStatus());
                            smallJson.put("score", sentenceModel.getSenScore());
                            smallJson.put("path", "");//url
                            smallJson.put("evaluateSid", sentenceModel.getEvaluateSid());
                            smallJson.put("language", sentenceModel.getLanguage());
                            readArray.put(smallJson);
                        }
                        bigJson.put("id", bean.getId());
                        bigJson.put("costTime：", 0);
                        bigJson.put("answer", cardUrls.get(slot++));//语音
                        bigJson.put("score", bean.getWordScore());
                        JSONObject info = new JSONObject();
                        info.put("accuracy", bean.getAccuracy());
                        info.put("fluency", bean.getFluency());
                        info.put("integrity", bean.getIntegrity());
                        info.put("standard", bean.getStandard());
                        info.put("audiotime", 100);
                        bigJson.put("info", info );//整段评分数据
                        bigJson.put("read", readArray);//小题词句
                        bigQuesArray.put(bigJson);
                        quesJson.put("ques", bigQuesArray);
                        quesJson.put("id", bean.getBigId());
                        quesArray.put(quesJson);
                    }
                }
            }
            // Group entries are appended after all per-question entries, always in this fixed type
            // order, whatever order the cards listed them in.
            if (type20102Json != null)
                quesArray.put(type20102Json);
            if (type20103Json != null)
                quesArray.put(type20103Json);
            if (type20108Json != null)
                quesArray.put(type20108Json);
            if (type20104Json != null)
                quesArray.put(type20104Json);
            if (type20105Json != null)
                quesArray.put(type20105Json);
            if (type20106Json != null)
                quesArray.put(type20106Json);
            if (type20107Json != null)
                quesArray.put(type20107Json);
            // Any exception while building, including a missing card entry or slot, marks the
            // homework failed as a failed submit does and returns null, so nothing is submitted.
            topJson.put("times", cost_time);
            topJson.put("ques", quesArray);
            // Serializes the finished payload.
            strJson = topJson.toString();

        } catch (Exception e) {
            // Code -1 is not -2006, so this takes the general failure branch of onSubmitWorkError.
            onSubmitWorkError(new ApiException(e, -1));
            return null;
        }

        return strJson;
    }

    private void combineJsonAndSubmitWorkNoneAudios(UserInfoStudent userInfoStudent) {
        int costTime = mHomeworkContent.getCostTime();
        String jsonData = combineJson(costTime);

        mSubmitWorkPresenter = new SubmitWorkPresenter(this);
        mSubmitWorkPresenter.submitWork(mContext, mHomeWorkId, userInfoStudent.getUserId(), jsonData);
    }

    private String combineJson(int costTime) {
        return "";
    }

}
