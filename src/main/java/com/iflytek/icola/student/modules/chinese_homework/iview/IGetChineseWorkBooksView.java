/*
 * Callback contract for loading work book info, with a start hook, a hook carrying the
 * GetChineseWorkBooksResponse, and a hook carrying the ApiException on failure.
 */
package com.iflytek.icola.student.modules.chinese_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.chinese_homework.model.response.GetChineseWorkBooksResponse;

public interface IGetChineseWorkBooksView extends IAddPresenterView {

    //获取语文作业本信息开始调用
    void onGetChineseWorkBooksStart();
    //获取语文作业本信息结束调用
    void onGetChineseWorkBooksReturned(GetChineseWorkBooksResponse response);
    //获取语文作业本信息出错调用
    void onGetChineseWorkBooksError(ApiException e);
}
