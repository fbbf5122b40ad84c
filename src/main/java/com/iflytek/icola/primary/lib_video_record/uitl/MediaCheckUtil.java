/*
 * Checks whether the camera and the microphone can be used. The camera check opens the default
 * camera, tries to set portrait orientation with continuous-picture focus, and then releases the
 * camera. The microphone check reads a non-public field of a MediaRecorder by reflection.
 */
package com.iflytek.icola.primary.lib_video_record.uitl;

import android.hardware.Camera;
import android.media.MediaRecorder;

import java.lang.reflect.Field;

/**
 * 相机或者麦克风的可用状态
 */

public class MediaCheckUtil {

    /**
     * 检测摄像头是否可用的状态
     * @return true 可用 false 不可用
     */
    public static boolean isCameraCanUse(){
        boolean canUse = true;
        Camera mCamera = null;
        try{
            // Any exception here, for example when the camera is held by another client or not
            // permitted, marks the camera as unusable.
            mCamera = Camera.open();
        }catch (Exception e){
            canUse = false;
        }

        try{
            if(canUse&&mCamera!=null) {
                Camera.Parameters mParameters =mCamera.getParameters();
                mParameters.set("orientation", "portrait");
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(mParameters);
            }
        }catch (Exception e){
            // retry without the focus mode
            if(mCamera!=null) {
                // Setting the parameters failed, so this retries with orientation only; if that
                // also fails, the camera is released and the check reports false.
                try {
                    Camera.Parameters mParameters = mCamera.getParameters();
                    mParameters.set("orientation", "portrait");
                    mCamera.setParameters(mParameters);
                } catch (Exception ee){
                    ee.printStackTrace();
                    try {
                        mCamera.release();
                    } catch (Exception re) {
                        re.printStackTrace();
                    }
                    return false;
                }
            }
        }

        try{
            // Releases the camera only when it was opened; a failed release also counts as
            // unusable.
            if(canUse) {
                mCamera.release();
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return canUse;
    }

    /**
     * 判断麦克风是否可用
     */
    public static boolean isMicCanUse(MediaRecorder mMediaRecorder){
        // Despite its name, this holds whether audio recording is blocked; the method returns the
        // opposite.
        boolean isMicUsed = false;
        try {
            Field recordPermissionField = mMediaRecorder.getClass().getDeclaredField("mAudioRecordPermission");
            if (recordPermissionField != null) {
                recordPermissionField.setAccessible(true);
            }

            Object recordPermission = recordPermissionField.get(mMediaRecorder);
            if (recordPermission != null) {
                Field isRecordBlockedField = recordPermission.getClass().getField("isAudioRecordBlocked");
                if (isRecordBlockedField != null) {
                    isMicUsed = isRecordBlockedField.getBoolean(recordPermission);
                }
            }
        } catch (final Exception e) {
            // Any reflection failure, such as the field not existing on this platform version,
            // leaves the flag false, so the microphone is reported as usable.
            isMicUsed = false;
        }
        return !isMicUsed;
    }

}
