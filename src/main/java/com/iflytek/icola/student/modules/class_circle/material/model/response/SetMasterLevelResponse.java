/*
 * Reply to a level submission; only the status and message from BaseResponse are used.
 */
package com.iflytek.icola.student.modules.class_circle.material.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SetMasterLevelResponse extends BaseResponse {

    public SetMasterLevelResponse() {

    }
}
