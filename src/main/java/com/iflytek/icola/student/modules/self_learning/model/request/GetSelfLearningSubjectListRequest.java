/*
 * Request for the self-learning subject list; it takes no arguments, and its one field holds a
 * fixed value.
 */
package com.iflytek.icola.student.modules.self_learning.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取自主学习科目列表的请求
 */
public class GetSelfLearningSubjectListRequest extends BaseRequest {

    private String id = "test";

}
