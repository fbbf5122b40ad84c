/*
 * A single callback that delivers the GetTodayHitCountResponse. Unlike the other views here, there
 * is no start callback and no error callback.
 */
package com.iflytek.icola.clock_homework.iview;

import com.iflytek.icola.clock_homework.model.response.GetTodayHitCountResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * @Title: IGetTodayHitCountView
 * @Package: com.iflytek.icola.clock_homework.iview
 */
public interface IGetTodayHitCountView extends IAddPresenterView{
    void onGetTodayHitCountSuc(GetTodayHitCountResponse response);
}
