/*
 * Callbacks for loading the self-learning open time: start, the returned response, or a failure
 * that passes no cause to the view.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.model.response.GetSelfLearningOpenTimeResponse;

public interface IGetSelfLearningOpenTimeView extends IAddPresenterView {

    void onGetSelfLearningOpenTimeStart();

    void onGetSelfLearningOpenTimeReturned(GetSelfLearningOpenTimeResponse getSelfLearningOpenTimeResponse);

    void onGetSelfLearningOpenTimeFail();
}
