/*
 * Holds the reply that lists, per question type, how the speech-evaluation engine is set up. Each
 * entry pairs a question type and language with a version, an able flag and seven dimension values
 * in XmlDimensionBean. The classes have getters only, so their fields can be filled only from
 * outside, by a reader that writes private fields directly. Any value the reply omits stays at its
 * Java default.
 */
package com.iflytek.icola.student.modules.app_params_setting.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 语音评测引擎的题型配置.
 */
public class GetConfigureEngineResponse extends BaseResponse {

    /**
     * Null when the reply carries no list, so check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String queType;
        private String queTypeName;
        private String languageType;
        private String version;
        /**
         * Kept as an int, not a boolean; the shown code gives no meaning to its values.
         */
        private int able;
        /**
         * Null when absent; when present, any dimension the reply omits is 0.0.
         */
        private XmlDimensionBean xmlDimension;

        public int getId() {
            return id;
        }

        public String getQueType() {
            return queType;
        }

        public String getQueTypeName() {
            return queTypeName;
        }

        public String getLanguageType() {
            return languageType;
        }

        public String getVersion() {
            return version;
        }

        public int getAble() {
            return able;
        }

        public XmlDimensionBean getXmlDimension() {
            return xmlDimension;
        }

        public static class XmlDimensionBean {
            private double accuracy;
            private double fluency;
            private double integrity;
            private double standard;
            private double phone;
            private double tone;
            private double total;

            public double getAccuracy() {
                return accuracy;
            }

            public double getFluency() {
                return fluency;
            }

            public double getIntegrity() {
                return integrity;
            }

            public double getStandard() {
                return standard;
            }

            public double getPhone() {
                return phone;
            }

            public double getTone() {
                return tone;
            }

            public double getTotal() {
                return total;
            }
        }
    }
}
