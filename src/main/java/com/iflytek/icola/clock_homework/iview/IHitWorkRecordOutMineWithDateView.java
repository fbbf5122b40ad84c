/*
 * Callbacks for the request whose HitWorkRecordOutMineWithDateResponse provides the hit and
 * not-hit lists used by the student tabs: a start notice, the response, and an ApiException on
 * error.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.HitWorkRecordOutMineWithDateResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * Class HitWorkRecordOutMineWithDateView
 * interface
 */
public interface IHitWorkRecordOutMineWithDateView extends IAddPresenterView {

    void onHitWorkRecordOutMineWithDateStart();

    void onHitWorkRecordOutMineWithDateReturned(HitWorkRecordOutMineWithDateResponse response);

    void onHitWorkRecordOutMineWithDateError(ApiException e);
}
