/*
 * Models the reply to the update-info query, whose fields are read only through getters. DataBean
 * carries the package details and turns its raw forcetype into three boolean checks. A reply with
 * no update information is identified by CODE_NO_UPDATE_INFO.
 */
package com.iflytek.icola.update.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class GetUpdateInfoResponse extends BaseResponse {


    public static final int CODE_NO_UPDATE_INFO = -102;//无升级信息

    private DataBean data;
    private long responsetime;

    public DataBean getData() {
        return data;
    }


    public long getResponsetime() {
        return responsetime;
    }

    /**
     * Besides forcetype, it carries the package version, its description, an md5 and a download
     * path.
     */
    public static class DataBean {

        public static final int FORCE_TYPE_OPTIONAL = 0;//可选更新
        public static final int FORCE_TYPE_FORCE_UPDATE = 1;//强制更新
        public static final int FORCE_TYPE_FORCE_INSTALL = 2;//强制安装

        private String version;
        private String info;
        private int code;
        private int forcetype;//0：可选更新;1：强制更新;2：强制安装
        private String md5;
        private String downpath;

        public String getVersion() {
            return version;
        }

        public String getInfo() {
            return info;
        }

        public int getCode() {
            return code;
        }

        public int getForcetype() {
            return forcetype;
        }

        public String getMd5() {
            return md5;
        }

        public String getDownpath() {
            return downpath;
        }

        /**
         * Each check compares forcetype with a single constant, so at most one of the three is
         * true; a value outside 0 to 2 makes all three false.
         */
        public boolean isForceInstall(){
            return forcetype == FORCE_TYPE_FORCE_INSTALL;
        }

        public boolean isForceUpdate(){
            return forcetype == FORCE_TYPE_FORCE_UPDATE;
        }

        public boolean isOptionalUpdate(){
            return forcetype == FORCE_TYPE_OPTIONAL;
        }
    }
}
