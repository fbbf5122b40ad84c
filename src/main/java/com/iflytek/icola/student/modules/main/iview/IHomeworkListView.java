/*
 * Homework-list loading callbacks: start, the HomeworkListResponse, or an error narrowed to the
 * base library's ApiException, so only that exception type can reach the view.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;

public interface IHomeworkListView extends IAddPresenterView {

    void onGetHomeWorkListReturn(HomeworkListResponse workListInfo);

    void onGetHomeListDetailStart();

    void onGetHomeWorkListError(ApiException e);
}
