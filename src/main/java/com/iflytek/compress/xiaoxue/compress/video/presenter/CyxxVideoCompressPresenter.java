/*
 * Runs a video compression through VideoCompress.compressVideoLikeWeChat and forwards the
 * library's listener events to the view held by BasePresenter. The returned task is kept in
 * compressTask so that cancelCompress can stop it, and a new start overwrites that reference. Each
 * listener method returns early when mView.get() yields null, so events that arrive after the view
 * is gone are dropped.
 */
package com.iflytek.compress.xiaoxue.compress.video.presenter;

import com.iceteck.silicompressorr.VideoCompress;
import com.iflytek.compress.xiaoxue.bean.CompressB;
import com.iflytek.compress.xiaoxue.compress.video.iview.ICyxxVideoCompressView;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;

public class CyxxVideoCompressPresenter extends BasePresenter<ICyxxVideoCompressView> {

    private VideoCompress.VideoCompressTask compressTask;
    public CyxxVideoCompressPresenter(ICyxxVideoCompressView view) {
        super(view);
    }


    public void startCompress(CompressB compressB) {
        // The listener captures compressB, so onSuccess and onFail report paths from the request
        // that started this task, even after a later start replaces compressTask.
        compressTask = VideoCompress.compressVideoLikeWeChat(compressB.getFile(), compressB.getOutFile(), new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                if (mView.get() == null) {
                    return;
                }
                MyLogUtil.i("zsh", "VideoCompressPresenter————>onStart");
                mView.get().onStart();
            }

            @Override
            public void onSuccess() {
                if (mView.get() == null) {
                    return;
                }
                MyLogUtil.i("zsh", "VideoCompressPresenter————>onSuccess:" + compressB.getOutFile() + ",路路径是否存在:"+FileUtil.isFileExist(compressB.getOutFile()));
                mView.get().onCompressSuccess(compressB.getOutFile());
            }

            @Override
            public void onFail() {
                if (mView.get() == null) {
                    return;
                }
                MyLogUtil.i("zsh", "VideoCompressPresenter————>onFail:" + compressB.getFile());
                // 压缩失败时回传原文件
                mView.get().onCompressSuccess(compressB.getFile());
            }

            @Override
            public void onProgress(float percent) {
                if (mView.get() == null) {
                    return;
                }
                // Rounds the library's float percent to the nearest int for the view; for example,
                // 42.6 becomes 43 and 42.4 becomes 42.
                int per = Math.round(percent);
                MyLogUtil.i("zsh", "VideoCompressPresenter————>onProgress:" + percent);
                mView.get().onProgress(per);
            }
        });
    }

    public void cancelCompress() {
        try {
            // Skips a null task (nothing started) and a task already cancelled. cancel(true)
            // allows the running work to be interrupted, and removeListener then detaches the
            // listener so no further events reach the view. Any Exception or Error thrown here is
            // discarded.
            if (compressTask != null && !compressTask.isCancelled()) {
                compressTask.cancel(true);
                compressTask.removeListener();
            }
        }catch (Exception | Error e){}
    }
}
