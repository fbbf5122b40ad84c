/*
 * A mutable bean for one alias or tag operation. Of its three fields only alias can be read back,
 * and TagAliasOperatorHelper.setAlias passes that on to JPush.
 */
package com.iflytek.icola.module_push.model;

/**
 * 一次别名/标签操作：action 为操作类型（2 为设置），isAliasAction 为 true 时操作别名
 */
public class TagAliasBean {
    private int action;
    private String alias;
    private boolean isAliasAction;

    public void setAction(int action) {
        this.action = action;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasAction(boolean aliasAction) {
        isAliasAction = aliasAction;
    }
}
