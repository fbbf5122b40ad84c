/*
 * Holds one expandable group: a parent entry, a single child entry, footer text, and an expand
 * flag that setExpand can change after construction.
 */
package com.iflytek.icola.question_answer_detail.model;

/**
 * The constructor takes the parent, footer, flag and then the child, an order that differs from
 * the field declarations, so callers must pass arguments in that order.
 */
public class ExpandableGroupEntity {
    private QuestionParentEntity parentEntity;
    private QuestionChildEntity children;
    private String footer;
    private boolean isExpand;
    public ExpandableGroupEntity(QuestionParentEntity parentEntity,String footer,boolean isExpand,QuestionChildEntity children) {
        this.parentEntity=parentEntity;
        this.footer=footer;
        this.isExpand=isExpand;
        this.children=children;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public QuestionParentEntity getParentEntity() {
        return parentEntity;
    }

    public void setParentEntity(QuestionParentEntity parentEntity) {
        this.parentEntity = parentEntity;
    }

    public QuestionChildEntity getChildren() {
        return children;
    }

    public void setChildren(QuestionChildEntity children) {
        this.children = children;
    }
}
