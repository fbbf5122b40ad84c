/*
 * Holds a class id, an optional type, paging values, a deleted value and a circle id filter for
 * fetching class circle entries. As in the comments request, a String filter is stored as given,
 * while a String[] or List<String> is joined with commas into one string, and an empty join
 * becomes "".
 */
package com.iflytek.icola.class_circle.model.request;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

/**
 * {@link GetClassCircleListRequest}
 * <p>
 * 获取班级圈新鲜事（即获取班级圈列表）
 */
public class GetClassCircleListRequest extends BaseRequest {
    private static final char CIRCLE_ID_LIST_SEPARATOR = ',';
    private String classid;
    /**
     * Boxed so it can stay null: only the List constructor sets it, and the other two leave it
     * null.
     */
    private Integer type;
    private int page;
    private int pageSize;
    /**
     * Starts at 0, and no constructor here changes it.
     */
    private int deleted = 0;
    private String circleIdList; // 班级圈列表id，需要显示指定的班级圈列表，id间以,号分隔

    public GetClassCircleListRequest(String classid, int page, int pageSize, String circleIdList) {
        this.classid = classid;
        this.page = page;
        this.pageSize = pageSize;
        this.circleIdList = circleIdList;
    }

    public GetClassCircleListRequest(String classid, int page, int pageSize,
                                     String[] circleIdList) {
        this.classid = classid;
        this.page = page;
        this.pageSize = pageSize;

        StringBuilder builder = new StringBuilder();
        // Joins e.g. {"a", "b"} into "a,b"; a null element is written as "null", and an array
        // CollectionUtil reports empty leaves the field as "".
        if (!CollectionUtil.isEmpty(circleIdList)) {
            for (int i = 0, size = circleIdList.length; i < size; i++) {
                builder.append(circleIdList[i]);
                if (i < size - 1) {
                    builder.append(CIRCLE_ID_LIST_SEPARATOR);
                }
            }
        }
        if (TextUtils.isEmpty(builder)) {
            this.circleIdList = "";
        } else {
            this.circleIdList = builder.toString();
        }
    }

    /**
     * The only constructor that takes a type; its list is joined the same way as the array form.
     */
    public GetClassCircleListRequest(String classid, Integer type, int page, int pageSize,
                                     List<String> circleIdList) {
        this.classid = classid;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;

        StringBuilder builder = new StringBuilder();
        if (!CollectionUtil.isEmpty(circleIdList)) {
            int size = circleIdList.size();
            for (int i = 0; i < size; i++) {
                builder.append(circleIdList.get(i));
                if (i < size - 1) {
                    builder.append(CIRCLE_ID_LIST_SEPARATOR);
                }
            }
        }
        if (TextUtils.isEmpty(builder)) {
            this.circleIdList = "";
        } else {
            this.circleIdList = builder.toString();
        }
    }
}
