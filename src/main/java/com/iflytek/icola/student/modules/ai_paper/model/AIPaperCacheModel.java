/*
 * Plain mutable holder for one composition's data: work id, title, text, grading rules, source
 * image list and how the text was obtained. No validation is done; every setter stores its
 * argument as given, and the list is kept by reference.
 */
package com.iflytek.icola.student.modules.ai_paper.model;

import java.util.List;

/**
 * Description 个性化作文 数据实体对象
 */

public class AIPaperCacheModel {

    /**
     * Values for compositionRecognizeType: 0 for picture recognition, 1 for audio recognition. The
     * int field defaults to 0, the picture type, until it is set.
     */
    public final static int COMPOSITION_PIC_RECOGNIZE_TYPE = 0;
    public final static int COMPOSITION_AUDIO_RECOGNIZE_TYPE = 1;

    private String resourceId;          //作业Id
    private String compositionTitle;    //作文 题目
    private String compositionContent;  //作文 内容
    private String gradeStandard;       //作文 评分细则
    /**
     * Null until setOriginPicList is called; the getter returns the same list instance, so changes
     * made by callers show up here.
     */
    private List<String> originPicList;     //原文对应的图片
    private int compositionRecognizeType;   //作文内容 识别类型 COMPOSITION_PIC_RECOGNIZE_TYPE 图片识别  or COMPOSITION_AUDIO_RECOGNIZE_TYPE  语音识别

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCompositionTitle() {
        return compositionTitle;
    }

    public void setCompositionTitle(String compositionTitle) {
        this.compositionTitle = compositionTitle;
    }

    public String getCompositionContent() {
        return compositionContent;
    }

    public void setCompositionContent(String compositionContent) {
        this.compositionContent = compositionContent;
    }

    public int getCompositionRecognizeType() {
        return compositionRecognizeType;
    }

    public void setCompositionRecognizeType(int compositionRecognizeType) {
        this.compositionRecognizeType = compositionRecognizeType;
    }

    public String getGradeStandard() {
        return gradeStandard;
    }

    public void setGradeStandard(String gradeStandard) {
        this.gradeStandard = gradeStandard;
    }

    public List<String> getOriginPicList() {
        return originPicList;
    }

    public void setOriginPicList(List<String> originPicList) {
        this.originPicList = originPicList;
    }
}
