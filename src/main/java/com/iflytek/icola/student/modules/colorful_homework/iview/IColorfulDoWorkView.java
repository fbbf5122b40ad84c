/*
 * Lets a view follow one doWork call through three hooks: its start, the returned
 * ColorfulDoWorkResponse, or the ApiException raised. Presenters are attached through the
 * inherited IAddPresenterView methods.
 */
package com.iflytek.icola.student.modules.colorful_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulDoWorkResponse;

/**
 * 彩色作业中doWork请求的UI接口
 */
public interface IColorfulDoWorkView extends IAddPresenterView {

    public void onColorfulDoWorkStart();

    public void onColorfulDoWorkReturned(ColorfulDoWorkResponse response);

    public void onColorfulDoWorkError(ApiException errorThrowable);
}
