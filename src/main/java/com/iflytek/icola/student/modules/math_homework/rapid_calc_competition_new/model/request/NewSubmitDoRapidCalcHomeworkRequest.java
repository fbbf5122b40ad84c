/*
 * Submit request that adds a work id and the submission body. The body arrives already serialized
 * as a JSON string, so any answer model must be turned into text before this request is built.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class NewSubmitDoRapidCalcHomeworkRequest extends BaseRequest {
    /**
     * 作业ID
     */
    private String workId;

    /**
     * 提交作业json结构
     */
    private String submitJson;


    public NewSubmitDoRapidCalcHomeworkRequest(String mWorkId, String mSubmitJson) {
        workId = mWorkId;
        submitJson = mSubmitJson;
    }
}
