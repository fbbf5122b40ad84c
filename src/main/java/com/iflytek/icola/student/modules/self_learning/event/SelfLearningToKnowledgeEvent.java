/*
 * Event carrying a knowledge code and a star count. The constructor takes the code first, and both
 * values are read through getters.
 */
package com.iflytek.icola.student.modules.self_learning.event;

public class SelfLearningToKnowledgeEvent {
    private String knowledgeCode;
    private int starCount;

    public SelfLearningToKnowledgeEvent(String code,int starCount){
        this.knowledgeCode =code;
        this.starCount = starCount;
    }

    public int getStarCount(){
        return starCount;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }
}
