/*
 * View callbacks for loading bean records: start comes before the request, then either the
 * response or the error arrives.
 */
package com.iflytek.icola.smart_beans.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.smart_beans.response.SmartBeanAccessRecordResponse;

public interface ISmartBeanAccessRecordView extends IAddPresenterView {

    void onSmartBeanAccessRecordStart();

    void onSmartBeanAccessRecordReturn(SmartBeanAccessRecordResponse smartBeanAccessRecordResponse);

    void onSmartBeanAccessRecordError(Exception e);
}
