package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.response.NewSubmitDoRapidCalcHomeworkResponse;

/**
 * discription：新版本速算作业提交的视图
 */
public interface INewSubmitRapidCalcDoWorkView extends IAddPresenterView{
    /**
     * 开始请求
     */
    void onSubmitNewRapidCalcDoWorkStart();

    /**
     * 请求成功
     */
    void onSubmitNewRapidCalcDoWorkSuc(NewSubmitDoRapidCalcHomeworkResponse data);

    /**
     * 请求失败
     */
    void onSubmitNewRapidCalcDoWorkFai(ApiException exception);
}
