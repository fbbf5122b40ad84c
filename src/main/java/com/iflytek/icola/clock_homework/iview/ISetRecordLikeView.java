/*
 * Callbacks a view implements for setting a record like: one at start, one with the
 * SetRecordLikeResponse, one with the ApiException on failure.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.SetRecordLikeResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 点赞 page
 */
public interface ISetRecordLikeView extends IAddPresenterView {

    void onSetRecordLikeStart();

    void onSetRecordLikeReturned(SetRecordLikeResponse response);

    void onSetRecordLikeError(ApiException e);

}
