/*
 * Groups a parent entry with footer text and a list of child entries.
 */
package com.iflytek.icola.question_answer_detail.model;

import java.util.ArrayList;

public class GroupEntity {
    private QuestionParentEntity parentEntity;
    private ArrayList<QuestionChildEntity> childrenList;
    private String footer;
    /**
     * The given ArrayList is stored by reference, so later changes the caller makes to it show
     * through getChildrenList. A null list is accepted as is.
     */
    public GroupEntity(QuestionParentEntity parentEntity, String footer, ArrayList<QuestionChildEntity> childrenList) {
        this.parentEntity=parentEntity;
        this.footer=footer;
        this.childrenList=childrenList;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public QuestionParentEntity getParentEntity() {
        return parentEntity;
    }

    public void setParentEntity(QuestionParentEntity parentEntity) {
        this.parentEntity = parentEntity;
    }

    public ArrayList<QuestionChildEntity> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(ArrayList<QuestionChildEntity> childrenList) {
        this.childrenList = childrenList;
    }
}
