/*
 * View for a report built from two responses, a SpeechReportHeadInfoResponse head and a
 * WorkDetailResponse detail, each with its own success callback. A single error callback serves
 * both.
 */
package com.iflytek.icola.student.modules.speech_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SpeechReportHeadInfoResponse;
import com.iflytek.icola.student.modules.speech_homework.vo.response.WorkDetailResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IHomeworkReportView extends IAddPresenterView {

    void onGetReportHeadReturned(@NotNull SpeechReportHeadInfoResponse response);
    void onGetReportDetailReturned(@NotNull WorkDetailResponse response);
    void onGetReportError(ApiException exception);

    /**
     * The message may be null, so implementers must handle showing the dialog without text.
     */
    void showLoadingDialog(@Nullable String message);
    void dismissLoadingDialog();
}
