/*
 * Callbacks for loading one day's hit-card detail: a start notice, success with the
 * HitCardDayDetailResponse, and failure with the ApiException.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.HitCardDayDetailResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * Class HitCardDayDetailView
 * interface
 */
public interface IHitCardDayDetailView extends IAddPresenterView {

    void onHitCardDayDetailStart();

    void onHitCardDayDetailSuc(HitCardDayDetailResponse response);

    void onHitCardDayDetailFai(ApiException e);
}
