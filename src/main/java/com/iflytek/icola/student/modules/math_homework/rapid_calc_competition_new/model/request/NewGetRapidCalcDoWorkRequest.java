/*
 * Request that adds one work id to the base request, held in a field spelled workid in lowercase.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class NewGetRapidCalcDoWorkRequest extends BaseRequest {
    /**
     * 作业ID
     */
    private String workid;

    public NewGetRapidCalcDoWorkRequest(String id) {
        workid = id;
    }
}
