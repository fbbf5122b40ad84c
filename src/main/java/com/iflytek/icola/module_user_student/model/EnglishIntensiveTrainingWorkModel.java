/*
 * Groups the question beans of one question type for English intensive training, so that a list of
 * these can be kept inside EnglishTrainingCacheModel. Because it implements Serializable, a
 * populated instance serializes only if the list and its QuesBean elements are serializable too.
 */
package com.iflytek.icola.module_user_student.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 英语重点训练作业
 * </p>
 */
public class EnglishIntensiveTrainingWorkModel implements Serializable{
    private String quesType;
    /**
     * Package-private, unlike quesType, so other classes in this package can reach it without the
     * getter.
     */
    List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList;

    public EnglishIntensiveTrainingWorkModel(){}

    public EnglishIntensiveTrainingWorkModel(String quesType, List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList){
        this.quesType = quesType;
        this.quesBeanList = quesBeanList;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    public List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> getQuesBeanList() {
        return quesBeanList;
    }

    public void setQuesBeanList(List<EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean> quesBeanList) {
        this.quesBeanList = quesBeanList;
    }
}
