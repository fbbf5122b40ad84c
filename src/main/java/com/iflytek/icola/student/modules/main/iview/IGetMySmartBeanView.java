/*
 * Smart-bean fetch callbacks: start, response, or an error typed as Exception rather than
 * Throwable, so a java.lang.Error cannot be handed to it.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.vo.response.GetMySmartBeanResponse;

public interface IGetMySmartBeanView extends IAddPresenterView {
    void onGetMySmartBeanStart();

    void onGetMySmartBeanReturn(GetMySmartBeanResponse getMySmartBeanResponse);

    void onGetMySmartBeanError(Exception e);
}
