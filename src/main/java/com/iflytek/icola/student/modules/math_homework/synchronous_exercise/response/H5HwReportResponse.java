package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.response;

import com.iflytek.icola.h5hw.data.bean.H5HwWorkDetail;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * stuHomework/getWorkDetail for an H5 (synchronous exercise) homework: the work with the
 * student's results; time is the server's clock when it answered.
 */
public class H5HwReportResponse extends BaseResponse {

    private long time;

    public long getTime() {
        return time;
    }

    private H5HwWorkDetail data;

    public H5HwWorkDetail getData() {
        return data;
    }
}
