/*
 * Callback contract for loading unit works: the view is told when the request starts, then gets
 * either the ChineseUnitWorksResponse or an ApiException.
 */
package com.iflytek.icola.student.modules.chinese_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseUnitWorksResponse;

public interface IGetChineseUnitWorkView  extends IAddPresenterView {

    void onGetChineseUnitWorStart();
    void onGetChineseUnitWorReturned(ChineseUnitWorksResponse response);
    void onGetChineseUnitWorError(ApiException e);
}
