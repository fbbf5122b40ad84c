package com.iflytek.icola.clock_homework.model.response;

import com.iflytek.icola.clock_homework.model.SingleClockWorkRecord;
import com.iflytek.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * One page of clock-in records of one day (the student's own, or the classmates').
 */
public class HitCardDayDetailResponse extends BaseResponse {
    private List<SingleClockWorkRecord> data;
    private long time;

    public List<SingleClockWorkRecord> getData() {
        return data;
    }

    public void setData(List<SingleClockWorkRecord> data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }
}
