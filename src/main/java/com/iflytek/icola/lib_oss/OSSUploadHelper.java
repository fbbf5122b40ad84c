/*
 * Uploads a batch of local files to OSS one after another. It reports start, per-file progress,
 * success with the list of uploaded object keys, or failure to an OSSUploadListener. startUpload
 * queues the paths and asks the server for one upload token per file name. When the tokens arrive,
 * a new worker thread waits for the previous worker, takes ownership and walks the queue, pairing
 * each file with the token at the same index and uploading it whole or resumably by size. A shared
 * lock guards the queue, the key list and the owner thread, and a worker that is no longer the
 * owner stops at its next check.
 */
package com.iflytek.icola.lib_oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_oss.iview.IBatchGetUploadTokenView;
import com.iflytek.icola.lib_oss.model.response.BatchGetUploadTokenResponse;
import com.iflytek.icola.lib_oss.presenter.BatchGetUploadTokenPresenter;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OSSUploadHelper implements IBatchGetUploadTokenView {

    private static final String TAG = OSSUploadHelper.class.getName();

    private Context mContext;

    private static final String CACHE_FOLDER = "aliyun_oss";

    private BatchGetUploadTokenPresenter mBatchGetUploadTokenPresenter;
    /**
     * Tokens from the batch response in request order; entry i serves the file at upload index i.
     */
    private List<BatchGetUploadTokenResponse.DataBean> mBatchUploadTokenList;
    /**
     * Read on the worker for each file; when true, an empty path, a missing file or a zero-length
     * file is recorded as an empty key and the chain moves on.
     */
    private boolean invalidFileAsSuccess = false;//无文件或者文件为空的时候按上传成功处理
    /**
     * oss配置
     */
    private ClientConfiguration mClientConfiguration;
    /**
     * oss实例
     */
    private OSS mOss;
    /**
     * 上传成功标识
     */
    private static final int MSG_UPLOAD_SUCCESS = 1;
    /**
     * 上传进度标识
     */
    private static final int MSG_UPLOAD_PROCESS = 2;
    /**
     * Carries the exception as msg.obj; after it is sent the worker starts no further file, so the
     * rest of the queue stays unsent.
     */
    private static final int MSG_UPLOAD_FAILED = 3;
    /**
     * 待上传的文件列表
     */
    private List<String> mWaitUploadFileItems;
    /**
     * 上传成功后的Url列表
     */
    private List<String> mUploadFileUrls;
    /**
     * 上传监听器
     */
    private OSSUploadListener mListener;

    /**
     * 当前上传的文件路径
     */
    private String mCurrentFilePath;

    /**
     * Checked at the start of each file; once set, the next uploadFile call posts success with the
     * keys gathered so far instead of starting another file.
     */
    private boolean mIsCancelUpload = false;

    /**
     * Zero-based position of the file being uploaded, -1 before the first; it both selects the
     * token and is posted as progress.
     */
    private int mCurUploadIndex = -1;

    /**
     * Guards the queue, the key list and both thread fields, which the calling thread and the
     * worker threads both touch.
     */
    private final Object mUploadLock = new Object();

    /**
     * 当前有效的上传线程
     */
    private Thread mUploadThread;

    /**
     * 最近启动的上传线程
     */
    private Thread mLastUploadThread;


    /**
     * Bound to the main looper, so progress, success and failure callbacks run on the main thread
     * whichever worker posted them; with no listener set the message is dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_SUCCESS:
                    if (mListener != null) {
                        mListener.onOSSUploadSuccess((List<String>) msg.obj);
                    }
                    break;
                case MSG_UPLOAD_FAILED:
                    if (mListener != null) {
                        mListener.onOSSUploadFail((Exception) msg.obj);
                    }
                    break;
                // msg.obj is the boxed zero-based index, so the first file reports 0.
                case MSG_UPLOAD_PROCESS:
                    if (mListener != null) {
                        mListener.onOSSUploadProcess((Integer) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the application context so the helper does not hold the caller's context, and builds
     * the client configuration with HTTP DNS on before any token arrives.
     */
    public OSSUploadHelper(Context context){
        this.mContext = context.getApplicationContext();
        initClientConfiguration(true);
    }

    /**
     * Returns null when the list is null or empty or the index is outside it, such as -1 before
     * the first file or 3 with three tokens.
     */
    private BatchGetUploadTokenResponse.DataBean getCurrentTokenDataBean(){
        if (!CollectionUtil.isEmpty(mBatchUploadTokenList)){
            int index = mCurUploadIndex;
            int size = mBatchUploadTokenList.size();
            if (index < 0 || index >= size){
                return null;
            }
            return mBatchUploadTokenList.get(index);
        }
        return null;
    }

    /**
     * Builds a fresh client for each file from that file's temporary credentials, replacing mOss;
     * with a null token the credentials and endpoint all stay null. On the test API the endpoint
     * is fixed instead of taken from the token.
     */
    private void initOss(BatchGetUploadTokenResponse.DataBean dataBean){
        String accessKeyId = null;
        String accessKeySecret = null;
        String securityToken = null;
        String endPoint = null;
        if (dataBean != null){
            accessKeyId = dataBean.getAccessKeyId();
            accessKeySecret = dataBean.getAccessKeySecret();
            securityToken = dataBean.getSecurityToken();
            if(BaseUtil.isTestApi(mContext)){
                endPoint = "http://oss-cn-hangzhou.aliyuncs.com";
            }else{
                endPoint = dataBean.getEndPoint();
            }
        }
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                accessKeyId,
                accessKeySecret,
                securityToken);
        mOss = new OSSClient(mContext,endPoint, credentialProvider,mClientConfiguration);
    }

    /**
     * The configuration built here is reused by every later initOss, so changes to it reach the
     * next client built.
     */
    private void initClientConfiguration(boolean isHttpDnsEnable){
        mClientConfiguration = new ClientConfiguration();
        // 连接超时
        mClientConfiguration.setConnectionTimeout(60 * 1000);
        // socket超时
        mClientConfiguration.setSocketTimeout(60 * 1000);
        // 最大并发请求数
        mClientConfiguration.setMaxConcurrentRequest(5);
        // 失败后最大重试次数
        mClientConfiguration.setMaxErrorRetry(2);
        mClientConfiguration.setHttpDnsEnable(isHttpDnsEnable);
        // Turns on the SDK's global logging each time a configuration is built.
        OSSLog.enableLog();
    }

    /**
     * Relies on a configuration existing, which the constructor guarantees.
     */
    private boolean isHttpDnsEnable(){
        return mClientConfiguration.isHttpDnsEnable();
    }

    /**
     * Changes the shared configuration in place, so a flipped setting stays for every later file
     * and batch, not only for the retry.
     */
    private void setHttpDnsEnable(boolean isHttpDnsEnable){
        if(mClientConfiguration == null){
            initClientConfiguration(isHttpDnsEnable);
        }else{
            mClientConfiguration.setHttpDnsEnable(isHttpDnsEnable);
        }
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setOSSUploadListener(OSSUploadListener listener){
        this.mListener = listener;
    }

    /**
     * Takes effect when the worker next enters uploadFile, that is between files; the file already
     * uploading is not stopped.
     */
    public void setIsCancelUpload(boolean isCancel){
        mIsCancelUpload = isCancel;
        mCurUploadIndex = -1;
    }

    public void startUpload(String filePath){
        startUpload(filePath, null);
    }

    /**
     * An empty path returns without any callback, not even onOSSUploadStart.
     */
    public void startUpload(String filePath, Integer trackId){
        if(TextUtils.isEmpty(filePath)){
            return;
        }
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        startUpload(filePaths, trackId);
    }

    public void startUpload(List<String> filePaths){
        startUpload(filePaths, null);
    }

    /**
     * onOSSUploadStart runs on the calling thread before the token request; an empty list returns
     * silently.
     */
    public void startUpload(List<String> filePaths, Integer trackingId){
        if(CollectionUtil.isEmpty(filePaths)){
            return;
        }
        if(mListener != null){
            //开始上传任务
            mListener.onOSSUploadStart();
        }
        synchronized (mUploadLock) {
            // A previous worker stops touching the queue once it is no longer the owner.
            mUploadThread = null;
            // A new batch clears any earlier cancel request.
            mIsCancelUpload = false;
            if(mWaitUploadFileItems == null){
                mWaitUploadFileItems = new ArrayList<>();
            }else{
                mWaitUploadFileItems.clear();
            }
            mWaitUploadFileItems.addAll(filePaths);
            // The key list is only cleared here; it is created lazily on the first success.
            if(mUploadFileUrls != null){
                mUploadFileUrls.clear();
            }
        }
        //categoryCodes
        List<String> categoryCodes = new ArrayList<>();
        // One category code per file, taken from each path's file name in queue order; the worker
        // pairs tokens with files by this same order.
        for (String path : mWaitUploadFileItems) {
            categoryCodes.add(FileUtil.getFileNameByPath(path));
        }
        // Asynchronous; the result arrives in onBatchGetUploadTokenReturned or
        // onBatchGetUploadTokenError.
        batchGetUploadToken(categoryCodes, trackingId);
    }

    /**
     * Handles one file per call and continues through handleUploadSuccess, so a whole batch runs
     * as a chain of nested calls on one worker thread. Only the owning thread may pop the queue.
     */
    private void uploadFile() {
        synchronized (mUploadLock) {
            if (Thread.currentThread() != mUploadThread) {
                return;
            }
            //判断待上传的文件列表是否有值
            if (CollectionUtil.isEmpty(mWaitUploadFileItems) || mIsCancelUpload) {
                //上传完毕后，mUploadFileUrls就是上传成功的文件URL
                mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_SUCCESS, mUploadFileUrls));
                return;
            }
            // Incrementing before the pop makes the first file index 0, matching token 0; with
            // three files the indexes go 0, 1, 2, and a fourth call finds the queue empty and
            // posts success.
            mCurUploadIndex++;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_PROCESS,mCurUploadIndex));

            //取待上传列表的第一个
            mCurrentFilePath = mWaitUploadFileItems.remove(0);
        }

        // Network work runs outside the lock, so a new startUpload is not blocked by an upload in
        // flight.
        try {
            // 创建OSSClient实例。
            //get token
            BatchGetUploadTokenResponse.DataBean dataBean = getCurrentTokenDataBean();
            initOss(dataBean);
            // If no token matches the index, getObjKey throws on the null token and the catch
            // below reports a failure.
            String key = dataBean.getObjKey();
            MyLogUtil.i(TAG, "ossupload start,key:"+key+",filepath:"+mCurrentFilePath);
            // Unusable files count as success only when invalidFileAsSuccess is set; otherwise
            // such a path falls through to the checks below.
            if(invalidFileAsSuccess && (TextUtils.isEmpty(mCurrentFilePath) || !FileUtil.isFileExist(mCurrentFilePath) || FileUtil.getFileSize(mCurrentFilePath) == 0)){
                //如果是无效文件，在开启invalidFileAsSuccess时按成功处理
                handleUploadSuccess("");
                MyLogUtil.d(TAG, "invalidFileAsSuccess="+invalidFileAsSuccess + "---CurrentFilePath="+mCurrentFilePath+"--size="+FileUtil.getFileSize(mCurrentFilePath));
            }else if (!TextUtils.isEmpty(mCurrentFilePath) && mCurrentFilePath.contains("cyxx_empty_")){
                //预置的空文件，按成功处理
                handleUploadSuccess("");
                MyLogUtil.i(TAG,"OSS上传遇到一个空文件");
            }else {
                // Files over 512000 bytes go through resumable upload; smaller ones go through a
                // single put.
                if(isByPart(mCurrentFilePath)){
                    uploadFileByPart(key, mCurrentFilePath);
                }else{
                    uploadFileWhole(key, mCurrentFilePath);
                }
            }
        } catch (Exception e) {
            // Any exception here, including one from initOss or the token lookup, ends the batch
            // with a failure message.
            MyLogUtil.e(TAG, "uploadFile Exception", e);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
        }
    }

    /**
     * Tries the put twice; the second attempt flips HTTP DNS and rebuilds the client from the same
     * token. Only status 200 counts as success, and failure is posted only after the second
     * attempt, so this method sends at most one failure per file.
     */
    private boolean uploadFileWhole(String key, String filePath){
        MyLogUtil.i(TAG, "ossupload by all,key:"+key+",filepath:"+filePath);
        boolean rst = false;
        // 构造上传请求。
        BatchGetUploadTokenResponse.DataBean dataBean = getCurrentTokenDataBean();

        PutObjectRequest put = new PutObjectRequest(dataBean.getBucket(), key, filePath);
        // 上传文件。
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        for(int i = 0; i < 2; i++){
            try {
                if(i>0){
                    //更换httpdns，重新初始化oss
                    setHttpDnsEnable(!isHttpDnsEnable());
                    initOss(dataBean);
                }
                // The MD5 is recomputed on each attempt and sent as Content-MD5 so the server can
                // check the body it receives.
                metadata.setContentMD5(BinaryUtil.calculateBase64Md5(filePath));
                put.setMetadata(metadata);
                PutObjectResult putObjectResult = mOss.putObject(put);
                if(200 == putObjectResult.getStatusCode()){
                    rst = true;
                    // The object key, not a URL, is what goes into the success list.
                    handleUploadSuccess(put.getObjectKey());
                    return rst;
                }
                MyLogUtil.e(TAG, "ossupload by all fail,filepath:"+filePath+",code:"+putObjectResult.getStatusCode());
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, new Exception("code is "+putObjectResult.getStatusCode())));
                }
            } catch (IOException e) {
                MyLogUtil.e(TAG, "ossupload by all fail,filepath:"+filePath, e);
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
                }
            } catch (ClientException e) {
                MyLogUtil.e(TAG, "ossupload by all fail,filepath:"+filePath, e);
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
                }
            } catch (ServiceException e) {
                MyLogUtil.e(TAG, "ossupload by all fail,filepath:"+filePath, e);
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
                }
            }catch (Exception e){
                MyLogUtil.e(TAG, "ossupload by all fail,filepath:"+filePath, e);
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
                }
            }
        }

        return false;
    }

    /**
     * Same two-attempt scheme as uploadFileWhole, but with a resumable request whose progress
     * records live in the app's external files folder under CACHE_FOLDER, so the retry can reuse
     * the parts already sent.
     */
    private boolean uploadFileByPart(String key, String filePath){
        MyLogUtil.i(TAG, "ossupload by part,key:"+key+",filepath:"+filePath);
        File cachePath = FileUtil.getExternalFilesDir(mContext, CACHE_FOLDER);
        if(!cachePath.exists()){
            cachePath.mkdirs();
        }
        boolean rst = false;
        BatchGetUploadTokenResponse.DataBean dataBean = getCurrentTokenDataBean();
        ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(dataBean.getBucket(), key, filePath, cachePath.getAbsolutePath());
        for(int i = 0; i < 2; i++){
            try {
                if(i>0){
                    //更换httpdns，重新初始化oss
                    setHttpDnsEnable(!isHttpDnsEnable());
                    initOss(dataBean);
                }
                ResumableUploadResult result = mOss.resumableUpload(resumableUploadRequest);
                if(200 == result.getStatusCode()){
                    rst = true;
                    handleUploadSuccess(resumableUploadRequest.getObjectKey());
                    return rst;
                }
                MyLogUtil.e(TAG, "ossupload by part fail,filepath:"+filePath+",code:"+result.getStatusCode());
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, new Exception("code is "+result.getStatusCode())));
                }
            } catch (ClientException e) {
                MyLogUtil.e(TAG, "ossupload by part fail,filepath:"+filePath, e);
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
                }
            } catch (ServiceException e) {
                MyLogUtil.e(TAG, "ossupload by part fail,filepath:"+filePath, e);
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
                }
            } catch (Exception e) {
                MyLogUtil.e(TAG, "ossupload by part fail,filepath:"+filePath, e);
                if(i>0){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
                }
            }
        }
        return false;
    }
    /**
     * Records one result and starts the next file on the same thread; a worker that lost ownership
     * neither records nor continues. Skipped files pass an empty string, which keeps the list
     * aligned with the input order.
     */
    private void handleUploadSuccess(String uploadfileUrl){
        MyLogUtil.i(TAG, "ossupload success uploadFileUrl:"+uploadfileUrl);
        synchronized (mUploadLock) {
            if (Thread.currentThread() != mUploadThread) {
                return;
            }
            if(mUploadFileUrls == null){
                mUploadFileUrls = new ArrayList<>();
            }
            mUploadFileUrls.add(uploadfileUrl);
        }
        //上传下一个文件
        uploadFile();
    }

    /**
     * Threshold 500*1024 = 512000 bytes: a 600 KB file (614400 bytes) goes resumable, while a file
     * of exactly 512000 bytes goes whole. A missing file has length 0 and goes whole.
     */
    private boolean isByPart(String filePath){
        File file = new File(filePath);
        return file.length() > 500*1024;
    }

    /**
     * 批量获取上传token
     *
     * @param categoryCodes
     * @param trackingId
     */
    private void batchGetUploadToken(List<String> categoryCodes, Integer trackingId) {
        // Reuses the presenter unless it was never made or has been detached.
        if (mBatchGetUploadTokenPresenter == null
                || mBatchGetUploadTokenPresenter.isDetached()) {
            mBatchGetUploadTokenPresenter = new BatchGetUploadTokenPresenter(this);
        }
        mBatchGetUploadTokenPresenter.batchGetUploadToken(categoryCodes, trackingId);
    }

    @Override
    public void onBatchGetUploadTokenStart() {
        MyLogUtil.i(TAG, "batchGetUploadToken start");
    }

    /**
     * A non-OK response fails the batch without starting a worker. Otherwise the new worker is
     * made owner before it starts, waits for the previously started worker to end so that two
     * workers do not use mOss at once, and checks it is still owner before installing the tokens
     * and resetting the index.
     */
    @Override
    public void onBatchGetUploadTokenReturned(BatchGetUploadTokenResponse response) {
        if (!response.isOK()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, new RuntimeException(response.msg)));
            return;
        }
        final List<BatchGetUploadTokenResponse.DataBean> tokenList = response.getData();
        final Thread previousThread;
        synchronized (mUploadLock) {
            // Read before the new thread is registered, so the new worker joins the one started
            // just before it.
            previousThread = mLastUploadThread;
        }

        //开始上传
        final Thread uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 等待上一个上传线程结束，避免共用oss实例
                if (previousThread != null) {
                    try {
                        previousThread.join();
                    } catch (InterruptedException e) {
                        // An interrupted wait abandons this batch without any listener callback.
                        return;
                    }
                }
                synchronized (mUploadLock) {
                    if (Thread.currentThread() != mUploadThread) {
                        return;
                    }
                    mCurUploadIndex = -1;
                    mBatchUploadTokenList = tokenList;
                }
                uploadFile();
            }
        }, TAG + "_UploadThread");
        synchronized (mUploadLock) {
            mUploadThread = uploadThread;
            mLastUploadThread = uploadThread;
        }
        uploadThread.start();
    }

    /**
     * Token request errors are posted as failures and no worker starts.
     */
    @Override
    public void onBatchGetUploadTokenError(ApiException e) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD_FAILED, e));
    }

    /**
     * The view callbacks below are left empty; this helper reports only through OSSUploadListener.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String title) {

    }

    @Override
    public void showProgress(boolean clickable) {

    }

    @Override
    public void showProgress(boolean clickable, String title) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showToast(String content) {

    }

    @Override
    public void showToast(int textResId) {

    }

    @Override
    public void showLongToast(String content) {

    }

    @Override
    public void close() {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter basePresenter) {

    }
    public boolean isInvalidFileAsSuccess() {
        return invalidFileAsSuccess;
    }

    /**
     * Read by the worker for each file, so a change applies from the next file popped.
     */
    public void setInvalidFileAsSuccess(boolean invalidFileAsSuccess) {
        this.invalidFileAsSuccess = invalidFileAsSuccess;
    }
}
