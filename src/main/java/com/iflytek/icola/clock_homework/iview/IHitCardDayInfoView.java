/*
 * Callbacks for fetching one day's hit-card info: a start notice, success carrying the
 * HitCardDayInfoResponse, and failure carrying the ApiException.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.HitCardDayInfoResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * Class HitCardDayInfoView
 * interface
 */
public interface IHitCardDayInfoView extends IAddPresenterView {

    void onHitCardDayInfoGetStart();

    void onHitCardDayInfoGetSuc(HitCardDayInfoResponse response);

    void onHitCardDayInfoGetFai(ApiException e);
}
