/*
 * Plain string bean for engine settings: English and Chinese group values, grade, check type,
 * score pattern and score ration. Each is null until set, and nothing is parsed or validated.
 */
package dalrovia.down.com.lib_speech_engine.model;

public class SpeechEngineModel {

    //分组类别
    private String enGroupValue;
    /**
     * Chinese counterpart of enGroupValue, kept as a separate string.
     */
    private String cnGroupValue;
    //所属学段
    private String gradeValue;
    //检测模式
    private String checkType;
    //评价模式
    private String scorePattern;
    //得分规则
    private String scoreRation;

    public String getEnGroupValue() {
        return enGroupValue;
    }

    public void setEnGroupValue(String enGroupValue) {
        this.enGroupValue = enGroupValue;
    }

    public String getCnGroupValue() {
        return cnGroupValue;
    }

    public void setCnGroupValue(String cnGroupValue) {
        this.cnGroupValue = cnGroupValue;
    }

    public String getGradeValue() {
        return gradeValue;
    }

    public void setGradeValue(String gradeValue) {
        this.gradeValue = gradeValue;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    /**
     * Kept as a raw string; any parsing into numbers happens outside this bean.
     */
    public String getScoreRation() {
        return scoreRation;
    }

    public void setScoreRation(String scoreRation) {
        this.scoreRation = scoreRation;
    }

    public String getScorePattern() {
        return scorePattern;
    }

    public void setScorePattern(String scorePattern) {
        this.scorePattern = scorePattern;
    }
}
