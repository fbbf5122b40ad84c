/*
 * Shows a main-screen card with a topic and a count, first from the locally stored response and
 * then from a presenter request. A successful reply is written through the same store that init
 * reads from before it is shown. The card is made visible at construction, and its progress, toast
 * and bookkeeping callbacks do nothing.
 */
package com.iflytek.icola.student.modules.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_common.main.view.MainCardView;
import com.iflytek.icola.student.modules.main.iview.IGetHitCardTitleView;
import com.iflytek.icola.student.modules.main.model.response.HitCardTitleResponse;
import com.iflytek.icola.student.modules.main.presenter.GetMainHitCardTitlePresenter;
import com.iflytek.icola.student.modules.main.sp.MainHitCardTitleSp;

import io.reactivex.disposables.Disposable;

public class MainHitCardView extends MainCardView implements IGetHitCardTitleView {
    private GetMainHitCardTitlePresenter mPresenter;

    public MainHitCardView(Context context) {
        super(context);
        init(context);
    }

    public MainHitCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors. A null stored response, or a response with null data, leaves
     * the card's text and count untouched.
     */
    private void init(Context context) {
        setVisibility(VISIBLE);

        MainHitCardTitleSp sp = new MainHitCardTitleSp();
        HitCardTitleResponse response = sp.getData();
        setHitCardTitle(response);
    }

    /**
     * Reuses the presenter unless it is missing or detached, in which case a new one bound to this
     * view is made before the request. The reply comes back through getHitCardTitleSuccess.
     */
    public void getHitCardTitle() {
        if (mPresenter == null || mPresenter.isDetached()) {
            mPresenter = new GetMainHitCardTitlePresenter(this);
        }
        mPresenter.getHitCardTitle();
    }

    public void setTvHitCardTitle(int count) {
        updateReadCount(count);
    }

    @Override
    public void getHitCardTitleSuccess(HitCardTitleResponse response) {
        // Replies that are not OK are dropped without saving, so the stored and shown values stay
        // as they were.
        if (!response.isOK()) {
            return;
        }

        MainHitCardTitleSp sp = new MainHitCardTitleSp();
        sp.saveData(response);
        setHitCardTitle(response);
    }

    private void setHitCardTitle(HitCardTitleResponse response) {
        if (response == null) {
            return;
        }
        HitCardTitleResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return;
        }
        // The topic goes to the inherited tvContent, and the count goes through updateReadCount.
        tvContent.setText(dataBean.getTopic());
        setTvHitCardTitle(dataBean.getCount());
    }

    /**
     * The remaining view callbacks are empty, so disposables and presenters passed in are not kept
     * here and no progress or toast is shown.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void addPresenter(BasePresenter presenter) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void showProgress(boolean bFullScreen) {

    }

    @Override
    public void showProgress(boolean bFullScreen, String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showToast(int res) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void close() {

    }
}
