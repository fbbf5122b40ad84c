package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewGetRapidCalcDoWorkResponse;

/**
 * discription：获取作业的视图
 */
public interface INewGetRapidCalcDoWorkView extends IAddPresenterView {
    /**
     * 开始请求
     */
    void onGetNewRapidCalcDoWorkStart();

    /**
     * 请求成功
     */
    void onGetNewRapidCalcDoWorkSuc(NewGetRapidCalcDoWorkResponse data);

    /**
     * 请求失败
     */
    void onGetNewRapidCalcDoWorkFai(ApiException exception);
}
