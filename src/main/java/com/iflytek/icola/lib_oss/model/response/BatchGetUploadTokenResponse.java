/*
 * Exposes the data list of the reply as it was parsed; each DataBean has only getters, so its six
 * strings are filled when the reply is parsed and are read-only after that.
 */
package com.iflytek.icola.lib_oss.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Answer of oss/batchGetUploadToken: one upload token (credentials, bucket, object key and end
 * point) per requested file.
 */
public class BatchGetUploadTokenResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each entry pairs credentials (key id, secret and security token) with a destination: the
     * endpoint, the bucket and the object key the file is stored under.
     */
    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String endPoint;
        private String bucket;
        private String objKey;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getBucket() {
            return bucket;
        }

        public String getObjKey() {
            return objKey;
        }
    }
}
