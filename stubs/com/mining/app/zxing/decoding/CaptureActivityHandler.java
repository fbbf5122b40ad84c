// Stand-in for the copied ZXing capture module's CaptureActivityHandler
// (com.mining.app.zxing.decoding): runs the camera preview while the capture screen is up. The app
// only takes pictures, so no frames are decoded and the callback gets no barcodes.
package com.mining.app.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.dralelor.ResultCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.mining.app.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.Map;

public final class CaptureActivityHandler extends Handler {

    public CaptureActivityHandler(ResultCallback callback, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> hints, String characterSet) {
        super(Looper.getMainLooper());
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.startPreview();
        }
        if (callback != null) {
            callback.drawViewfinder();
        }
    }

    /** Stops the preview and drops any pending messages. */
    public void quitSynchronously() {
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.stopPreview();
        }
        removeCallbacksAndMessages(null);
    }
}
