package com.iflytek.icola.student.modules.event;

/**
 * 作业状态变化，通知作业列表刷新. event says which kind of work changed (1 口算, 2 口算竞赛, 3 彩色作业,
 * 5 同步训练, 9/10 打回, 16 报听写…), data carries that work's result.
 */
public class UpdateHomeworkEvent<T> {

    public int event;
    public T data;
    private String workId;

    /**
     * Posted as (event, workId) as well, so a String payload is also the work id.
     */
    public UpdateHomeworkEvent(int event, T data) {
        this(event, data, data instanceof String ? (String) data : null);
    }

    /**
     * Posted as (event, workId) with any payload type, e.g. the "do again" code 10.
     */
    public UpdateHomeworkEvent(int event, CharSequence workId) {
        this(event, null, workId == null ? null : workId.toString());
    }

    public UpdateHomeworkEvent(int event, T data, String workId) {
        this.event = event;
        this.data = data;
        this.workId = workId;
    }

    public String getWorkId() {
        return workId;
    }
}
