/*
 * Callbacks for loading the self-learning permit: start, the returned permit response, or a
 * failure without an exception argument.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.vo.response.GetSelfLearningPermitResponse;

public interface IGetSelfLearningPermitView extends IAddPresenterView {

    void onGetSelfLearningPermitStart();

    void onGetSelfLearningPermitReturned(GetSelfLearningPermitResponse getSelfLearningPermitResponse);

    void onGetSelfLearningPermitFail();
}
