/*
 * Presenter that only binds a picture-input view to the base presenter; it adds no requests or
 * state.
 */
package com.iflytek.icola.student.modules.ai_paper.presenter;

import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.student.modules.ai_paper.iview.IAiPaperPicInputView;

public class AiPaperPicInputPresenter extends BasePresenter<IAiPaperPicInputView> {


    public AiPaperPicInputPresenter(IAiPaperPicInputView view) {
        super(view);
    }
}
