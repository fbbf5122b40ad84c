/*
 * Request body whose only field is the class id passed to the constructor.
 */
package com.iflytek.icola.lib_common.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetStuListByClassIdRequest extends BaseRequest {
    public GetStuListByClassIdRequest(String classId){
        this.classid = classId;
    }
    private String classid;
}
