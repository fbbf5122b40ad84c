/*
 * Lets a view be linked to its presenter through setPresenter.
 */
package com.iflytek.messagecenter.view.pagedview;

// 由View去实现该接口，通过setPresenter与Presenter关联
public interface MvpView<T extends MvpPresenter> {

    void setPresenter(T presenter);

}
