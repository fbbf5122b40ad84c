/*
 * Holds the paging and filter parameters for listing one day's records of a work in a class, paged
 * by lastId and pageSize and ordered by action. The two constructors differ only in status: the
 * shorter one leaves it at the int default 0, which equals TYPE_ALL, while the longer one picks
 * TYPE_UN_COMMENT or TYPE_ALL from a flag.
 */
package com.iflytek.icola.clock_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class HitCardDayDetailRequest extends BaseRequest {

    /**
     * 条件类型：全部的条件类型
     */
    private static final int TYPE_ALL = 0;

    /**
     * 条件类型：未批改的条件类型
     */
    private static final int TYPE_UN_COMMENT = 2;

    private String dateStr;
    private String classId;
    private String workId;
    /**
     * 最后一条id
     */
    private int lastId;
    /**
     * 最大取多少条
     */
    private int pageSize;
    private int status;

    /**
     * 排序方式(倒序:desc 正序:asc 默认为desc)
     */
    private String action;

    public HitCardDayDetailRequest(String dateStr, String classId, String workId, int lastId, int pageSize, String
            action) {
        this.dateStr = dateStr;
        this.classId = classId;
        this.workId = workId;
        this.lastId = lastId;
        this.pageSize = pageSize;
        this.action = action;
    }

    public HitCardDayDetailRequest(String dateStr, String classId, String workId, int lastId, int pageSize, String
            action, boolean isFilterUnCommentOrAllOtherwise) {
        this.dateStr = dateStr;
        this.classId = classId;
        this.workId = workId;
        this.lastId = lastId;
        this.pageSize = pageSize;
        this.action = action;
        // For example, true sets status to 2 and false sets it to 0, the same value the shorter
        // constructor leaves.
        status = isFilterUnCommentOrAllOtherwise? TYPE_UN_COMMENT : TYPE_ALL;
    }
}
