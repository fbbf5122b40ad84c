/*
 * Callbacks a screen implements to follow one work base-info fetch: start comes first, then either
 * the parsed response or an ApiException.
 */
package com.iflytek.icola.student.modules.base.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.base.vo.response.GetWorkBaseInfoResponse;

public interface IGetWorkBaseInfoView extends IAddPresenterView {
    void onGetWorkBaseInfoStart();

    void onGetWorkBaseInfoReturn(GetWorkBaseInfoResponse response);

    void onGetWorkBaseInfoError(ApiException e);
}
