/*
 * Singleton entry point that checks a CompressB, hands it to a lazily created presenter, and
 * passes the presenter's view events on to the caller's VideoCompressCallback. The callback field
 * is replaced on every startCompress call, so the most recent caller receives all later events,
 * including any still coming from an earlier task.
 */
package com.iflytek.compress.xiaoxue.compress.video;

import com.iflytek.compress.xiaoxue.bean.CompressB;
import com.iflytek.compress.xiaoxue.compress.base.CyxxBaseCompressHelper;
import com.iflytek.compress.xiaoxue.compress.video.iview.ICyxxVideoCompressView;
import com.iflytek.compress.xiaoxue.compress.video.presenter.CyxxVideoCompressPresenter;
import com.iflytek.icola.lib_utils.MyLogUtil;

public class CyxxVideoCompressHelper extends CyxxBaseCompressHelper implements ICyxxVideoCompressView {
    private static CyxxVideoCompressHelper INSTANCE;
    private VideoCompressCallback compressCallback;
    private CyxxVideoCompressPresenter videoCompressPresenter;

    private CyxxVideoCompressHelper() {

    }

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each building an instance.
     */
    public static CyxxVideoCompressHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (CyxxVideoCompressHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CyxxVideoCompressHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Built once on first use and then reused, so cancelCompress reaches the same presenter that
     * started the task; calling cancelCompress before any start just builds an idle presenter
     * whose task is null.
     */
    private CyxxVideoCompressPresenter getPresenter() {
        if (videoCompressPresenter == null) {
            videoCompressPresenter = new CyxxVideoCompressPresenter(this);
        }
        return videoCompressPresenter;
    }

    public void startCompress(CompressB compressB, VideoCompressCallback compressCallback) {
        // Stored before the check so the failure branch below can report through it.
        this.compressCallback = compressCallback;
        if (compressB != null && compressB.isRightFile()) {
            getPresenter().startCompress(compressB);
        } else {
            // Within these files this is the only place onCompressFail is called; a failed
            // compression reaches the callback through onCompressSuccess instead.
            compressCallback.onCompressFail("压缩视频路径不存在");
            MyLogUtil.e("zsh", "压缩视频路径不存在");
        }
    }

    public void cancelCompress() {
        getPresenter().cancelCompress();
    }

    @Override
    public void onCompressSuccess(String path) {
        compressCallback.onCompressSuccess(path);
    }

    @Override
    public void onProgress(int progress) {
        compressCallback.onProgress(progress);
    }

    @Override
    public void onStart() {
        compressCallback.onStart();
    }

    public interface VideoCompressCallback {
        void onCompressSuccess(String file);

        void onProgress(int progress);

        void onCompressFail(String error);

        void onStart();
    }
}
