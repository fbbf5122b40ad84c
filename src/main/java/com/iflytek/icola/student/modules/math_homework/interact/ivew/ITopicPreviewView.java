/*
 * Callbacks for loading the question preview: a start notice, then either the preview response
 * with its question list or the ApiException that ended the request.
 */
package com.iflytek.icola.student.modules.math_homework.interact.ivew;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;

/**
 * 作用：互动课-题目预览 view
 */

public interface ITopicPreviewView extends IAddPresenterView {
    //检查预览数据开始
    void onTopicPreviewStart();

    void onTopicPreviewReturned(TopicPreviewResponse response);

    void onTopicPreviewError(ApiException e);
}
