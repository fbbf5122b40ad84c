/*
 * Response model for a student's class statistics; the payload sits in a nested data object
 * holding a right rate and an execution time.
 */
package com.iflytek.icola.student.modules.report_dictation.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class StuGetClassStatModel extends BaseResponse{

    public StuGetClassStatModelData data;

    public class StuGetClassStatModelData{
        public float rightRate;
        public long excuteTime;
    }
}
