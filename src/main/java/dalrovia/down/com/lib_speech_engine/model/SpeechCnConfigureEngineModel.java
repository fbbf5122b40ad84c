/*
 * Mutable bean for one configured question type: id, type code and name, language tag, version, an
 * int able value, and a nested bean of named double values. isChinese checks the language tag
 * against "cn". Nothing is validated or derived, and every value is whatever the setters last
 * stored.
 */
package dalrovia.down.com.lib_speech_engine.model;

import android.text.TextUtils;

public class SpeechCnConfigureEngineModel {
    /**
     * Exact, case-sensitive value that isChinese compares languageType against.
     */
    public static final String LANGUAGE_TYPE_CN = "cn";
    /**
     * Int fields start at 0 and String fields at null until their setters run.
     */
    private int id;
    private String queType;
    private String queTypeName;
    private String languageType;
    private String version;
    /**
     * Stored and returned as given; this class attaches no meaning to its values.
     */
    private int able;

    /**
     * Null until setXmlDimensionBean is called, so getXmlDimensionBean may return null.
     */
    private XmlDimensionBean xmlDimensionBean;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQueType() {
        return queType;
    }

    public void setQueType(String queType) {
        this.queType = queType;
    }

    public String getQueTypeName() {
        return queTypeName;
    }

    public void setQueTypeName(String queTypeName) {
        this.queTypeName = queTypeName;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getAble() {
        return able;
    }

    public void setAble(int able) {
        this.able = able;
    }

    /**
     * TextUtils.equals handles null, so a null languageType gives false rather than an exception;
     * "CN" or " cn" also give false.
     */
    public boolean isChinese() {
        return TextUtils.equals(this.languageType, LANGUAGE_TYPE_CN);
    }

    public XmlDimensionBean getXmlDimensionBean() {
        return xmlDimensionBean;
    }

    public void setXmlDimensionBean(XmlDimensionBean xmlDimensionBean) {
        this.xmlDimensionBean = xmlDimensionBean;
    }

    /**
     * Holder of seven doubles, each 0.0 until set. total is stored independently and never
     * computed from the other six.
     */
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

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public double getFluency() {
            return fluency;
        }

        public void setFluency(double fluency) {
            this.fluency = fluency;
        }

        public double getIntegrity() {
            return integrity;
        }

        public void setIntegrity(double integrity) {
            this.integrity = integrity;
        }

        public double getStandard() {
            return standard;
        }

        public void setStandard(double standard) {
            this.standard = standard;
        }

        public double getPhone() {
            return phone;
        }

        public void setPhone(double phone) {
            this.phone = phone;
        }

        public double getTone() {
            return tone;
        }

        public void setTone(double tone) {
            this.tone = tone;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }
}
