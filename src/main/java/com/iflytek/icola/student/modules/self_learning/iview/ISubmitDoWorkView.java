/*
 * Callbacks a view implements to follow the work submission: start, success with the parsed
 * response, or failure with an ApiException.
 */
package com.iflytek.icola.student.modules.self_learning.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.self_learning.model.response.SubmitDoWorkResponse;

public interface ISubmitDoWorkView extends IAddPresenterView {
    void onSubmitDoWorkStart();

    void onSubmitDoWorkSuc(SubmitDoWorkResponse data);

    void onSubmitDoWorkFai(ApiException e);
}
