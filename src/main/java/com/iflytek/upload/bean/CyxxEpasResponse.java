/*
 * Holds the reply's data object, whose token and expires are read as given, with expires kept as a
 * string and not parsed. getData is null until a data object has been filled in.
 */
package com.iflytek.upload.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * oss/getResToken: the resource centre's upload token and when it expires.
 */
public class CyxxEpasResponse extends BaseResponse {
    private EpasResponseData data;

    public EpasResponseData getData() {
        return data;
    }

    public static class EpasResponseData {
        private String token;
        private String expires;

        public String getToken() {
            return token;
        }

        public String getExpires() {
            return expires;
        }
    }
}
