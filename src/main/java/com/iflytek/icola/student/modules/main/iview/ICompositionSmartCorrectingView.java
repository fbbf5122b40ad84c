/*
 * Callbacks for a composition smart-correcting request: start, the returned response, or an error
 * that carries no exception, so the cause is not passed on.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.model.response.CompositionSmartCorrectingResponse;

public interface ICompositionSmartCorrectingView extends IAddPresenterView {

    void onCompositionSmartCorrectingStart();

    void onCompositionSmartCorrectingReturned(CompositionSmartCorrectingResponse compositionSmartCorrectingResponse);

    void onCompositionSmartCorrectingError();

}
