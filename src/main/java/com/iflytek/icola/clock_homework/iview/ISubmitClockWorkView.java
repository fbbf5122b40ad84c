/*
 * Callbacks for submitting the homework: a start notice, success with the SubmitClockWorkResponse,
 * and failure with the ApiException.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.SubmitClockWorkResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 提交打卡作业 page
 */
public interface ISubmitClockWorkView extends IAddPresenterView {

    void onSubmitWorkStart();

    void onSubmitWorkReturned(SubmitClockWorkResponse response);

    void onSubmitWorkError(ApiException e);
}
