/*
 * Holds an AI composition-report response as a tree of plain data beans. AIReportResp wraps one
 * AIReportDataBean, which pairs a single composition's report with class-wide averages. The
 * composition report links to plagiarism, sentence-list, rhetoric, error and comment beans, and
 * several sentence lists share AICompositionSentencesInfo. Score getters pass values through
 * convertLv or convertIntLv, which return their input unchanged. No method validates or computes
 * anything, any nested object or list may be null, and getters hand back the stored references
 * rather than copies.
 */
package com.iflytek.icola.ai_paper.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Response wrapper whose one declared field, data, carries the whole report on top of whatever
 * BaseResponse holds.
 */
public class AIReportResp extends BaseResponse {

    /**
     * Stays null until set or filled in, so callers must check it before reading either half of
     * the report.
     */
    private AIReportDataBean data;

    public AIReportDataBean getData() {
        return data;
    }

    public void setData(AIReportDataBean data) {
        this.data = data;
    }

    /**
     * Groups the single composition report with the class statistics; either reference may be null
     * on its own, so each needs its own check.
     */
    public static class AIReportDataBean {
        private AICompositionReportBean aiCompositionReport;
        private CompositionClassStatBean compositionClassStat;


        public AICompositionReportBean getAiCompositionReport() {
            return aiCompositionReport;
        }

        public void setAiCompositionReport(AICompositionReportBean aiCompositionReport) {
            this.aiCompositionReport = aiCompositionReport;
        }

        public CompositionClassStatBean getCompositionClassStat() {
            return compositionClassStat;
        }

        public void setCompositionClassStat(CompositionClassStatBean compositionClassStat) {
            this.compositionClassStat = compositionClassStat;
        }
    }

    /**
     * Identity mapping: every float average getter in CompositionClassStatBean returns through
     * here, so a stored 3.5 comes back as 3.5, and a change to this method changes all of them at
     * once.
     */
    private static float convertLv(float lv) {
        return lv;
    }

    /**
     * Identity mapping used by the eight level getters of AICompositionReportBean; a stored 4
     * comes back as 4, and the setters never pass through it.
     */
    private static int convertIntLv(int lv) {
        return lv;
    }

    /**
     * Class-wide averages with private fields and no setters or constructor, so each value stays 0
     * unless written by something that sets fields directly, such as a reflective deserializer.
     * Eight float getters route through convertLv, while getGradeStandard returns its field as
     * stored.
     */
    public static class CompositionClassStatBean {

        /**
         * Unlike its siblings this field is public, so a direct read bypasses convertLv; with the
         * identity converter both paths give the same number.
         */
        public float avgEmotionTypeLv;

        private float avgStyleConformLv;
        private float avgContentRichLv;
        private float avgBasicExpressionLv;
        private float avgWrittenNormLv;
        private float avgLanguageFluencyLv;
        private float avgLiteraryTalentLv;
        private float avgMentalHealthLv;
        /**
         * Integer value that no converter touches, so a change to convertLv or convertIntLv leaves
         * it as stored.
         */
        private int gradeStandard;

        public float getAvgBasicExpressionLv() {
            return convertLv(avgBasicExpressionLv);
        }

        public float getAvgContentRichLv() {
            return convertLv(avgContentRichLv);
        }

        public float getAvgLanguageFluencyLv() {
            return convertLv(avgLanguageFluencyLv);
        }

        public float getAvgLiteraryTalentLv() {
            return convertLv(avgLiteraryTalentLv);
        }

        public float getAvgMentalHealthLv() {
            return convertLv(avgMentalHealthLv);
        }

        public float getAvgStyleConformLv() {
            return convertLv(avgStyleConformLv);
        }

        public float getAvgWrittenNormLv() {
            return convertLv(avgWrittenNormLv);
        }

        public int getGradeStandard() {
            return gradeStandard;
        }

        /**
         * Reads the one public average through convertLv, the same path the private averages use.
         */
        public float getAvgEmotionTypeLv() {
            return convertLv(avgEmotionTypeLv);
        }

    }

    /**
     * Per-composition report whose fields are public and also have getters and setters, so both
     * paths reach the same storage. The eight level getters apply convertIntLv while their setters
     * store raw values; with the identity converter, setting 4 reads back as 4. Nested beans and
     * lists are plain references and may be null.
     */
    public static class AICompositionReportBean {
        public String title;
        public String content;
        public String segDoc;
        public int aiLevel;
        public int wordCount;
        public boolean sensitiveFlag;
        /**
         * Nested plagiarism result; may be null, so read its flag only after a null check.
         */
        public AICompositionPlagiarismInfo plagiarismInfo;
        public boolean spamCheck;
        public int mentalHealthLv;
        public int emotionTypeLv;
        public int styleConformLv;
        public int contentRichLv;
        public int basicExpressionLv;
        public int writtenNormLv;
        public int languageFluencyLv;
        public int literaryTalentLv;
        /**
         * Uses the shared sentence type, so the same rendering code can serve this list and the
         * descriptive and rhetoric lists.
         */
        public List<AICompositionSentencesInfo> beautifulSentences;
        public AICompositionDescriptiveInfo descriptiveInfo;
        public AICompositionRhetoricInfo rhetoricInfo;
        /**
         * A wrapper object holding two lists, not a list itself, unlike wrongWord just below,
         * which is a list.
         */
        public AICompositionWrongSentencesInfo wrongSentences;
        public List<AICompositionWrongWord> wrongWord;
        public AICompositionCommentInfo comment;
        /**
         * Report-level confidence, returned by its getter with no conversion.
         */
        public double confidence;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSegDoc() {
            return segDoc;
        }

        public void setSegDoc(String segDoc) {
            this.segDoc = segDoc;
        }

        public int getAiLevel() {
            return aiLevel;
        }

        public void setAiLevel(int aiLevel) {
            this.aiLevel = aiLevel;
        }

        public int getWordCount() {
            return wordCount;
        }

        public void setWordCount(int wordCount) {
            this.wordCount = wordCount;
        }

        public boolean isSensitiveFlag() {
            return sensitiveFlag;
        }

        public void setSensitiveFlag(boolean sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
        }

        public AICompositionPlagiarismInfo getPlagiarismInfo() {
            return plagiarismInfo;
        }

        public void setPlagiarismInfo(AICompositionPlagiarismInfo plagiarismInfo) {
            this.plagiarismInfo = plagiarismInfo;
        }

        public boolean isSpamCheck() {
            return spamCheck;
        }

        public void setSpamCheck(boolean spamCheck) {
            this.spamCheck = spamCheck;
        }

        /**
         * Getter converts and setter does not, so the stored value and the returned value would
         * differ if convertIntLv stopped being an identity.
         */
        public int getMentalHealthLv() {
            return convertIntLv(mentalHealthLv);
        }

        public void setMentalHealthLv(int mentalHealthLv) {
            this.mentalHealthLv = mentalHealthLv;
        }

        public int getEmotionTypeLv() {
            return convertIntLv(emotionTypeLv);
        }

        public void setEmotionTypeLv(int emotionTypeLv) {
            this.emotionTypeLv = emotionTypeLv;
        }

        public int getStyleConformLv() {
            return convertIntLv(styleConformLv);
        }

        public void setStyleConformLv(int styleConformLv) {
            this.styleConformLv = styleConformLv;
        }

        public int getContentRichLv() {
            return convertIntLv(contentRichLv);
        }

        public void setContentRichLv(int contentRichLv) {
            this.contentRichLv = contentRichLv;
        }

        public int getBasicExpressionLv() {
            return convertIntLv(basicExpressionLv);
        }

        public void setBasicExpressionLv(int basicExpressionLv) {
            this.basicExpressionLv = basicExpressionLv;
        }

        public int getWrittenNormLv() {
            return convertIntLv(writtenNormLv);
        }

        public void setWrittenNormLv(int writtenNormLv) {
            this.writtenNormLv = writtenNormLv;
        }

        public int getLanguageFluencyLv() {
            return convertIntLv(languageFluencyLv);
        }

        public void setLanguageFluencyLv(int languageFluencyLv) {
            this.languageFluencyLv = languageFluencyLv;
        }

        public int getLiteraryTalentLv() {
            return convertIntLv(literaryTalentLv);
        }

        public void setLiteraryTalentLv(int literaryTalentLv) {
            this.literaryTalentLv = literaryTalentLv;
        }

        /**
         * Returns the stored list reference itself, so changes made through it alter this bean.
         */
        public List<AICompositionSentencesInfo> getBeautifulSentences() {
            return beautifulSentences;
        }

        public void setBeautifulSentences(List<AICompositionSentencesInfo> beautifulSentences) {
            this.beautifulSentences = beautifulSentences;
        }

        public AICompositionDescriptiveInfo getDescriptiveInfo() {
            return descriptiveInfo;
        }

        public void setDescriptiveInfo(AICompositionDescriptiveInfo descriptiveInfo) {
            this.descriptiveInfo = descriptiveInfo;
        }

        public AICompositionRhetoricInfo getRhetoricInfo() {
            return rhetoricInfo;
        }

        public void setRhetoricInfo(AICompositionRhetoricInfo rhetoricInfo) {
            this.rhetoricInfo = rhetoricInfo;
        }

        public AICompositionWrongSentencesInfo getWrongSentences() {
            return wrongSentences;
        }

        public void setWrongSentences(AICompositionWrongSentencesInfo wrongSentences) {
            this.wrongSentences = wrongSentences;
        }

        public List<AICompositionWrongWord> getWrongWord() {
            return wrongWord;
        }

        public void setWrongWord(List<AICompositionWrongWord> wrongWord) {
            this.wrongWord = wrongWord;
        }

        public AICompositionCommentInfo getComment() {
            return comment;
        }

        public void setComment(AICompositionCommentInfo comment) {
            this.comment = comment;
        }

        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

    }

    /**
     * Plagiarism result; nothing here ties plagiarismFlag to plagiarismRate, so the two can
     * disagree and each must be read on its own.
     */
    public static class AICompositionPlagiarismInfo {
        public boolean plagiarismFlag;
        /**
         * Double with no range check in this class.
         */
        public double plagiarismRate;
        public String plagiarismType;
        public String authorName;
        public String plagiarismTitle;

        public boolean isPlagiarismFlag() {
            return plagiarismFlag;
        }

        public void setPlagiarismFlag(boolean plagiarismFlag) {
            this.plagiarismFlag = plagiarismFlag;
        }

        public double getPlagiarismRate() {
            return plagiarismRate;
        }

        public void setPlagiarismRate(double plagiarismRate) {
            this.plagiarismRate = plagiarismRate;
        }

        public String getPlagiarismType() {
            return plagiarismType;
        }

        public void setPlagiarismType(String plagiarismType) {
            this.plagiarismType = plagiarismType;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getPlagiarismTitle() {
            return plagiarismTitle;
        }

        public void setPlagiarismTitle(String plagiarismTitle) {
            this.plagiarismTitle = plagiarismTitle;
        }
    }

    /**
     * Sentence entry shared by beautifulSentences and every list in the descriptive and rhetoric
     * beans. begPos and endPos are plain ints with no check that begPos does not exceed endPos,
     * and oriContent is stored apart from them, so the two are not checked against each other.
     */
    public static class AICompositionSentencesInfo {
        public String paraId;
        public String sentId;
        public int begPos;
        public int endPos;
        public String oriContent;
        /**
         * Integer level with no converter, unlike the report-level scores.
         */
        public int level;
        public double confidence;

        public String getParaId() {
            return paraId;
        }

        public void setParaId(String paraId) {
            this.paraId = paraId;
        }

        public String getSentId() {
            return sentId;
        }

        public void setSentId(String sentId) {
            this.sentId = sentId;
        }

        public int getBegPos() {
            return begPos;
        }

        public void setBegPos(int begPos) {
            this.begPos = begPos;
        }

        public int getEndPos() {
            return endPos;
        }

        public void setEndPos(int endPos) {
            this.endPos = endPos;
        }

        public String getOriContent() {
            return oriContent;
        }

        public void setOriContent(String oriContent) {
            this.oriContent = oriContent;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }
    }

    /**
     * Six independent sentence lists; any may be null or empty, so a consumer has to check each
     * before iterating.
     */
    public static class AICompositionDescriptiveInfo {
        public List<AICompositionSentencesInfo> action;
        public List<AICompositionSentencesInfo> scenery;
        public List<AICompositionSentencesInfo> expression;
        public List<AICompositionSentencesInfo> appearance;
        public List<AICompositionSentencesInfo> psychology;
        public List<AICompositionSentencesInfo> dialogue;


        public List<AICompositionSentencesInfo> getAction() {
            return action;
        }

        public void setAction(List<AICompositionSentencesInfo> action) {
            this.action = action;
        }

        public List<AICompositionSentencesInfo> getScenery() {
            return scenery;
        }

        public void setScenery(List<AICompositionSentencesInfo> scenery) {
            this.scenery = scenery;
        }

        public List<AICompositionSentencesInfo> getExpression() {
            return expression;
        }

        public void setExpression(List<AICompositionSentencesInfo> expression) {
            this.expression = expression;
        }

        public List<AICompositionSentencesInfo> getAppearance() {
            return appearance;
        }

        public void setAppearance(List<AICompositionSentencesInfo> appearance) {
            this.appearance = appearance;
        }

        public List<AICompositionSentencesInfo> getPsychology() {
            return psychology;
        }

        public void setPsychology(List<AICompositionSentencesInfo> psychology) {
            this.psychology = psychology;
        }

        public List<AICompositionSentencesInfo> getDialogue() {
            return dialogue;
        }

        public void setDialogue(List<AICompositionSentencesInfo> dialogue) {
            this.dialogue = dialogue;
        }
    }

    /**
     * Four independent sentence lists, each null or empty on its own, with no cross-checks between
     * them.
     */
    public static class AICompositionRhetoricInfo {
        public List<AICompositionSentencesInfo> parallelism;
        public List<AICompositionSentencesInfo> quotation;
        public List<AICompositionSentencesInfo> simile;
        public List<AICompositionSentencesInfo> personification;

        public List<AICompositionSentencesInfo> getParallelism() {
            return parallelism;
        }

        public void setParallelism(List<AICompositionSentencesInfo> parallelism) {
            this.parallelism = parallelism;
        }

        public List<AICompositionSentencesInfo> getQuotation() {
            return quotation;
        }

        public void setQuotation(List<AICompositionSentencesInfo> quotation) {
            this.quotation = quotation;
        }

        public List<AICompositionSentencesInfo> getSimile() {
            return simile;
        }

        public void setSimile(List<AICompositionSentencesInfo> simile) {
            this.simile = simile;
        }

        public List<AICompositionSentencesInfo> getPersonification() {
            return personification;
        }

        public void setPersonification(List<AICompositionSentencesInfo> personification) {
            this.personification = personification;
        }

    }

    public static class AICompositionWrongSentencesInfo {
        @Deprecated
        public List<AICompositionWrongTerm> wrongTerm;
        public List<AICompositionWrongSent> wrongSent;

        public List<AICompositionWrongTerm> getWrongTerm() {
            return wrongTerm;
        }

        public void setWrongTerm(List<AICompositionWrongTerm> wrongTerm) {
            this.wrongTerm = wrongTerm;
        }

        public List<AICompositionWrongSent> getWrongSent() {
            return wrongSent;
        }

        public void setWrongSent(List<AICompositionWrongSent> wrongSent) {
            this.wrongSent = wrongSent;
        }
    }

    /**
     * Term-level error entry with the same paragraph, sentence and position fields as the sentence
     * type, plus a string errorType and no level.
     */
    public static class AICompositionWrongTerm {
        public String paraId;
        public String sentId;
        public int begPos;
        public int endPos;
        public String errorType;
        public String oriContent;
        public double confidence;

        public String getParaId() {
            return paraId;
        }

        public void setParaId(String paraId) {
            this.paraId = paraId;
        }

        public String getSentId() {
            return sentId;
        }

        public void setSentId(String sentId) {
            this.sentId = sentId;
        }

        public int getBegPos() {
            return begPos;
        }

        public void setBegPos(int begPos) {
            this.begPos = begPos;
        }

        public int getEndPos() {
            return endPos;
        }

        public void setEndPos(int endPos) {
            this.endPos = endPos;
        }

        public String getErrorType() {
            return errorType;
        }

        public void setErrorType(String errorType) {
            this.errorType = errorType;
        }

        public String getOriContent() {
            return oriContent;
        }

        public void setOriContent(String oriContent) {
            this.oriContent = oriContent;
        }

        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }
    }

    /**
     * Sentence-level error with no positions, identified only by paraId, sentId and its text. Its
     * four integer error-type fields are stored independently, and nothing here combines or checks
     * them.
     */
    public static class AICompositionWrongSent {
        public String paraId;
        public String sentId;
        public String oriContent;
        public int errorTypeM;
        public int errorTypeR;
        public int errorTypeS;
        public int errorTypeW;
        public double confidence;

        public String getParaId() {
            return paraId;
        }

        public void setParaId(String paraId) {
            this.paraId = paraId;
        }

        public String getSentId() {
            return sentId;
        }

        public void setSentId(String sentId) {
            this.sentId = sentId;
        }

        public String getOriContent() {
            return oriContent;
        }

        public void setOriContent(String oriContent) {
            this.oriContent = oriContent;
        }

        public int getErrorTypeM() {
            return errorTypeM;
        }

        public void setErrorTypeM(int errorTypeM) {
            this.errorTypeM = errorTypeM;
        }

        public int getErrorTypeR() {
            return errorTypeR;
        }

        public void setErrorTypeR(int errorTypeR) {
            this.errorTypeR = errorTypeR;
        }

        public int getErrorTypeS() {
            return errorTypeS;
        }

        public void setErrorTypeS(int errorTypeS) {
            this.errorTypeS = errorTypeS;
        }

        public int getErrorTypeW() {
            return errorTypeW;
        }

        public void setErrorTypeW(int errorTypeW) {
            this.errorTypeW = errorTypeW;
        }

        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }
    }

    /**
     * Word-level error pairing the original text with corContent at begPos to endPos; no check
     * relates the two strings or the positions to them.
     */
    public static class AICompositionWrongWord {
        public String paraId;
        public String sentId;
        public int begPos;
        public int endPos;
        public String oriContent;
        public String corContent;
        public double confidence;

        public String getParaId() {
            return paraId;
        }

        public void setParaId(String paraId) {
            this.paraId = paraId;
        }

        public String getSentId() {
            return sentId;
        }

        public void setSentId(String sentId) {
            this.sentId = sentId;
        }

        public int getBegPos() {
            return begPos;
        }

        public void setBegPos(int begPos) {
            this.begPos = begPos;
        }

        public int getEndPos() {
            return endPos;
        }

        public void setEndPos(int endPos) {
            this.endPos = endPos;
        }

        public String getOriContent() {
            return oriContent;
        }

        public void setOriContent(String oriContent) {
            this.oriContent = oriContent;
        }

        public String getCorContent() {
            return corContent;
        }

        public void setCorContent(String corContent) {
            this.corContent = corContent;
        }

        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }
    }

    /**
     * Ten free-text strings grouped in pairs of the same prefix; any of them may be null, and none
     * is derived from the others.
     */
    public static class AICompositionCommentInfo {
        public String generalHeader;
        public String generalTail;
        public String contentEvaluate;
        public String contentSuggest;
        public String expressionEvaluate;
        public String expressionSuggest;
        public String structureEvaluate;
        public String structureSuggest;
        public String developmentEvaluate;
        public String developmentSuggest;

        public String getGeneralHeader() {
            return generalHeader;
        }

        public void setGeneralHeader(String generalHeader) {
            this.generalHeader = generalHeader;
        }

        public String getGeneralTail() {
            return generalTail;
        }

        public void setGeneralTail(String generalTail) {
            this.generalTail = generalTail;
        }

        public String getContentEvaluate() {
            return contentEvaluate;
        }

        public void setContentEvaluate(String contentEvaluate) {
            this.contentEvaluate = contentEvaluate;
        }

        public String getContentSuggest() {
            return contentSuggest;
        }

        public void setContentSuggest(String contentSuggest) {
            this.contentSuggest = contentSuggest;
        }

        public String getExpressionEvaluate() {
            return expressionEvaluate;
        }

        public void setExpressionEvaluate(String expressionEvaluate) {
            this.expressionEvaluate = expressionEvaluate;
        }

        public String getExpressionSuggest() {
            return expressionSuggest;
        }

        public void setExpressionSuggest(String expressionSuggest) {
            this.expressionSuggest = expressionSuggest;
        }

        public String getStructureEvaluate() {
            return structureEvaluate;
        }

        public void setStructureEvaluate(String structureEvaluate) {
            this.structureEvaluate = structureEvaluate;
        }

        public String getStructureSuggest() {
            return structureSuggest;
        }

        public void setStructureSuggest(String structureSuggest) {
            this.structureSuggest = structureSuggest;
        }

        public String getDevelopmentEvaluate() {
            return developmentEvaluate;
        }

        public void setDevelopmentEvaluate(String developmentEvaluate) {
            this.developmentEvaluate = developmentEvaluate;
        }

        public String getDevelopmentSuggest() {
            return developmentSuggest;
        }

        public void setDevelopmentSuggest(String developmentSuggest) {
            this.developmentSuggest = developmentSuggest;
        }
    }
}
