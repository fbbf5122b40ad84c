/*
 * Callbacks for submitting a mastery level: start, reply or failure. The reply callback also gets
 * the submitted level, since SetMasterLevelResponse holds no level of its own.
 */
package com.iflytek.icola.student.modules.class_circle.material.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.class_circle.material.model.response.SetMasterLevelResponse;

public interface ISetMasterLevelView extends IAddPresenterView {

    void onSetMasterLevelStart();

    void onSetMasterLevelReturned(SetMasterLevelResponse setMasterLevelResponse, int masterLevel);

    void onSetMasterLevelError(ApiException e);
}
