/*
 * Groups one answer card's type, integer score, title and chapter name with the list of
 * sub-questions it holds, through an empty constructor, a full constructor and a getter and setter
 * for each field.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import java.util.List;

public class SpeechAnswerDetailModel {

    private String type;
    private int cardScore;
    private String title;
    private String mChapterName;
    /**
     * Has no access modifier, so code in the same package can read or replace the list directly
     * without going through the setter.
     */
    List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeanList;

    public SpeechAnswerDetailModel() {
    }

    public SpeechAnswerDetailModel(String type,
                                   int cardScore,
                                   String title,
                                   String chapterName,
                                   List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeanList) {
        this.type = type;
        this.cardScore = cardScore;
        this.title = title;
        // The chapterName argument is stored in mChapterName, which is read back through
        // getmChapterName.
        this.mChapterName = chapterName;
        this.quesBeanList = quesBeanList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getCardScore() {
        return cardScore;
    }

    public void setCardScore(int cardScore) {
        this.cardScore = cardScore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getmChapterName() {
        return mChapterName;
    }

    public void setmChapterName(String mChapterName) {
        this.mChapterName = mChapterName;
    }

    public List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> getQuesBeanList() {
        return quesBeanList;
    }

    public void setQuesBeanList(List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesBeanList) {
        this.quesBeanList = quesBeanList;
    }
}
