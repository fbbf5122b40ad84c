/*
 * Three hooks tell a view that loading a work detail has begun, has produced a
 * ColorfulWorkDetailResponse, or has failed with an ApiException. The presenter and progress
 * methods come from the inherited view interfaces.
 */
package com.iflytek.icola.student.modules.colorful_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulWorkDetailResponse;

/**
 * @Description 彩色作业详情的UI接口
 */
public interface IColorfulWorkDetailView extends IAddPresenterView {

    public void onColorfulWorkDetailStart();

    public void onColorfulWorkDetailReturned(ColorfulWorkDetailResponse response);

    public void onColorfulWorkDetailError(ApiException errorThrowable);

}
