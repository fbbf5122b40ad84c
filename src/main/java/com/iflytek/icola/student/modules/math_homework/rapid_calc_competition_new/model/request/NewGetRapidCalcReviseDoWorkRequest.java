/*
 * Revision request that adds one work id to the base request; here the field is spelled workId,
 * with a capital I.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class NewGetRapidCalcReviseDoWorkRequest extends BaseRequest {
    /**
     * 作业ID
     */
    private String workId;

    public NewGetRapidCalcReviseDoWorkRequest(String mWorkId) {
        workId = mWorkId;
    }
}
