/*
 * Turns the back reasons in a ColorfulWorkDetailResponse into one TeacherCallBackReasonModel.
 * getTeacherCallBackReasonData checks the response, its data and its back reasons in turn. It then
 * takes the first non-empty kind in the fixed order text, picture, audio, video, setting call-back
 * type 0, 1, 2 or 3. A missing layer, or reasons whose lists are all empty, fall back to
 * getDefaultCallBackModel, which is type 0 with the default reason string resource.
 */
package com.iflytek.icola.student.modules.report_dictation.util;

import com.iflytek.base.app.AppRouter;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.clock_homework.model.TeacherCallBackReasonModel;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class TeacherBackUtil {
    public static TeacherCallBackReasonModel getTeacherCallBackReasonData(ColorfulWorkDetailResponse response) {
        if (response == null) {
            return getDefaultCallBackModel();
        }

        ColorfulWorkDetailResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return getDefaultCallBackModel();
        }

        ColorfulWorkDetailResponse.DataBean.BackReasons backReasons = dataBean.getBackReasons();
        if (backReasons == null) {
            return getDefaultCallBackModel();
        }
        TeacherCallBackReasonModel teacherCallBackReasonModel = new TeacherCallBackReasonModel();

        List<String> text = backReasons.getText();
        // Text wins over every other kind, and only its first entry is used; reasons with text
        // ["redo"] and two pictures give type 0 with content "redo" and no images.
        if (CollectionUtil.notEmpty(text)) {
            teacherCallBackReasonModel.setCallBackType(0);
            teacherCallBackReasonModel.setContent(text.get(0));
            return teacherCallBackReasonModel;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> picture = backReasons.getPicture();
        // Pictures are the only kind copied whole. A list holding only null entries still gives
        // type 1, with an empty image list.
        if (CollectionUtil.notEmpty(picture)) {
            teacherCallBackReasonModel.setCallBackType(1);
            List<TeacherCallBackReasonModel.ImageBean> imageBeans = getTeacherCallBackPictureData(picture);
            teacherCallBackReasonModel.setImageBeans(imageBeans);
            return teacherCallBackReasonModel;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean> audios = backReasons.getAudio();
        // Only the first audio entry is used, copying its url and time.
        if (CollectionUtil.notEmpty(audios)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.AudioBean audioBeanData = audios.get(0);
            TeacherCallBackReasonModel.AudioBean audioBean = new TeacherCallBackReasonModel.AudioBean();
            audioBean.setAudioUrl(audioBeanData.getUrl());
            audioBean.setTimeLength(audioBeanData.getTime());
            teacherCallBackReasonModel.setCallBackType(2);
            teacherCallBackReasonModel.setAudioBean(audioBean);
            return teacherCallBackReasonModel;
        }

        List<ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean> videos = backReasons.getVideo();
        // Video is tried last and likewise uses only its first entry, copying its url, cover and
        // size.
        if (CollectionUtil.notEmpty(videos)) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.VideoBean videoBeanData = videos.get(0);
            TeacherCallBackReasonModel.VideoBean videoBean = new TeacherCallBackReasonModel.VideoBean();
            videoBean.setVideoUrl(videoBeanData.getUrl());
            videoBean.setCoverUrl(videoBeanData.getCoverUrl());
            videoBean.setWidth(videoBeanData.getW());
            videoBean.setHeight(videoBeanData.getH());
            teacherCallBackReasonModel.setCallBackType(3);
            teacherCallBackReasonModel.setVideoBean(videoBean);
            return teacherCallBackReasonModel;
        }

        return getDefaultCallBackModel();
    }

    /**
     * Keeps list order and copies url, thumb url, width and height per picture. Null entries are
     * dropped, not kept as blanks, so output indexes can differ from input.
     */
    private static List<TeacherCallBackReasonModel.ImageBean> getTeacherCallBackPictureData(List<ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean> pictureList) {
        List<TeacherCallBackReasonModel.ImageBean> imageList = new ArrayList<>();
        for (int i = 0; i < pictureList.size(); i++) {
            ColorfulWorkDetailResponse.DataBean.BackReasons.PictureBean pictureBean = pictureList.get(i);
            if (pictureBean != null) {
                TeacherCallBackReasonModel.ImageBean imageBean = new TeacherCallBackReasonModel.ImageBean();
                imageBean.setImgUrl(pictureBean.getUrl());
                imageBean.setThumbUrl(pictureBean.getThumbUrl());
                imageBean.setWidth(pictureBean.getW());
                imageBean.setHeight(pictureBean.getH());
                imageList.add(imageBean);
            }
        }
        return imageList;
    }

    /**
     * Every path that finds no usable reason ends here, so callers always get a non-null model.
     * The text is read through the application from AppRouter, which must be available at that
     * point.
     */
    private static TeacherCallBackReasonModel getDefaultCallBackModel() {
        TeacherCallBackReasonModel teacherCallBackReasonModel = new TeacherCallBackReasonModel();
        teacherCallBackReasonModel.setCallBackType(0);
        teacherCallBackReasonModel.setContent(AppRouter.getInstance().getApplication().getString(R.string.student_teacher_call_back_default_reason));
        return teacherCallBackReasonModel;
    }
}
