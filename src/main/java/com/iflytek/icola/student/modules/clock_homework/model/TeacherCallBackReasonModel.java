/*
 * Converts a teacher's back reason, arriving as either
 * AnswerCardWorkReportDetailResponse.DataBean.BackReasons or HwBackReason, into one model that
 * carries a single kind of media. Both factories check text, then pictures, then audio, then
 * video, and return at the first list that CollectionUtil.notEmpty accepts, so later kinds are
 * dropped. A null reason, or one where no list passes, yields a text model holding a localized
 * default string. Only the field that matches callBackType is filled, and the other media fields
 * stay null.
 */
package com.iflytek.icola.student.modules.clock_homework.model;

import android.content.Context;

import com.iflytek.icola.h5hw.data.bean.HwBackReason;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardWorkReportDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * des:打回原因
 */
public class TeacherCallBackReasonModel {

    /**
     * Codes stored in callBackType; each one says which of content, imageBeans, audioBean or
     * videoBean a factory filled.
     */
    public static final int TEACHER_CALL_BACK_REASON_TYPE_TEXT = 0;//文本类型
    public static final int TEACHER_CALL_BACK_REASON_TYPE_IMG = 1;//图片类型
    public static final int TEACHER_CALL_BACK_REASON_TYPE_AUDIO = 2;//音频类型
    public static final int TEACHER_CALL_BACK_REASON_TYPE_VIDEO = 3;//视频类型
    /**
     * Holds one of the TEACHER_CALL_BACK_REASON_TYPE_* codes; the int default of 0 means a bare
     * new instance reads as text type.
     */
    private int callBackType;
    private String content;
    private List<ImageBean> imageBeans;
    private AudioBean audioBean;
    private VideoBean videoBean;

    /**
     * Priority is text > picture > audio > video, and the first hit wins; for example, a reason
     * with one text and two pictures gives a text model with imageBeans left null.
     */
    public static TeacherCallBackReasonModel getReasonModelByBackResonse(Context context, AnswerCardWorkReportDetailResponse.DataBean.BackReasons backReason) {
        // Falls back to the default text model instead of returning null, so callers always get a
        // model to render.
        if (backReason == null) {
            return getDefaultCallBackModel(context);
        }

        TeacherCallBackReasonModel callBackModel = new TeacherCallBackReasonModel();
        List<String> texts = backReason.getText();
        if (CollectionUtil.notEmpty(texts)) {
            callBackModel.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_TEXT);
            //文字型目前只处理第一个
            callBackModel.setContent(texts.get(0));
            // Returning here keeps text and media from mixing in one model.
            return callBackModel;
        }

        List<AnswerCardWorkReportDetailResponse.DataBean.BackReasons.PictureBean> backReasonPictures = backReason.getPicture();
        if (CollectionUtil.notEmpty(backReasonPictures)) {
            callBackModel.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_IMG);
            // Unlike text, audio and video, every picture is kept, apart from null entries, which
            // the helper skips.
            callBackModel.setImageBeans(getTeacherCallBackPictureData(backReasonPictures));
            return callBackModel;
        }
        List<AnswerCardWorkReportDetailResponse.DataBean.BackReasons.AudioBean> callBackAudioList = backReason.getAudio();
        if (CollectionUtil.notEmpty(callBackAudioList)) {
            //音频model只处理第一个
            AnswerCardWorkReportDetailResponse.DataBean.BackReasons.AudioBean backReasonAudio = callBackAudioList.get(0);
            // Only url and time are copied; time goes into timeLength unchanged, with no unit
            // conversion here.
            AudioBean audioBean = new AudioBean();
            audioBean.setAudioUrl(backReasonAudio.getUrl());
            audioBean.setTimeLength(backReasonAudio.getTime());
            callBackModel.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_AUDIO);
            callBackModel.setAudioBean(audioBean);
            return callBackModel;
        }

        List<AnswerCardWorkReportDetailResponse.DataBean.BackReasons.VideoBean> callBackVideoList = backReason.getVideo();
        if (CollectionUtil.notEmpty(callBackVideoList)) {
            // As with audio, only the first video is used and the rest are ignored.
            AnswerCardWorkReportDetailResponse.DataBean.BackReasons.VideoBean callBackVideo = callBackVideoList.get(0);
            VideoBean videoBean = new VideoBean();
            videoBean.setVideoUrl(callBackVideo.getUrl());
            videoBean.setCoverUrl(callBackVideo.getCoverUrl());
            // w and h are copied straight into width and height, with no scaling.
            videoBean.setWidth(callBackVideo.getW());
            videoBean.setHeight(callBackVideo.getH());
            callBackModel.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_VIDEO);
            callBackModel.setVideoBean(videoBean);
            return callBackModel;
        }
        // Reached when all four lists fail the check, and gives the same default text as the null
        // case.
        return getDefaultCallBackModel(context);

    }


    /**
     * Mirrors getReasonModelByBackResonse, with the same order and fallbacks, but reads
     * HwBackReason's public fields instead of getters; a change to priority or mapping in one
     * should be made in both.
     */
    public static TeacherCallBackReasonModel buildReasonModel(Context context, HwBackReason backReason) {
        if (backReason == null) {
            return getDefaultCallBackModel(context);
        }

        TeacherCallBackReasonModel callBackModel = new TeacherCallBackReasonModel();
        List<String> texts = backReason.text;
        if (CollectionUtil.notEmpty(texts)) {
            callBackModel.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_TEXT);
            //文字型目前只处理第一个
            callBackModel.setContent(texts.get(0));
            return callBackModel;
        }

        List<HwBackReason.Picture> backReasonPictures = backReason.picture;
        if (CollectionUtil.notEmpty(backReasonPictures)) {
            callBackModel.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_IMG);
            // buildPicture does the same job for HwBackReason.Picture as
            // getTeacherCallBackPictureData does for the response type.
            callBackModel.setImageBeans(buildPicture(backReasonPictures));
            return callBackModel;
        }
        List<HwBackReason.Audio> callBackAudioList = backReason.audio;
        if (CollectionUtil.notEmpty(callBackAudioList)) {
            //音频model只处理第一个
            HwBackReason.Audio backReasonAudio = callBackAudioList.get(0);
            AudioBean audioBean = new AudioBean();
            audioBean.setAudioUrl(backReasonAudio.url);
            // time is copied unchanged into timeLength, as in the response-based path.
            audioBean.setTimeLength(backReasonAudio.time);
            callBackModel.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_AUDIO);
            callBackModel.setAudioBean(audioBean);
            return callBackModel;
        }

        List<HwBackReason.Video> callBackVideoList = backReason.video;
        if (CollectionUtil.notEmpty(callBackVideoList)) {
            // Only the first video is used.
            HwBackReason.Video callBackVideo = callBackVideoList.get(0);
            VideoBean videoBean = new VideoBean();
            videoBean.setVideoUrl(callBackVideo.url);
            videoBean.setCoverUrl(callBackVideo.coverUrl);
            videoBean.setWidth(callBackVideo.w);
            videoBean.setHeight(callBackVideo.h);
            callBackModel.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_VIDEO);
            callBackModel.setVideoBean(videoBean);
            return callBackModel;
        }
        // Same default as the null case when no list passes.
        return getDefaultCallBackModel(context);

    }


    /**
     * Makes one ImageBean per non-null picture, in input order, so the result can be shorter than
     * the input: [p1, null, p2] gives two images. The list itself must be non-null because size()
     * is called on it; an empty list gives an empty result.
     */
    private static List<ImageBean> getTeacherCallBackPictureData(List<AnswerCardWorkReportDetailResponse.DataBean.BackReasons.PictureBean> backReasonPictures) {
        List<ImageBean> pictures = new ArrayList<>();
        for (int i = 0; i < backReasonPictures.size(); i++) {
            AnswerCardWorkReportDetailResponse.DataBean.BackReasons.PictureBean backReasonPic = backReasonPictures.get(i);
            if (backReasonPic != null) {
                ImageBean imageBean = new ImageBean();
                imageBean.setImgUrl(backReasonPic.getUrl());
                imageBean.setThumbUrl(backReasonPic.getThumbUrl());
                imageBean.setWidth(backReasonPic.getW());
                imageBean.setHeight(backReasonPic.getH());
                pictures.add(imageBean);
            }
        }
        return pictures;
    }

    /**
     * Same filtering as getTeacherCallBackPictureData: null pictures are skipped, the order is
     * kept, and the list must be non-null.
     */
    private static List<ImageBean> buildPicture(List<HwBackReason.Picture> backReasonPictures) {
        List<ImageBean> pictures = new ArrayList<>();
        for (int i = 0; i < backReasonPictures.size(); i++) {
            HwBackReason.Picture backReasonPic = backReasonPictures.get(i);
            if (backReasonPic != null) {
                ImageBean imageBean = new ImageBean();
                imageBean.setImgUrl(backReasonPic.url);
                imageBean.setThumbUrl(backReasonPic.thumbUrl);
                imageBean.setWidth(backReasonPic.w);
                imageBean.setHeight(backReasonPic.h);
                pictures.add(imageBean);
            }
        }
        return pictures;
    }

    /**
     * Builds a text model from string resource student_teacher_call_back_default_reason; context
     * must be non-null because getString is called on it.
     */
    private static TeacherCallBackReasonModel getDefaultCallBackModel(Context context) {
        TeacherCallBackReasonModel defaultModelByContent = new TeacherCallBackReasonModel();
        defaultModelByContent.setCallBackType(TEACHER_CALL_BACK_REASON_TYPE_TEXT);
        defaultModelByContent.setContent(context.getString(R.string.student_teacher_call_back_default_reason));
        return defaultModelByContent;
    }


    public int getCallBackType() {
        return callBackType;
    }

    public void setCallBackType(int callBackType) {
        this.callBackType = callBackType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageBean> getImageBeans() {
        return imageBeans;
    }

    public void setImageBeans(List<ImageBean> imageBeans) {
        this.imageBeans = imageBeans;
    }

    public AudioBean getAudioBean() {
        return audioBean;
    }

    public void setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    /**
     * des: 老师打回原因中的图片
     */
    public static class ImageBean {

        /**
         * Filled from the source picture's url, thumbUrl, w and h.
         */
        private String imgUrl;
        private String thumbUrl;
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }
    }

    /**
     * des: 老师打回原因中的音频
     */
    public static class AudioBean {

        /**
         * Filled from the first audio's url and time.
         */
        private String audioUrl;
        private long timeLength;

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public long getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(long timeLength) {
            this.timeLength = timeLength;
        }
    }

    /**
     * des: 老师打回原因中的视频
     */
    public static class VideoBean {

        /**
         * Filled from the first video's url, coverUrl, w and h.
         */
        private String videoUrl;
        private String coverUrl;
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }


}
