/*
 * Main-screen view contract that receives the class-circle new-information result or a failure
 * without a cause; its two methods match those of IClassCircleHasNewInfoView.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.model.response.ClassCircleHasNewInfoResponse;

public interface IStudentMainView extends IAddPresenterView {

    void onClassCircleHasNewInfoReturned(ClassCircleHasNewInfoResponse classCircleHasNewInfoResponse);

    void onClassCircleHasNewInfoFail();
}
