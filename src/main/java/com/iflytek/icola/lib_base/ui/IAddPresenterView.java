package com.iflytek.icola.lib_base.ui;

import com.iflytek.icola.lib_base.presenter.BasePresenter;

/**
 * A view that keeps its presenters and detaches them when it goes away.
 */
public interface IAddPresenterView extends IBaseView {
    void addPresenter(BasePresenter presenter);
}
