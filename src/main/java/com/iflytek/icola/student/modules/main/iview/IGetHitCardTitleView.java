/*
 * Delivers only the successful hit-card title response; the interface declares no start or failure
 * callback.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.model.response.HitCardTitleResponse;

public interface IGetHitCardTitleView extends IAddPresenterView {
    void getHitCardTitleSuccess(HitCardTitleResponse hitCardTitleResponse);
}
