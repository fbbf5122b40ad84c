/*
 * Smart-bean result callbacks: the returned SmartBeanResponse or a failure with no cause attached;
 * no start callback is declared.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.vo.response.SmartBeanResponse;

public interface ISmartBeanView extends IAddPresenterView {
    void onSmartBeanFail();

    void onSmartBeanReturned(SmartBeanResponse smartBeanResponse);
}
