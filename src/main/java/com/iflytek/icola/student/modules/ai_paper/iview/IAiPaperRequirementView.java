/*
 * Callbacks for loading homework details: a loading signal before the request, then either the
 * doWork response body or the API exception that ended it.
 */
package com.iflytek.icola.student.modules.ai_paper.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.ai_paper.vo.response.AIPaperDoWorkResponse;

public interface IAiPaperRequirementView extends IAddPresenterView {
    void showLoading();

    void onCompositionHomeWorkDetail(AIPaperDoWorkResponse doWorkResponse);

    void loadCompositionHomeWorkError(ApiException e);
}
