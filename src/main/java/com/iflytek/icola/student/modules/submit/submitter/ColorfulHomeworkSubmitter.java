/*
 * Prepares one colorful homework submission for the shared HomeworkSubmitter flow. getHomework
 * picks the next entity from the local table, and getNeedUploadFiles or getUploadFiles builds the
 * ordered local file list in mUploadFiles. saveUploadUrl accepts the uploaded URLs only when their
 * count matches, and combineJsonStr turns them into a JSON array of text, picture, audio and video
 * items. When pictures are present, a ColorHwPresenter compresses them and answers through
 * onCompressPictureSuccess or onCompressPictureError, which call the stored listener. The onSubmit
 * callbacks write the status and score back to the table and post an UpdateHomeworkEvent.
 */
package com.iflytek.icola.student.modules.submit.submitter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.iview.ICompressPictureByLuBanView;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ColorfulHomeWorkManager;
import com.iflytek.icola.module_user_student.model.AudioInfo;
import com.iflytek.icola.module_user_student.model.ColorfulHomeWorkInfoModel;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.module_user_student.model.VideoInfoModel;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCallback;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitCommand;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitter;
import com.iflytek.icola.student.modules.submit.presenter.ColorHwPresenter;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ColorfulHomeworkSubmitter extends HomeworkSubmitter<ColorfulHomeWork> implements ICompressPictureByLuBanView {
    private static final String TAG = "ColorfulHomeworkSubmitter";


    /**
     * Ordered local paths for the current submission, rebuilt by getNeedUploadFiles or
     * getUploadFiles. saveUploadUrl compares its size with the uploaded URLs, and onSubmitSuccess
     * deletes files from it.
     */
    private List<String> mUploadFiles = new ArrayList<>();
    /**
     * Uploaded URLs, in the same order as mUploadFiles, that combineJsonStr splits into audio,
     * video/cover and picture groups by position and suffix.
     */
    private List<String> mOnLineUploadFiles = new ArrayList<>();

    /**
     * Created lazily and recreated once detached; this object is passed as its view, so
     * compression results return through the callbacks below.
     */
    private ColorHwPresenter mCompressPictureByLuBanPresenter;
    private OnCompressSuccessListener mOnCompressSuccessListener;

    /**
     * Static, so it is shared by every submitter instance and lives until
     * resetRetryFailedHomeworkIdSet clears it. onSubmitFailed adds an id to it only when the
     * command is 2, and getHomework passes it to the table manager.
     */
    private static Set<String> sRetryFailedHomeworkIdSet = new HashSet<>();

    public static void resetRetryFailedHomeworkIdSet() {
        sRetryFailedHomeworkIdSet.clear();
    }


    public ColorfulHomeworkSubmitter(@HomeworkSubmitCommand.CommandType int command, @HomeworkSubmitCommand.CommandType int submitType, HomeworkSubmitCallback omHomeworkSubmitCallback) {
        super(command, submitType, omHomeworkSubmitCallback);
    }

    @Override
    protected String getUserIdByHomework(ColorfulHomeWork colorfulHomeWork) {
        return colorfulHomeWork.getUserId();
    }

    @Override
    protected int getSubmitType(ColorfulHomeWork colorfulHomeWork) {
        return colorfulHomeWork.getSubmitType();
    }

    /**
     * Passes true as the first flag, whether the command is 2 as the second, and the set of ids
     * that already failed on retry.
     */
    @Override
    protected ColorfulHomeWork getHomework(@HomeworkSubmitCommand.CommandType int command) {
        ColorfulHomeWork homeWork = ColorfulHomeWorkManager
                .getInstance(mContext)
                .getNeedCommitEntity(true, command == 2, sRetryFailedHomeworkIdSet);
        return homeWork;
    }

    @Override
    protected String getHomeworkID(ColorfulHomeWork colorfulHomeWork) {
        return colorfulHomeWork.getHomeWorkId();
    }

    //获取需要上传的文件数组
    @Override
    protected void getNeedUploadFiles(ColorfulHomeWork colorfulHomeWork, OnCompressSuccessListener onCompressSuccessListener) {

        // The listener is kept in a field because, when pictures exist, it is only called later
        // from onCompressPictureSuccess or onCompressPictureError. The list is built in this order:
        // the first audio, then a video/cover pair per video, then the compressed pictures.
        mOnCompressSuccessListener = onCompressSuccessListener;

        // The field is reused across submissions, so it is cleared first; otherwise paths from an
        // earlier homework would be uploaded again.
        mUploadFiles.clear();
        ColorfulHomeWorkInfoModel homeworkContent = colorfulHomeWork.getHomeworkContent();

        List<String> localPicUrls = homeworkContent.getmPicUrls();

        List<AudioInfo> audioPaths = homeworkContent.getmAudioInfoUrls();

        List<VideoInfoModel> videoUrls = homeworkContent.getmVideoUrl();

        boolean isPicEmpty = CollectionUtil.isEmpty(localPicUrls);
        boolean isAudioEmpty = CollectionUtil.isEmpty(audioPaths);
        boolean isVideoEmpty = CollectionUtil.isEmpty(videoUrls);

        //没照片，没音频，没视频
        if (isPicEmpty && isVideoEmpty && isAudioEmpty) {
            // Nothing to upload: the listener is called at once with the empty list. It receives
            // the mUploadFiles field itself, so a later clear in this class also empties the
            // caller's list.
            if (mOnCompressSuccessListener != null) {
                mOnCompressSuccessListener.onNeedUpload(mUploadFiles);
            }
        }
        //没图片，有音频or有视频or既有音频也有视频
        else if (isPicEmpty) {
            if (!CollectionUtil.isEmpty(audioPaths)) {
                // Only the first recording is uploaded, even when several audio entries exist;
                // combineJsonStr also sends only the first.
                String localAudioUrls = audioPaths.get(0).getAudioPath();
                mUploadFiles.add(localAudioUrls);
            }
            if (!CollectionUtil.isEmpty(videoUrls)) {
                int count = videoUrls.size();
                for (int j = 0; j < count; j++) {
                    // Each video adds two entries, the video and then its cover; combineJsonStr
                    // relies on this pair order to match a cover to its video.
                    mUploadFiles.add(videoUrls.get(j).getLocalVideoUrl());
                    mUploadFiles.add(videoUrls.get(j).getLocalCoverUrl());
                }
            }
            if (mOnCompressSuccessListener != null) {
                mOnCompressSuccessListener.onNeedUpload(mUploadFiles);
            }
        }
        //有图片，图片压缩完成后再回调
        else {
            if (!CollectionUtil.isEmpty(audioPaths)) {
                String localAudioUrls = audioPaths.get(0).getAudioPath();
                mUploadFiles.add(localAudioUrls);
            }
            if (!CollectionUtil.isEmpty(videoUrls)) {
                int count = videoUrls.size();
                for (int j = 0; j < count; j++) {
                    mUploadFiles.add(videoUrls.get(j).getLocalVideoUrl());
                    mUploadFiles.add(videoUrls.get(j).getLocalCoverUrl());
                }
            }

            // A new list is passed so the presenter never works on the entity's own picture list.
            List<String> localPicUrlList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(localPicUrls)) {
                localPicUrlList.addAll(localPicUrls);
            }

            if (mCompressPictureByLuBanPresenter == null || mCompressPictureByLuBanPresenter.isDetached()) {
                mCompressPictureByLuBanPresenter = new ColorHwPresenter(this);
            }
            // The application is passed as the context; getContext of this class returns null.
            mCompressPictureByLuBanPresenter.compressPicture(StudentModuleManager.getInstance().getApplication(), localPicUrlList);
        }
    }

    @Override
    protected List<String> getUploadFiles(ColorfulHomeWork colorfulHomeWork) {
        // Synchronous variant of getNeedUploadFiles that builds a different order: pictures first,
        // then the first audio, then a cover/video pair per video, with the cover before its
        // video.
        mUploadFiles.clear();
        ColorfulHomeWorkInfoModel homeworkContent = colorfulHomeWork.getHomeworkContent();
        List<String> localPicUrls = homeworkContent.getmPicUrls();
        List<AudioInfo> audioPaths = homeworkContent.getmAudioInfoUrls();
        List<VideoInfoModel> videoUrls = homeworkContent.getmVideoUrl();

        if (!CollectionUtil.isEmpty(localPicUrls)) {
            List<String> total = new ArrayList<>();
            File tempFile = FileUtil.getExternalFilesDir(mContext, "temp");
            for (int i = 0; i < localPicUrls.size(); i++) {
                // Each output name joins a random UUID, the current time in milliseconds and the
                // source extension, so two pictures never share a temp path; for example "a.jpg"
                // gives a name ending in "_<millis>.jpg".
                String fileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + "." + FileUtil.getExtension(localPicUrls.get(i));
                File tempPic = new File(tempFile, fileName);
                String picPath = tempPic.getAbsolutePath();
                total.add(picPath);
            }

            boolean isSucceedCompress = false;

            try {
                //开始压缩
                MyLogUtil.d("ColorfulHomeworkSubmitter_compress", "start");
                // Pictures are compressed in one native call into the matching temp paths, so
                // total must stay index-aligned with localPicUrls.
                NativeUtil.compressBitmapList(localPicUrls, total);
                Thread.sleep(500);
                // Only reached when neither compression nor the pause threw. Any exception,
                // including an interrupted sleep, leaves this false and the original picture paths
                // are uploaded instead.
                isSucceedCompress = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isSucceedCompress) {
                mUploadFiles.addAll(total);
                MyLogUtil.d("ColorfulHomeworkSubmitter_compress", "end");
            } else {
                mUploadFiles.addAll(localPicUrls);
            }
        }

        if (!CollectionUtil.isEmpty(audioPaths)) {
            String localAudioUrls = audioPaths.get(0).getAudioPath();
            mUploadFiles.add(localAudioUrls);
        }

        if (!CollectionUtil.isEmpty(videoUrls)) {
            int count = videoUrls.size();
            for (int j = 0; j < count; j++) {

                String current = videoUrls.get(j).getLocalCoverUrl();
                File tempFile = FileUtil.getExternalFilesDir(mContext, "temp");
                // Each cover gets its own temp file in the same "temp" directory, named the same
                // way as the pictures.
                File tempPic = new File(tempFile, UUID.randomUUID() + "_" + System.currentTimeMillis() + "." + FileUtil.getExtension(current));
                String currentP = tempPic.getAbsolutePath();

                String resultPath = null;
                try {
                    //开始压缩
                    MyLogUtil.d("ColorfulHomeworkSubmitter_compress", "start");
                    NativeUtil.compressBitmap(current, currentP);
                    Thread.sleep(500);
                    resultPath = currentP;
                    MyLogUtil.d("ColorfulHomeworkSubmitter_compress", "end");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // resultPath stays null when compression or the pause threw, so the original cover
                // path is uploaded instead of the temp one.
                if (!TextUtils.isEmpty(resultPath)) {
                    mUploadFiles.add(resultPath);
                } else {
                    mUploadFiles.add(current);
                }

                // The video is added after its cover, the opposite order from getNeedUploadFiles.
                mUploadFiles.add(videoUrls.get(j).getLocalVideoUrl());

            }

        }

        return mUploadFiles;
    }

    @Override
    public void onCompressPictureStart() {
        MyLogUtil.d("ColorfulHomeworkSubmitter_compress", "start");

    }

    @Override
    public void onCompressPictureSuccess(List<String> outputPath) {
        // Compressed paths are appended after the audio and video entries, so pictures always come
        // last in the asynchronous order.
        mUploadFiles.addAll(outputPath);
        if (mOnCompressSuccessListener != null) {
            mOnCompressSuccessListener.onNeedUpload(mUploadFiles);
        }
        MyLogUtil.d("ColorfulHomeworkSubmitter_compress", "end");
    }

    @Override
    public void onCompressPictureError(int errorCode, Throwable throwable) {
        MyLogUtil.d("ColorfulHomeworkSubmitter_compress", throwable.getMessage());
        // The presenter reports each picture that fails; the first one fails the submission, once.
        if (mOnCompressSuccessListener != null) {
            mOnCompressSuccessListener.onCompressFailed(throwable);
            mOnCompressSuccessListener = null;
        }
    }

    @Override
    protected boolean saveUploadUrl(ColorfulHomeWork colorfulHomeWork, List<String> uploadUrls) {
        // A null URL list counts as zero uploads. With 5 local files and 4 URLs this returns false
        // and leaves the previous mOnLineUploadFiles untouched.
        int uploadSize = uploadUrls != null ? uploadUrls.size() : 0;
        int needSize = mUploadFiles.size();
        if (needSize != uploadSize) {
            return false;
        }

        //所有的上传后url都拿到时，保存起来
        mOnLineUploadFiles.clear();
        // Stored for combineJsonStr, which runs later when the base class asks for the JSON
        // string.
        mOnLineUploadFiles.addAll(uploadUrls);

        return true;
    }



    @Override
    protected String getSubmitJsonStr(ColorfulHomeWork colorfulHomeWork) {
        return combineJsonStr(colorfulHomeWork);
    }

    @Override
    protected boolean getVideoIsOriginal(ColorfulHomeWork colorfulHomeWork) {
        if (colorfulHomeWork == null) {
            return false;
        }

        // Reads the flag from the homework content, so the content must be present; only a null
        // entity is guarded.
        return colorfulHomeWork.getHomeworkContent().isOriginal();
    }

    @Override
    protected void onSubmitStarted(ColorfulHomeWork colorfulHomeWork) {
        //已处于提交中，不再重复处理
        if (colorfulHomeWork.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_ING) {
            return;
        }
        //开始提交
        colorfulHomeWork.setHomeworkStatus(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_ING);
        ColorfulHomeWorkManager.getInstance(mContext).update(colorfulHomeWork);
        EventBus.getDefault().post(new UpdateHomeworkEvent<ColorfulHomeWork>(3, colorfulHomeWork));
    }


    @Override
    protected void onSubmitSuccess(ColorfulHomeWork colorfulHomeWork, SubmitWorkResponse.DataBean bundle) {
        if (bundle != null) {
            // The server score is rounded to a whole number, for example 87.5 becomes 88; a null
            // response leaves a score of 0.
            colorfulHomeWork.setScore((int) Math.round(bundle.getTotalscore()));
        } else {
            colorfulHomeWork.setScore(0);
        }
        colorfulHomeWork.setHomeworkStatus(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS);
        ColorfulHomeWorkManager.getInstance(mContext).update(colorfulHomeWork);
        EventBus.getDefault().post(new UpdateHomeworkEvent<ColorfulHomeWork>(3, colorfulHomeWork));
        //清除缓存
        clearColorfulHomeWorkCache(colorfulHomeWork);
        //提交成功后删除本地文件
        if (!CollectionUtil.isEmpty(mUploadFiles)) {
            for (String current : mUploadFiles) {
                // Audio files are deleted only when their path contains "audio_record"; any other
                // audio path is kept. Every non-audio path, including video files and original
                // pictures when compression fell back, is deleted.
                if (isAudioFile(current)) {
                    if (current.contains("audio_record")) {
                        FileUtil.delete(current);
                    }
                } else {
                    FileUtil.delete(current);
                }
            }
        }
    }

    @Override
    protected void onSubmitFailed(ColorfulHomeWork colorfulHomeWork, Throwable throwable) {

        // A missing file marks the homework failed but does not add it to the retry set, so a
        // retry under command 2 may pick it again.
        if (throwable instanceof FileNotFoundException) {
            colorfulHomeWork.setHomeworkStatus(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL);
            ColorfulHomeWorkManager.getInstance(mContext).update(colorfulHomeWork);
            clearColorfulHomeWorkCache(colorfulHomeWork);

            EventBus.getDefault().post(new UpdateHomeworkEvent<ColorfulHomeWork>(3, colorfulHomeWork));
            return;

        } else if (throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            int code = exception.getCode();
            // A duplicate commit is treated as a success: the toast shows the server message, and
            // the score comes from the server response body carried by the cause. This branch
            // requires the cause to be a ServerException with a parsable response that has data.
            if (code == DuplicateCommitHomeworkErrorResponse.ERROR_CODE) {
                ToastHelper.showCommonToast(mContext, exception.getDisplayMessage());
                Throwable cause = exception.getCause();
                ServerException serverException = (ServerException) cause;
                String response = serverException.getResponse();
                DuplicateCommitHomeworkErrorResponse duplicateCommitHomeworkErrorResponse = new Gson().fromJson(response, DuplicateCommitHomeworkErrorResponse.class);
                DuplicateCommitHomeworkErrorResponse.DataBean data = duplicateCommitHomeworkErrorResponse.getData();
                colorfulHomeWork.setScore((float) data.getTotalScore());
                colorfulHomeWork.setHomeworkStatus(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS);
                ColorfulHomeWorkManager.getInstance(mContext).update(colorfulHomeWork);
                EventBus.getDefault().post(new UpdateHomeworkEvent<ColorfulHomeWork>(3, colorfulHomeWork));
                clearColorfulHomeWorkCache(colorfulHomeWork);
                return;
            }
        }

        // Every other failure, and an ApiException with a different code, lands here. Under
        // command 2 the id is remembered so getHomework can pass it back to the table manager on
        // later retries.
        colorfulHomeWork.setHomeworkStatus(ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL);
        if (mCommand == 2) {
            sRetryFailedHomeworkIdSet.add(colorfulHomeWork.getHomeWorkId());
        }
        ColorfulHomeWorkManager.getInstance(mContext).update(colorfulHomeWork);
        EventBus.getDefault().post(new UpdateHomeworkEvent<ColorfulHomeWork>(3, colorfulHomeWork));
    }


    private void clearColorfulHomeWorkCache(ColorfulHomeWork colorfulHomeWork) {
        // Removes the cached ColorfulHomeWorkInfoModel stored under this homework id.
        DiskCacheManager.getInstance().clearDiskCache(ColorfulHomeWorkInfoModel.class, colorfulHomeWork.getHomeWorkId());
    }


    /**
     * The view callbacks below do nothing; getContext returns null.
     */
    @Override
    public void hideProgress() {

    }

    @Override
    public void close() {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void showToast(int res) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(boolean cancelable) {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void showProgress(boolean cancelable, String msg) {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void addPresenter(BasePresenter basePresenter) {

    }

    private String combineJsonStr(ColorfulHomeWork mEntity) {
        List<String> videos = new ArrayList<>();
        List<String> imgs = new ArrayList<>();
        List<String> audios = new ArrayList<>();
        // Holds the index of the last audio or video cover seen; every later URL is treated as a
        // picture.
        int audioIndex = -1;
        final int size = CollectionUtil.size(mOnLineUploadFiles);

        String temp = "";
        for (int i = 0; i < size; i++) {
            temp = mOnLineUploadFiles.get(i);
            // Suffix rules decide the group. For [a.mp3, v.mp4, c.jpg, p1.jpg, p2.jpg]: a.mp3 sets
            // the index to 0; v.mp4 adds itself and c.jpg and sets the index to 2; pictures then
            // start at 3, giving p1.jpg and p2.jpg.
            if (isAudioFile(temp)) {
                audios.add(temp);
                audioIndex = i;
            } else if (!TextUtils.isEmpty(temp)) {
                if (temp.endsWith("mp4")) {
                    videos.add(temp);
                    audioIndex = i + 1;
                    if (audioIndex < size) {
                        // The entry after an mp4 is taken as its cover, so videos holds video and
                        // cover URLs in alternating slots.
                        videos.add(mOnLineUploadFiles.get(audioIndex));
                    }
                }
            }
        }
        // With no audio or video the index stays -1 and every URL becomes a picture.
        for (int i = audioIndex + 1; i < size; i++) {
            temp = mOnLineUploadFiles.get(i);
            imgs.add(temp);
        }

        try {
            JSONArray jsonArray = new JSONArray();

            ColorfulHomeWorkInfoModel homeworkContent = mEntity.getHomeworkContent();
            String editStr = homeworkContent.getmEtContent();
            List<String> localPicUrls = homeworkContent.getmPicUrls();
            List<AudioInfo> audioPaths = homeworkContent.getmAudioInfoUrls();
            List<VideoInfoModel> videoUrls = homeworkContent.getmVideoUrl();

            JSONObject jsonObject = new JSONObject();
            // The typed text becomes a type 0 item with sort 0, sent only when non-empty.
            if (!TextUtils.isEmpty(editStr)) {
                jsonObject.put("text", editStr);
                jsonObject.put("resourceUrl", "");
                jsonObject.put("level", 0);
                jsonObject.put("sort", 0);
                jsonObject.put("type", 0);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("w", 0);
                jsonObject1.put("h", 0);
                jsonObject1.put("cover", 0);
                jsonObject.put("info", jsonObject1);

                jsonArray.put(jsonObject);
            }

            if (!CollectionUtil.isEmpty(localPicUrls)) {
                int count = localPicUrls.size();
                for (int j = 0; j < count; j++) {
                    final String filePath = localPicUrls.get(j);
                    // Width and height come from the local original picture, not the compressed
                    // upload; the URL is taken by the same index only when imgs has that many
                    // entries.
                    Point bitmapSize = BitmapUtil.getBitmapSize(filePath);
                    int w = bitmapSize.x;
                    int h = bitmapSize.y;
                    jsonObject = new JSONObject();
                    jsonObject.put("text", "");
                    if (imgs.size() > j) {
                        final String resourceUrl = imgs.get(j);
                        jsonObject.put("resourceUrl", resourceUrl);
                    }

                    jsonObject.put("level", 0);
                    // Pictures get type 2 and sort positions 1, 2, 3, in list order.
                    jsonObject.put("sort", j + 1);
                    jsonObject.put("type", 2);

                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("w", w);
                    jsonObject1.put("h", h);
                    jsonObject1.put("cover", "");
                    jsonObject.put("info", jsonObject1);

                    jsonArray.put(jsonObject);
                }
            }

            // One type 1 item for the first recording, with its time length and the first audio
            // URL when one was found.
            if (!CollectionUtil.isEmpty(audioPaths)) {
                jsonObject = new JSONObject();
                jsonObject.put("text", "");
                if (!audios.isEmpty()) {
                    jsonObject.put("resourceUrl", audios.get(0));
                }

                jsonObject.put("level", 0);
                jsonObject.put("sort", 0);
                jsonObject.put("type", 1);
                if (!audioPaths.isEmpty()) {
                    jsonObject.put("timelength", audioPaths.get(0).getTimeLength());
                }
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("w", 0);
                jsonObject1.put("h", 0);
                jsonObject1.put("cover", 0);
                jsonObject.put("info", jsonObject1);

                jsonArray.put(jsonObject);
            }

            if (!CollectionUtil.isEmpty(videoUrls)) {
                int count = videoUrls.size();
                for (int j = 0; j < count; j++) {

                    String current = videoUrls.get(j).getLocalCoverUrl();
                    Point bitmapSize = BitmapUtil.getBitmapSize(current);
                    int w = bitmapSize.x;
                    int h = bitmapSize.y;

                    jsonObject = new JSONObject();
                    jsonObject.put("text", "");
                    // Video j reads its URL from slot 2j and its cover from slot 2j+1; for j = 1
                    // those are slots 2 and 3. Missing slots are left out.
                    if (videos.size() > 2 * j) {
                        jsonObject.put("resourceUrl", videos.get(2 * j));
                    }

                    jsonObject.put("level", 0);
                    jsonObject.put("sort", j + 1);
                    jsonObject.put("type", 5);

                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("w", w);
                    jsonObject1.put("h", h);
                    if (videos.size() > 2 * j + 1) {
                        jsonObject1.put("cover", videos.get(2 * j + 1));
                    }
                    // Each video item has type 5, its own sort from 1, the local cover's size and
                    // the video's time length.
                    jsonObject1.put("timelength", videoUrls.get(j).getVideoTimeLength());
                    jsonObject.put("info", jsonObject1);

                    jsonArray.put(jsonObject);
                }

            }

            return jsonArray.toString();

        } catch (Exception e) {
            // Any failure while building, such as a JSONException, is only logged, and the method
            // returns an empty string.
            MyLogUtil.e("", "拼数据失败");
        }
        return "";

    }

    private boolean isAudioFile(String res) {
        if (TextUtils.isEmpty(res)) {
            return false;
        }
        // Matching is a case-sensitive suffix test without a dot, so "x.MP3" is not audio, and any
        // path ending in "au", "wv" or "voc" is.
        String[] suffix = new String[]{"mp3", "m4a", "wma", "wv", "aac", "ogg", "flac", "aifc", "wav", "amr", "au", "caf", "ac3", "aiff", "voc"};
        for (String current : suffix) {
            if (res.endsWith(current)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the ordered local paths to upload; the list may be empty when there is nothing to
     * upload. onCompressFailed is called instead when the pictures cannot be compressed.
     */
    public interface OnCompressSuccessListener {
        void onNeedUpload(List<String> files);

        void onCompressFailed(Throwable throwable);
    }

}
