/*
 * Callbacks a view implements to follow a request for a student's hit-work detail: a start notice,
 * the returned response, and a failure carrying an ApiException.
 */
package com.iflytek.icola.student.modules.clock_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkDetailByStuResponse;

/**
 * 学生获取打卡通知详情
 */
public interface IHitWorkDetailByStuView extends IAddPresenterView {

    void onHitWorkDetailByStuStart();

    void onHitWorkDetailByStuReturned(HitWorkDetailByStuResponse response);

    void onHitWorkDetailByStuError(ApiException ex);

}
