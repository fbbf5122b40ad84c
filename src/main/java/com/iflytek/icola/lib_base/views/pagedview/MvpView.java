/*
 * Declares how a view receives the presenter of type T that it binds to.
 */
package com.iflytek.icola.lib_base.views.pagedview;

public interface MvpView<T extends MvpPresenter> {
    /**
     * 绑定P层与V层
     */
    void setPresenter(T presenter);
}
