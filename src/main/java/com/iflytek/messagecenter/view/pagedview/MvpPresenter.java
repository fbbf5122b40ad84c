package com.iflytek.messagecenter.view.pagedview;

// MVP-基本接口，由Presenter去实现该接口
public interface MvpPresenter {
    //调用则启动自己
    void start();
}
