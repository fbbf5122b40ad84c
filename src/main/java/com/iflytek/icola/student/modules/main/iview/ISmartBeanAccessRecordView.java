/*
 * Callbacks for the smart-bean access record request: start, the returned record response, or an
 * error typed as Exception.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.vo.response.SmartBeanAccessRecordResponse;

public interface ISmartBeanAccessRecordView extends IAddPresenterView {
    void onSmartBeanAccessRecordStart();

    void onSmartBeanAccessRecordReturn(SmartBeanAccessRecordResponse getSmartBeanAccessResponse);

    void onSmartBeanAccessRecordError(Exception e);
}
