/*
 * Shared state and result handling for the upload presenters: subclasses supply getToken and
 * ossUpload, and this base turns token replies, per-file upload replies, compression results and
 * progress figures into view calls. A token reply stores the expiry and token on the CyxxUploadB
 * and signals the view. Each per-file success appends to doneUrls and either posts the next index
 * to the handler or reports the full list. Failures go through removeRunnableList, which resets
 * the index, the URL list and pending handler messages. uploadB must be set before compression or
 * progress handling, which read it directly.
 */
package com.iflytek.upload.presenter;

import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.base.utils.file.utils.FileUtils;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.upload.R;
import com.iflytek.upload.bean.CyxxEpasResponse;
import com.iflytek.upload.bean.CyxxUploadB;
import com.iflytek.upload.bean.CyxxUploadResultB;
import com.iflytek.upload.iview.ICyxxUploadHelperView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public abstract class CyxxBaseUploadPresenter extends BasePresenter<ICyxxUploadHelperView> {

    CyxxBaseUploadPresenter(ICyxxUploadHelperView iv) {
        super(iv);
    }

    private static final String BASE_TOKEN_URL = "v2/files/upload";
    /**
     * Built for each presenter from the base_epas_url string resource followed by the
     * v2/files/upload path.
     */
    protected String url  = ApplicationUtils.getApplication().getResources().getString(R.string.base_epas_url) + BASE_TOKEN_URL;

    /**
     * Receives what = 0 messages carrying the CyxxUploadB whose next file should be uploaded; when
     * it is null, no next-file message is posted.
     */
    CyxxUploadHelperPresenter.MyHandler handler;
    CyxxUploadB uploadB;

    static final int DEFAULT_IGNORE_PICTURE_SIZE = 10;

    /**
     * Once set, every later compression result reports failure instead of collecting paths, until
     * removeRunnableList clears it.
     */
    boolean isHasCompressFail = false;

    /**
     * URLs gathered file by file in upload order. The list is cleared on failure and replaced
     * wholesale by ossUploadSuccess.
     */
    List<String> doneUrls = new ArrayList<>();


    protected abstract void getToken(boolean withNew);
    protected abstract void ossUpload();

    public void setUploadB(CyxxUploadB uploadB){
        this.uploadB = uploadB;
    }

    String createdDefaultSaveFile() {
        return FileUtil.getExternalFilesDir(ApplicationUtils.getApplication(),"temp").getAbsolutePath();
    }

    /**
     * 获取token回掉
     * @param result
     * @param b
     */
    void epasGetTokenSuccess(Result<CyxxEpasResponse> result, CyxxUploadB b) {
        //获取token成功，通知开始上传
        if(result == null || result.response() == null || result.response().body() == null || result.response().body().getData() == null){
            // A missing result, response, body or data at any level counts as failure with the
            // default empty-data message.
            removeRunnableList(b,null);
            return;
        }
        CyxxEpasResponse.EpasResponseData data = result.response().body().getData();
        b.setExpires(data.getExpires());
        b.setToken(data.getToken());
        mView.get().getTokenSuccess();
    }

    /**
     * 上传失败，重置状态并回调失败信息
     */
    void removeRunnableList(CyxxUploadB b, String error) {
        // When the view is gone, nothing is reset or reported.
        if(mView.get() == null){
            return;
        }
        b.setCurrentIndex(0);
        doneUrls.clear();
        if (handler != null) {
            // A null token removes every pending callback and message, so no queued next-file
            // upload runs after a failure.
            handler.removeCallbacksAndMessages(null);
        }
        if(StringUtils.isEmpty(error)){
            error="数据返回为空!";
        }
        mView.get().uploadFail(error);
        isHasCompressFail = false;
    }

    /**
     * epas success
     * 默认方式上传回掉处理
     * @param response
     * @param b
     */
    void epasDefaultUploadSuccess(String response, CyxxUploadB b) {
        //上传成功之后，继续上传下一个文件
        doneUrls.add(response);

        // With 3 files, indices 0 and 1 advance and post the next file; index 2 is the last one,
        // so the whole list goes to the view.
        if (b.getCurrentIndex() < ListUtils.getSize(b.getFile()) - 1) {
            b.setCurrentIndex(b.getCurrentIndex() + 1);
            if (handler != null) {
                // A zero delay still queues the next upload on the handler instead of running it
                // inside this callback.
                handler.sendMessageDelayed(handler.obtainMessage(0, b), 0);
            }
        } else {
            mView.get().uploadSuccess(doneUrls);
        }
    }

    /**
     * epas success
     * 上传回掉处理，解析返回的url
     * @param response
     * @param b
     */
    void epasUploadSuccess(String response, CyxxUploadB b) {
        if(response == null){
            removeRunnableList(b,null);
            return;
        }
        // The JSON reply's url field is appended; a null response has already been turned into a
        // failure above.
        CyxxUploadResultB resultB = GsonUtils.fromJson(response, CyxxUploadResultB.class);
        doneUrls.add(resultB.getUrl());
        //上传成功之后，继续上传下一个文件
        if (b.getCurrentIndex() < ListUtils.getSize(b.getFile()) - 1) {
            b.setCurrentIndex(b.getCurrentIndex() + 1);
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(0, b), 0);
            }
        } else {
            mView.get().uploadSuccess(doneUrls);
        }
    }

    /**
     * oss方式上传成功的处理
     * @param uploadDone
     */
    void ossUploadSuccess(List<String> uploadDone){
        MyLogUtil.i("upload","上传成功");
        // Clears before adding, so URLs left over from an earlier run are dropped.
        doneUrls.clear();
        doneUrls.addAll(uploadDone);
        mView.get().uploadSuccess(doneUrls);
    }

    /**
     * 压缩成功
     * @param compressFile
     * @param compressFileList
     */
    void compressPictureSuccess(File compressFile, List<String> compressFileList){
        // Upload starts only when the collected count equals the original file count. With 3
        // files, for example, the third success swaps uploadB's list for the compressed paths and
        // calls ossUpload, while the earlier ones only update the state text.
        if (!isHasCompressFail){
            compressFileList.add(compressFile.getAbsolutePath());
            if (ListUtils.getSize(compressFileList) == ListUtils.getSize(uploadB.getFile())){
                //压缩结束，开始上传
                uploadB.setFile(compressFileList);
                mView.get().onStateChange("开始上传...");
                ossUpload();
            }else{
                mView.get().onStateChange("压缩中...");
            }
        }else{
            // The flag stays set, so each further compression result reports the failure again.
            mView.get().uploadFail("压缩图片失败!");
        }
    }

    /**
     * epas使用的回掉
     * @param current
     * @param total
     */
    void epasUploadOnProgress(double current, double total) {
        // Overall percent is (file percent + index × 100) / (count × 100) × 100. For the second of
        // 4 files at 50%: (50 + 100) / 400 × 100 = 37.5, shown as 37 with the text "file 2".
        double i = Math.ceil(current / total * 100);
        double j = uploadB.getCurrentIndex() * 100;
        i = i + j;
        double k = ListUtils.getSize(uploadB.getFile()) * 100;
        i = i / k * 100;
        int progress = (int) i;
        mView.get().onProgress(progress);
        mView.get().onStateChange("上传第" + (uploadB.getCurrentIndex() + 1) + "张，已完成" + (int) i + "%");
    }

    void ossUploadOnProgress(int total) {
        // total is treated as a zero-based file index. With 4 files and total 1, file 2 is
        // reported at 2 / 4 × 100 = 50%.
        int currentFile = total+1;
        int allFileSize = ListUtils.getSize(uploadB.getFile());
        double i = (double)currentFile/(double)allFileSize*100;
        int currentProgress = (int) i;
        mView.get().onProgress(currentProgress);
        mView.get().onStateChange("上传第" + currentFile + "张，已完成" + currentProgress + "%");
    }

    /**
     * 检测上传路径是否包含中文，有则重命名文件并替换路径
     */
    void checkPaths(){
        // Any exception while renaming is logged and stops processing of the remaining paths.
        try {
            for (String chinaePath : uploadB.getFile()) {
                // Only files that exist and whose path contains Chinese characters are renamed;
                // every other path is left as it is.
                if(FileUtil.isFileExist(chinaePath)  && BaseUtil.isContainChinese(chinaePath)){
                    File file = new File(chinaePath);
                    // The new name is the current milliseconds plus a random string as long as the
                    // old file name, keeping the old extension.
                    String name = System.currentTimeMillis() + BaseUtil.getRandomString(FileUtil.getFileNameByPath(chinaePath).length()) + "." + FileUtils.getExt(chinaePath);
                    String newPath = file.getParentFile().getAbsolutePath() + File.separator + name;
                    FileUtils.renameTo(chinaePath,newPath);
                    MyLogUtil.i("upload" ,getClass().getName() + "新地址:" + newPath);
                    // Replaces every occurrence of the old path in uploadB's list, so duplicate
                    // entries are all updated; the list has to support set.
                    Collections.replaceAll(uploadB.getFile(), chinaePath, newPath);
                }
            }
            MyLogUtil.i("upload" ,"上传替换所有路径后:" + GsonUtils.toJson(uploadB.getFile()));
        } catch (Exception e) {
            MyLogUtil.e("upload" ,"上传替换所有路径后出错:" + GsonUtils.toJson(e));
        }
    }
}
