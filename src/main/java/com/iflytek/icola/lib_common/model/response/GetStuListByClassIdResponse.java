/*
 * Carries the list returned for the given class ids; each DataBean entry holds a user id and a
 * user name as strings, read-only through getters.
 */
package com.iflytek.icola.lib_common.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 描述: 按班级获取学生列表（homeWork/getStuListByClassIds）返回Bean
 */
public class GetStuListByClassIdResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String username;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }
    }
}
