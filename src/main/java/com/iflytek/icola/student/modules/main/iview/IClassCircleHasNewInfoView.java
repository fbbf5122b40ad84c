/*
 * Receives the server's answer on whether the class circle has new information.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.model.response.ClassCircleHasNewInfoResponse;

public interface IClassCircleHasNewInfoView extends IAddPresenterView {

    void onClassCircleHasNewInfoReturned(ClassCircleHasNewInfoResponse classCircleHasNewInfoResponse);

    /**
     * No argument is passed, so implementers cannot tell why the query failed.
     */
    void onClassCircleHasNewInfoFail();
}
