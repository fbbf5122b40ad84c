/*
 * Submits one clock-homework answer: local media is uploaded first through CyxxUploadHelper, then
 * a JSON description of the text and media goes to SubmitClockWorkPresenter. startUploadTask picks
 * a single branch in the order text-only, audio, images, video, and every branch ends in
 * startUploadData, which builds the payload with combineJson and submits it. The task is also the
 * view for both presenters, so compression and submit results come back through its
 * ICompressPicView and ISubmitClockWorkView callbacks. All callbacks share mCurUploadCount and
 * mSumUploadCount, which drive the progress dialog, and the outcome goes to
 * IHitCardUploadTaskCallback.
 */
package com.iflytek.icola.student.modules.clock_homework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.clock_homework.do_clock_work.model.AudioModel;
import com.iflytek.icola.clock_homework.do_clock_work.model.ClockWorkContentModel;
import com.iflytek.icola.clock_homework.do_clock_work.model.ImageModel;
import com.iflytek.icola.clock_homework.do_clock_work.model.VideoModel;
import com.iflytek.icola.clock_homework.iview.ISubmitClockWorkView;
import com.iflytek.icola.clock_homework.model.response.SubmitClockWorkResponse;
import com.iflytek.icola.clock_homework.presenter.SubmitClockWorkPresenter;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.views.ProgressDialogFragment;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_common.presenter.CompressPicPresenter;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡作业上传任务，目前包括：语音、图片、视频
 */
public class HitHomeWorkSubmitTask implements ICompressPicView, ISubmitClockWorkView {
    /**
     * mContext is cast to Activity for compression and to FragmentActivity for the dialog, so it
     * must be a FragmentActivity.
     */
    private Context mContext;
    private ClockWorkContentModel mClockWorkContentModel;
    private String mWorkId; //作业id

    /**
     * Created once by createProgressDialog and reused for every step; it shows either getProgress
     * percentages or the raw picture upload progress.
     */
    private ProgressDialogFragment mUploadProgressDialog;
    private final String SHOW_PROGRESS_DIALOG_TAG = "show_progress_dialog_tag";

    private int mCurUploadCount; //已完成的子任务数目
    private int mSumUploadCount; //总的子任务数目
    /**
     * Main-thread handler used only to post compression progress; it is created lazily and reset
     * to null once compression returns or fails.
     */
    private Handler mMainHandler;

    /**
     * Gets uploadSuccess after the submit returns, or uploadFail when an upload other than the
     * video cover, the compression or the submit fails; it may be null, so every call is guarded.
     */
    private IHitCardUploadTaskCallback mCallback;

    public HitHomeWorkSubmitTask(Context context, ClockWorkContentModel model, String workId, IHitCardUploadTaskCallback hitCardUploadTaskCallback) {
        mContext = context;
        mClockWorkContentModel = model;

        mWorkId = workId;
        mCallback = hitCardUploadTaskCallback;
    }

    public void startUploadTask() {
        mCurUploadCount = 0;
        // Example: one audio clip gives mediaCount 1 and a total of 2 steps, so progress reads 50
        // after the audio upload and 100 after the submit.
        int mediaCount = mSumUploadCount = mClockWorkContentModel.getNeedUploadMediaCount();
        mSumUploadCount += 1; //包括最后提交作业
        //能直接上传文字的情况
        if (mediaCount == 0 && !TextUtils.isEmpty(mClockWorkContentModel.getEtInputContent())) {
            startUploadData();
        } else if (!mClockWorkContentModel.isAudioNull()) {
            startUploadAudio();
        } else if (!mClockWorkContentModel.isImageNull()) {
            startUploadPicture();
        } else {
            startUploadVideoAndCover();
        }
    }

    /**
     * The presenter is reused but rebuilt whenever isDetached reports true.
     */
    private void startUploadData() {
        if (mSubmitClockWorkPresenter == null || mSubmitClockWorkPresenter.isDetached()) {
            mSubmitClockWorkPresenter = new SubmitClockWorkPresenter(this);
        }

        // On a JSON error combineJson yields an empty string, which is submitted as is.
        String param = combineJson();
        mSubmitClockWorkPresenter.submitWork(mContext, mWorkId, param);
    }

    /**
     * Builds a JSON array with one entry per part, in the order text, images, audio, video, each
     * with text, type, resourceUrl, level, sort and timelength plus an info object of w, h and
     * cover. The online URLs must already be set on the models, since only those go into
     * resourceUrl.
     */
    private String combineJson() {
        AudioModel audioModel = mClockWorkContentModel.getAudioModel(); //语音，目前只支持一段
        String inputContent = mClockWorkContentModel.getEtInputContent();  //学生输入的文字
        List<ImageModel> imageModel = mClockWorkContentModel.getPicPathList(); //图片， 支持多张
        VideoModel videoModel = mClockWorkContentModel.getVideoModel(); //视频目前只支持一段
        try {
            JSONArray jsonArray = new JSONArray();

            // Text uses type 0 and sort 0, with an all-zero info object.
            if (!TextUtils.isEmpty(inputContent)) {
                JSONObject contentJson =
                        setContentJson(inputContent, 0, 0,
                                "", 0, 0);
                JSONObject infoJson = setInfoJson(0, 0, "");
                contentJson.put("info", infoJson);
                jsonArray.put(contentJson);
            }

            if (!CollectionUtil.isEmpty(imageModel)) {
                int size = imageModel.size();
                // Images get type 2 and sort i+1, so three pictures get sort 1, 2 and 3; w and h
                // are read from the local file, so that path must still be readable at submit
                // time.
                for (int i = 0; i < size; i++) {
                    Point point = BitmapUtil.getBitmapSize(imageModel.get(i).getPath());
                    int w = point.x;
                    int h = point.y;

                    JSONObject contentImgJson =
                            setContentJson("", 2, i + 1,
                                    imageModel.get(i).getmOnlinePath(), 0, 0);
                    JSONObject infoImgJson = setInfoJson(w, h, "");
                    contentImgJson.put("info", infoImgJson);
                    jsonArray.put(contentImgJson);
                }
            }

            if (audioModel != null) {
                // Audio carries its length in timelength; every other part passes 0.
                JSONObject contentAudioJson = setContentJson("", 1, 0, audioModel.getAudioOnlinePath(), audioModel.getTimeLength(), 0);
                JSONObject infoAudioJson = setInfoJson(0, 0, "");
                contentAudioJson.put("info", infoAudioJson);
                jsonArray.put(contentAudioJson);
            }

            if (videoModel != null) {
                JSONObject contentVideoJson = setContentJson("", 5, 1, videoModel.getmVideoOnlinePath(), 0, 0);
                // The info object, holding the cover size and the online cover URL, is added only
                // when both the local and the online cover path exist, so a video whose cover
                // upload failed is sent without info.
                if (!TextUtils.isEmpty(videoModel.getmVideoCoverPath()) && !TextUtils.isEmpty(videoModel.getmVideoOnLineCoverPath())) {
                    Point point = BitmapUtil.getBitmapSize(videoModel.getmVideoCoverPath());
                    int w = point.x;
                    int h = point.y;
                    JSONObject infoVideoJson = setInfoJson(w, h, videoModel.getmVideoOnLineCoverPath());
                    contentVideoJson.put("info", infoVideoJson);
                }
                jsonArray.put(contentVideoJson);
            }

            return jsonArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * labelId is written under the key sort; a JSONException is printed and the partly filled
     * object is still returned.
     */
    private JSONObject setContentJson(String text, int type, int labelId, String resourceUrl,
                                      long timeLength, int level) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("text", text);
            obj.put("type", type);
            obj.put("resourceUrl", resourceUrl);
            obj.put("level", level);
            obj.put("sort", labelId);
            obj.put("timelength", timeLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    private JSONObject setInfoJson(int w, int h, String cover) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("w", w);
            obj.put("h", h);
            obj.put("cover", cover);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Needs a non-null audio model, which startUploadTask checks through isAudioNull.
     */
    private void startUploadAudio() {
        final AudioModel audioModel = mClockWorkContentModel.getAudioModel();

        // Audio already marked as an online URL is not uploaded again, and the task goes straight
        // to the submit.
        if (audioModel.isUrlPath()) {
            startUploadData();
            return;
        }
        List<String> audioPathList = new ArrayList<>();
        audioPathList.add(audioModel.getAudioPath());
        CyxxUploadB cyxxUploadB = new CyxxUploadB(audioPathList, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onStateChange(String state) {
            }

            @Override
            public void startCompress() {
                MyLogUtil.d("Student_HitHomeWorkSubmitTask_audio", "onOSSUploadStart");
                // The progress dialog is first shown here, when the uploader starts.
                createProgressDialog();
            }

            @Override
            public void onSuccess(List<String> urls) {
                // Counts the audio as one finished step and marks it online, so a later run of
                // startUploadTask skips this upload.
                mCurUploadCount++;
                mUploadProgressDialog.setProgress(getProgress(), 0);
                audioModel.setAudioOnlinePath(urls.get(0));
                audioModel.setUrlPath(true);
                startUploadData();
            }

            @Override
            public void onError(String error) {
                MyLogUtil.d("Student_HitHomeWorkSubmitTask_audio", "onOSSUploadFail" + error);
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.uploadFail(new Exception(error));
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private void startUploadPicture() {
        // When no image still needs uploading, the submit goes out at once with no compression.
        if (CollectionUtil.isEmpty(mClockWorkContentModel.getNeedUploadImagePathList())) {
            startUploadData();
            return;
        }

        //先压缩，再上传
        compressPicListByLuBan(mClockWorkContentModel.getPicPathList());
    }

    /**
     * Compresses the local image paths; the compressed paths come back in onCompressPicReturned,
     * which passes them to uploadPicList.
     */
    private void compressPicListByLuBan(List<ImageModel> bitmapPathList) {
        List<String> stringList = new ArrayList<>();
        for (ImageModel path : bitmapPathList) {
            stringList.add(path.getPath());
        }

        if (mCompressPicPresenter == null || mCompressPicPresenter.isDetached()) {
            mCompressPicPresenter = new CompressPicPresenter(this);
        }

        mCompressPicPresenter.compressPicture((Activity) mContext, stringList);
        // Each compression progress event adds one to mCurUploadCount on the main thread; the
        // listener is attached after compressPicture has been called.
        mCompressPicPresenter.setCompressPictureProgress(new CompressPicPresenter.CompressPictureProgress() {
            @Override
            public void onCompressPicProgress(float progress) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                mMainHandler.post(() -> {
                    mCurUploadCount++;
                });
            }
        });
    }

    /**
     * Uploads all compressed paths in one batch, then submits on success.
     */
    private void uploadPicList(List<String> picPathList) {
        //压缩结束之后主线程置为空
        mMainHandler = null;
        List<String> strings = new ArrayList<>(picPathList);
        CyxxUploadB cyxxUploadB = new CyxxUploadB(strings, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onStateChange(String state) {

            }

            @Override
            public void startCompress() {
                MyLogUtil.d("Student_HitHomeWorkSubmitTask_pics", "onOSSUploadStart");
            }

            @Override
            public void onSuccess(List<String> urls) {
                // The returned URLs go to updateImageItemPath; combineJson later reads each
                // image's getmOnlinePath.
                mClockWorkContentModel.updateImageItemPath(urls);
                startUploadData();
            }

            @Override
            public void onError(String error) {
                MyLogUtil.d("Student_HitHomeWorkSubmitTask_pics", "onOSSUploadFail" + error);
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.uploadFail(new Exception(error));
                }
            }

            @Override
            public void onProgress(int progress) {
                // The dialog shows the raw upload progress here, not getProgress. The counter
                // grows by one for each progress event, short of the final submit's share.
                mUploadProgressDialog.setProgress(progress, 0);
                if (mCurUploadCount < mSumUploadCount - 1) {
                    mCurUploadCount++;
                }
            }
        });
    }

    /**
     * Needs a non-null video model; a video that is already online skips straight to the submit.
     */
    private void startUploadVideoAndCover() {
        if (mClockWorkContentModel.getVideoModel().isUrlPath()) {
            startUploadData();
        } else {
            uploadVideo();
        }
    }

    private void uploadVideo() {
        final VideoModel videoModel = mClockWorkContentModel.getVideoModel();
        List<String> videoPathList = new ArrayList<>();
        videoPathList.add(videoModel.getmVideoPath());
        CyxxUploadB cyxxUploadB = new CyxxUploadB(videoPathList, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onStateChange(String state) {
            }

            @Override
            public void startCompress() {
                MyLogUtil.d("Student_HitHomeWorkSubmitTask_video", "onOSSUploadStart");
                createProgressDialog();
            }

            @Override
            public void onSuccess(List<String> urls) {
                // The video counts as one step and is marked online, so a rerun skips this upload;
                // without a local cover the submit follows directly.
                mCurUploadCount++;
                mUploadProgressDialog.setProgress(getProgress(), 0);
                videoModel.setmVideoOnlinePath(urls.get(0));
                videoModel.setUrlPath(true);
                if (TextUtils.isEmpty(videoModel.getmVideoCoverPath())) {
                    startUploadData();
                } else {
                    uploadVideoCover(videoModel.getmVideoCoverPath());
                }
            }

            @Override
            public void onError(String error) {
                MyLogUtil.d("Student_HitHomeWorkSubmitTask_video", "onOSSUploadFail" + error);
                dismissProgressDialog();
                if (mCallback != null) {
                    mCallback.uploadFail(new Exception(error));
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }


    /**
     * Adds one step before the cover upload and another when it succeeds, so a video with a cover
     * advances the count three times before the submit.
     */
    private void uploadVideoCover(String coverPath) {
        mCurUploadCount++;
        mUploadProgressDialog.setProgress(getProgress(), 0);
        final VideoModel videoModel = mClockWorkContentModel.getVideoModel();
        List<String> coverPathList = new ArrayList<>();
        coverPathList.add(coverPath);

        CyxxUploadB cyxxUploadB = new CyxxUploadB(coverPathList, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(cyxxUploadB, new CyxxUploadHelper.OnUploadCallback() {
            @Override
            public void onStateChange(String state) {
            }

            @Override
            public void startCompress() {
                MyLogUtil.d("Student_HitHomeWorkSubmitTask_videoCover", "onOSSUploadStart");
            }

            @Override
            public void onSuccess(List<String> urls) {
                mCurUploadCount++;
                mUploadProgressDialog.setProgress(getProgress(), 0);
                videoModel.setmVideoOnLineCoverPath(urls.get(0));
                videoModel.setUrlCoverPath(true);
                startUploadData();
            }

            @Override
            public void onError(String error) {
                MyLogUtil.d("Student_HitHomeWorkSubmitTask_videoCover", "onOSSUploadFail" + error);
                // A failed cover upload does not fail the task: the work is still submitted, and
                // combineJson then leaves out the video's info object.
                startUploadData();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }


    /**
     * *****************************************************
     * 以下是Presenter相关，需要注意的是现在Presenter和View已经耦合了。
     */
    private CompressPicPresenter mCompressPicPresenter;
    /**
     * Both presenters are created lazily with this task as their view and are rebuilt once
     * detached.
     */
    private SubmitClockWorkPresenter mSubmitClockWorkPresenter;

    /**
     * The base view methods below do nothing and getContext returns null; the task shows its own
     * dialog and reports through mCallback instead.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean cancelable, String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void close() {

    }

    @Override
    public void onCompressPicStart() {
        // Compression start opens the dialog, because the picture upload's startCompress does not.
        createProgressDialog();
    }

    @Override
    public void onCompressPicReturned(List<String> pathList) {
        MyLogUtil.i("zsh", GsonUtils.toJson(pathList));

        // Images take priority; otherwise the first compressed path is treated as the video cover.
        if (!mClockWorkContentModel.isImageNull()) {
            //图片
            uploadPicList(pathList);
        } else if (!mClockWorkContentModel.isVideoNull()) {
            //上传视频封面
            uploadVideoCover(pathList.get(0));
        }
    }

    @Override
    public void onCompressPicError(Throwable error) {
        //压缩结束之后主线程置为空
        mMainHandler = null;
        dismissProgressDialog();
        if (mCallback != null) {
            // Compression failure calls uploadFail with null, so the callback must accept a null
            // exception.
            mCallback.uploadFail(null);
        }
    }

    /**
     * 创建进度条弹窗，show可能抛出异常，必须用try/catch包住
     */
    private void createProgressDialog() {
        // Shows the dialog once, and again only when its Dialog exists but is hidden; any
        // exception, including a failed cast in getFragmentManager, is logged and swallowed.
        try {
            if (mUploadProgressDialog == null) {
                mUploadProgressDialog = ProgressDialogFragment.newInstance();
                mUploadProgressDialog.show(getFragmentManager(), SHOW_PROGRESS_DIALOG_TAG);
            } else {
                Dialog dialog = mUploadProgressDialog.getDialog();
                if (dialog != null && !dialog.isShowing()) {
                    mUploadProgressDialog.show(getFragmentManager(), SHOW_PROGRESS_DIALOG_TAG);
                }
            }
        } catch (Exception e) {
            MyLogUtil.e("zsh", GsonUtils.toJson(e));
        }
    }

    private FragmentManager getFragmentManager() {
        return ((FragmentActivity) mContext).getSupportFragmentManager();
    }

    private void dismissProgressDialog() {
        // Dismisses only while isStop reports false.
        if (mUploadProgressDialog != null && !mUploadProgressDialog.isStop()) {
            mUploadProgressDialog.dismiss();
        }
    }

    private int getProgress() {
        // Float division, then truncation: 2 of 3 steps gives 66.67, shown as 66.
        return (int) (mCurUploadCount * 100 / (mSumUploadCount * 1F));
    }

    @Override
    public void onSubmitWorkStart() {
        MyLogUtil.d("Student_HitHomeWorkSubmitTask_onSubmitWorkStart", "onSubmitWorkStart");

        createProgressDialog();
        // Skips the update when nothing has been counted yet, as on the text-only path.
        if (mCurUploadCount != 0) {
            mUploadProgressDialog.setProgress(getProgress(), 0);
        }
    }

    @Override
    public void onSubmitWorkError(ApiException error) {
        MyLogUtil.d("Student_HitHomeWorkSubmitTask_onSubmitWorkStart", "onSubmitWorkError" + error.getDisplayMessage());

        dismissProgressDialog();
        if (mCallback != null) {
            mCallback.uploadFail(error);
        }
    }

    @Override
    public void onSubmitWorkReturned(SubmitClockWorkResponse response) {
        // The submit is the last counted step, so once all media are counted the bar reaches 100
        // just before the dialog closes.
        mCurUploadCount++;
        mUploadProgressDialog.setProgress(getProgress(), 0);
        dismissProgressDialog();

        // bean stays 0, and time is 0, when the response or its data is null.
        int bean = 0;
        if (response != null) {
            SubmitClockWorkResponse.DataBean data = response.getData();
            if (data != null) {
                bean = data.getBean();
            }
        }

        if (mCallback != null) {
            mCallback.uploadSuccess(bean, response != null ? response.getTime() : 0L);
        }
    }

    /**
     * Result sink for the task: uploadSuccess carries the bean from the response data and the
     * response time, and uploadFail may receive null after a compression error.
     */
    public interface IHitCardUploadTaskCallback {

        /**
         * 上传成功
         */
        void uploadSuccess(int bean, long time);

        /**
         * 上传失败
         */
        void uploadFail(Exception e);
    }
}
