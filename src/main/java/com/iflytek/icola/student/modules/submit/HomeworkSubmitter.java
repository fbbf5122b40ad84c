/*
 * Runs one homework submission: it takes the entity for a command, uploads its files if it has
 * any, then posts it to the submit or revise service and reports through the callback. startSubmit
 * stores the entity in mHomework, which every later callback reads. Type 99 gets its file list
 * asynchronously through getNeedUploadFiles, other types synchronously through getUploadFiles. A
 * non-empty list goes through doUploadFilesEpas and onUploadSuccess before doSubmit, and an empty
 * one goes straight to doSubmit. Each failure path calls onSubmitFailed and then
 * onSubmitCompleted(false), and a good response calls onSubmitSuccess and then
 * onSubmitCompleted(true).
 */
package com.iflytek.icola.student.modules.submit;

import android.content.Context;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.speech_homework.iview.ISubmitWorkView;
import com.iflytek.icola.student.modules.speech_homework.manager.SubmitWorkServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.SubmitWorkRequest;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.submit.submitter.ColorfulHomeworkSubmitter;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

/**
 * 用于上传文件并提交作业
 *
 * @param <T> 作业或订正，具体根据实际业务决定
 */
public abstract class HomeworkSubmitter<T> {

    /**
     * Command passed to getHomework on each startSubmit to choose which entity is submitted.
     */
    @HomeworkSubmitCommand.CommandType
    protected int mCommand;

    /**
     * Business type number that selects the type-99 file and request path and the invalid-file
     * upload rule; it stays 0 with the two-argument constructor, so none of those cases apply.
     */
    @HomeworkSubmitCommand.CommandType
    protected int mHomeworkType;

    /**
     * Receives onSubmitCompleted at the end of each path: true for success or nothing to submit,
     * false for any failure.
     */
    private HomeworkSubmitCallback mHomeworkSubmitCallback;

    /**
     * Set by startSubmit and read by the upload and network callbacks, so a second startSubmit on
     * the same instance changes the entity those callbacks see.
     */
    private T mHomework;
    protected Context mContext;

    /**
     * Returns the logged-in student's id, or an empty string when there is no user info or no id,
     * so callers never get null.
     */
    protected static String getUserId() {
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        String userId = userInfoStudent != null ? userInfoStudent.getUserId() : null;
        return null == userId ? "" : userId;
    }

    /**
     * 按提交命令创建提交器
     */
    protected HomeworkSubmitter(@HomeworkSubmitCommand.CommandType int command, HomeworkSubmitCallback callback) {
        this.mCommand = command;
        this.mHomeworkSubmitCallback = callback;
        this.mContext = StudentModuleManager.getInstance().getApplication();
    }

    /**
     * 按照业务指定提交的类型创建提交器
     *
     * @param homeworkType 业务类型
     */
    protected HomeworkSubmitter(@HomeworkSubmitCommand.CommandType int command,
                                @HomeworkSubmitCommand.CommandType int homeworkType, HomeworkSubmitCallback callback) {
        this.mCommand = command;
        this.mHomeworkType = homeworkType;
        this.mHomeworkSubmitCallback = callback;
        this.mContext = StudentModuleManager.getInstance().getApplication();
    }

    /**
     * Returns false only when getHomework yields null; true means the flow has started, and its
     * outcome arrives later through the callback.
     */
    public boolean startSubmit() {
        mHomework = getHomework(mCommand);
        if (mHomework == null) {
            // No entity means nothing to submit, so it is reported as completed(true) without
            // onSubmitStarted or onSubmitFailed.
            mHomeworkSubmitCallback.onSubmitCompleted(true);
            return false;
        }
        onSubmitStarted(mHomework);
        //类型99需要异步获取待上传的文件
        if (mHomeworkType == 99) {
            // The subclass answers through this listener, possibly later; an empty list skips the
            // upload.
            getNeedUploadFiles(mHomework, new ColorfulHomeworkSubmitter.OnCompressSuccessListener() {
                @Override
                public void onNeedUpload(List<String> list) {
                    if (!CollectionUtil.isEmpty(list)) {
                        doUploadFilesEpas(list);
                    } else {
                        doSubmit(mHomework);
                    }
                }

                @Override
                public void onCompressFailed(Throwable throwable) {
                    // Like an upload error, it ends the flow with completed(false) and sends nothing.
                    onSubmitFailed(mHomework, throwable);
                    mHomeworkSubmitCallback.onSubmitCompleted(false);
                }
            });
        } else {
            List<String> pathList = getUploadFiles(mHomework);
            if (!CollectionUtil.isEmpty(pathList)) {
                doUploadFilesEpas(pathList);
            } else {
                doSubmit(mHomework);
            }
        }
        return true;
    }

    private void doUploadFilesEpas(List<String> pathList) {
        CyxxUploadB cyxxUploadB = new CyxxUploadB(pathList, StudentModuleManager.getInstance().getCurrentUserId());
        //这些作业类型中无效的文件按上传成功处理
        if (this.mHomeworkType == 30501
                || this.mHomeworkType == 305
                || this.mHomeworkType == 306
                || this.mHomeworkType == 1305
                || this.mHomeworkType == 98305
                || this.mHomeworkType == 206
                || this.mHomeworkType == 1206
                || this.mHomeworkType == 98206) {
            cyxxUploadB.setInvalidFileAsSuccess(true);
        }
        // The returned URL list goes to onUploadSuccess; compression, progress and state events
        // are ignored, and an error message is wrapped in a Throwable for onSubmitFailed.
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onSuccess(List<String> urlList) {
                MyLogUtil.i("zsh", "上传成功");
                onUploadSuccess(urlList);
            }

            @Override
            public void startCompress() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(String error) {
                onSubmitFailed(mHomework, new Throwable(error));
                mHomeworkSubmitCallback.onSubmitCompleted(false);
            }

            @Override
            public void onStateChange(String message) {

            }
        });
    }

    /**
     * The observer is created on first use and kept for later submits on this instance; it reports
     * with mHomework, not with the entity parameter.
     */
    private void doSubmit(T entity) {
        if (mResultObserver == null) {
            mResultObserver = new Observer<Result<SubmitWorkResponse>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Result<SubmitWorkResponse> response) {
                    SubmitWorkResponse submitWorkResponse = response.response().body();
                    // A body that is missing or not OK is a failure. The code is the HTTP status
                    // when there is no body and the body's own code otherwise; for example, no
                    // body with status 500 gives an ApiException with code 500.
                    if (null == submitWorkResponse || !submitWorkResponse.isOK()) {
                        onSubmitFailed(mHomework, new ApiException(new Throwable("作业提交失败"),
                                null == submitWorkResponse ? response.response().code() : submitWorkResponse.code));
                        mHomeworkSubmitCallback.onSubmitCompleted(false);
                        return;
                    }
                    SubmitWorkResponse.DataBean data = submitWorkResponse.getData();
                    // Each onSubmitSuccess takes missing data as a score of zero.
                    onSubmitSuccess(mHomework, data);
                    mHomeworkSubmitCallback.onSubmitCompleted(true);
                }

                @Override
                public void onError(Throwable e) {
                    onSubmitFailed(mHomework, e);
                    mHomeworkSubmitCallback.onSubmitCompleted(false);
                }

                @Override
                public void onComplete() {

                }
            };
        }
        SubmitWorkRequest request = new SubmitWorkRequest(mContext, getHomeworkID(entity), getUserId(), getSubmitJsonStr(entity));
        // A submit type of 2 goes to the revise endpoint; any other value goes to the normal
        // submit endpoint.
        if (getSubmitType(entity) == 2) {
            NetWorks.getInstance().commonSendRequest(SubmitWorkServiceManager.submitReviseWork(request))
                    .subscribe(mResultObserver);
        } else {
            //类型99时带上视频是否原创的标识
            if (mHomeworkType == 99) {
                // Rebuilds the request with getVideoIsOriginal as well; only this non-revise
                // branch sends that flag.
                request = new SubmitWorkRequest(mContext, getHomeworkID(entity), getUserId(), getSubmitJsonStr(entity), getVideoIsOriginal(entity));
            }
            NetWorks.getInstance().commonSendRequest(SubmitWorkServiceManager.submitWork(request))
                    .subscribe(mResultObserver);
        }
    }

    /**
     * The default of 0 selects the normal submit endpoint; a subclass returns 2 to use the revise
     * endpoint.
     */
    protected int getSubmitType(T entity) {
        return 0;
    }

    /**
     * Hook used only for type 99. It must call the listener with the files to upload, or with an
     * empty list to submit without uploading, or report through onCompressFailed that it cannot.
     */
    protected void getNeedUploadFiles(T entity, ColorfulHomeworkSubmitter.OnCompressSuccessListener listener) {
    }

    protected boolean getVideoIsOriginal(T entity) {
        return false;
    }

    /**
     * 保存上传后返回的文件地址
     *
     * @return 若是成功，会继续提交作业
     */
    protected abstract boolean saveUploadUrl(T entity, List<String> upload);

    private Observer<Result<SubmitWorkResponse>> mResultObserver;


    /**
     * Returning null ends the flow at once with onSubmitCompleted(true).
     */
    protected abstract T getHomework(@HomeworkSubmitCommand.CommandType int command);

    protected abstract void onSubmitStarted(T entity);

    /**
     * Receives getData() of an OK response; it is called before onSubmitCompleted(true).
     */
    protected abstract void onSubmitSuccess(T entity, SubmitWorkResponse.DataBean data);

    /**
     * Called before onSubmitCompleted(false) with the network error, an ApiException, or a
     * Throwable carrying the upload or compression message.
     */
    protected abstract void onSubmitFailed(T entity, Throwable e);

    /**
     * Used for every type except 99; an empty list means submit without uploading.
     */
    protected abstract List<String> getUploadFiles(T entity);

    /**
     * Compared with getUserId after upload by calling equals on the returned value, so it must not
     * be null, and a mismatch fails the submit.
     */
    protected abstract String getUserIdByHomework(T entity);

    protected abstract String getHomeworkID(T entity);

    protected abstract String getSubmitJsonStr(T entity);

    /**
     * Implements each ISubmitWorkView method as a no-op, with getContext returning null, so a
     * subclass overrides only what it needs.
     */
    private static abstract class SubmitWorkView implements ISubmitWorkView {

        @Override
        public void onSubmitWorkStart() {

        }

        @Override
        public void showProgress() {

        }

        @Override
        public void showProgress(String msg) {

        }

        @Override
        public void showProgress(boolean cancelable) {

        }

        @Override
        public void showProgress(boolean cancelable, String msg) {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showToast(String msg) {

        }

        @Override
        public void showToast(int resId) {

        }

        @Override
        public void showLongToast(String msg) {

        }

        @Override
        public void addPresenter(BasePresenter presenter) {

        }

        @Override
        public void addDisposable(Disposable disposable) {

        }

        @Override
        public Context getContext() {
            return null;
        }

        @Override
        public void close() {

        }
    }

    /**
     * Submits only when saveUploadUrl accepts the URLs and the entity's user id equals the current
     * one. An entity owned by another account, or no logged-in user (an empty id), fails with the
     * same message as a rejected save.
     */
    private void onUploadSuccess(List<String> list) {
        if (saveUploadUrl(mHomework, list)) {
            if (getUserIdByHomework(mHomework).equals(getUserId())) {
                doSubmit(mHomework);
            } else {
                onSubmitFailed(mHomework, new Throwable("文件上传失败"));
                mHomeworkSubmitCallback.onSubmitCompleted(false);
            }
        } else {
            onSubmitFailed(mHomework, new Throwable("文件上传失败"));
            mHomeworkSubmitCallback.onSubmitCompleted(false);
        }
    }

    /**
     * Leaves upload start and progress as no-ops, so a subclass supplies only the remaining
     * OSSUploadListener methods.
     */
    private abstract static class UploaderListener implements OSSUploadListener {
        @Override
        public void onOSSUploadProcess(int progress) {

        }

        @Override
        public void onOSSUploadStart() {

        }
    }

}
