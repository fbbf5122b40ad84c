/*
 * Callbacks a view implements to follow the self-learning subject list request: start, success
 * with the parsed response, or failure with an ApiException.
 */
package com.iflytek.icola.student.modules.self_learning.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.self_learning.model.response.GetSelfLearningSubjectListResponse;

public interface IGetSelfLearningSubjectListView extends IAddPresenterView {
    void onGetSubjectListStart();

    void onGetSubjectListSuc(GetSelfLearningSubjectListResponse data);

    void onGetSubjectListFai(ApiException e);
}
