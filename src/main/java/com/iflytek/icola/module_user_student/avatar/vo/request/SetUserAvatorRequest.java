/*
 * Carries the user id and local file path for the avatar change, on top of whatever the student
 * base request derives from the context.
 */
package com.iflytek.icola.module_user_student.avatar.vo.request;

import android.content.Context;

import com.iflytek.icola.module_user_student.BaseStudentRequest;

/**
 * 描述：修改图像参数
 */

public class SetUserAvatorRequest extends BaseStudentRequest {
    private String userid;
    private String filepath;

    /**
     * ctx, userid, filepath
     */
    public SetUserAvatorRequest(Context context,String userid,String filepath) {
        super(context);
        this.userid=userid;
        this.filepath=filepath;
    }

}
