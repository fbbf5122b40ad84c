/*
 * Callback contract for a homework report screen, with one start hook, separate hooks for the head
 * and the detail responses (both non-null), and one error hook.
 */
package com.iflytek.icola.student.modules.chinese_homework.iview;

import androidx.annotation.NonNull;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportHeadResponse;
import com.iflytek.icola.student.modules.chinese_homework.model.response.ChineseReportResponse;

public interface IChineseHomeworkReportView extends IAddPresenterView {

    void onGetReportStart();
    void onGetReportHeadReturned(@NonNull ChineseReportHeadResponse response);
    void onGetReportDetailReturned(@NonNull ChineseReportResponse response);
    /**
     * No parameter here tells which of the two requests failed.
     */
    void onGetReportError(ApiException e);
}
