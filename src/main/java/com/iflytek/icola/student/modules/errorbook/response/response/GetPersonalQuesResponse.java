package com.iflytek.icola.student.modules.errorbook.response.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * The ids of the questions picked for the student to practise from the error book.
 */
public class GetPersonalQuesResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
