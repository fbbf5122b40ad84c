package com.iflytek.icola.colorful_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/** homeWork/delComment: the envelope alone. */
public class DeleteCommentResponse extends BaseResponse {
}
