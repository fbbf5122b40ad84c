/*
 * Turns a homework's word list and question-group list into expandable report rows, one per word,
 * each pairing a ParentEntity built from the word with ChildEntity rows for the question groups
 * that contain a sub-question about that word. An instance made with the two lists acts as the
 * builder: getWordReportEntries walks the words and, for each word code, getChildWordReport scans
 * every group. It uses small helpers that each look for the first sub-question whose rescode
 * equals that code. The rows it returns are new instances made with the four-argument constructor,
 * which fills only display fields.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用作封装信息，封装成该类，更容易加载数据
 */
public class WordReportEntry {

    /**
     * Display fields are set by the four-argument constructor or the setters, and the builder
     * constructor leaves them null or false.
     */
    private String footer;
    /**
     * Rows built by getWordReportEntries start collapsed; setExpand changes the state later.
     */
    private boolean isExpand;
    private ParentEntity parentEntity;
    private ArrayList<ChildEntity> children;

    public WordReportEntry(String footer,
                           boolean isExpand,
                           ParentEntity parentEntity,
                           ArrayList<ChildEntity> children) {
        this.footer = footer;
        this.isExpand = isExpand;
        this.parentEntity = parentEntity;
        this.children = children;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public ParentEntity getParentEntity() {
        return parentEntity;
    }

    public void setParentEntity(ParentEntity parentEntity) {
        this.parentEntity = parentEntity;
    }

    public ArrayList<ChildEntity> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ChildEntity> children) {
        this.children = children;
    }

    /**
     * Leaves every field at its default, which is null for references and false for isExpand.
     */
    public WordReportEntry() {

    }

    /**
     * Builder inputs, kept as passed in and read by getWordReportEntries and its helpers; they
     * stay null in display rows.
     */
    private List<WorkDetailResponse.DataBean.WordBean> mWordBeanList;
    private List<WorkDetailResponse.DataBean.QuesBeanX> mQuesBeanList;

    public WordReportEntry(List<WorkDetailResponse.DataBean.WordBean> wordBeanList,
                           List<WorkDetailResponse.DataBean.QuesBeanX> quesBeanList) {
        this.mWordBeanList = wordBeanList;
        this.mQuesBeanList = quesBeanList;
    }

    /**
     * Produces one row per word in list order, null words included; with three words, three rows
     * come back and only the third has lastParentItem set.
     */
    public ArrayList<WordReportEntry> getWordReportEntries() {
        ArrayList<WordReportEntry> wordReportEntries = new ArrayList<>();
        // An empty word list yields an empty result without looking at the question groups.
        if (!CollectionUtil.notEmpty(mWordBeanList)) return wordReportEntries;

        for (int i = 0; i < mWordBeanList.size(); i++) {
            WorkDetailResponse.DataBean.WordBean wordBean = mWordBeanList.get(i);

            ParentEntity parentEntity = new ParentEntity();
            ArrayList<ChildEntity> childEntities = new ArrayList<>();
            /**
             * 先把parent放进去处理
             */
            parentEntity.setLastParentItem(i == mWordBeanList.size() - 1);
            // A null word still gets a row, but its parent holds only the last-item flag and the
            // row has no children.
            if (wordBean != null) {
                parentEntity.setCode(wordBean.getCode());
                parentEntity.setName(wordBean.getName());
                parentEntity.setScore(wordBean.getScore());
                parentEntity.setSort(wordBean.getSort());
                parentEntity.setPhoneticAlp(wordBean.getPhoneticAlp());

                /* 设置属性 */
                List<ParentEntity.PropertyBean> parentProperty = getParentProperty(wordBean.getProperty());
                // Never null here, because getParentProperty always returns a new list, which is
                // empty when the word has no properties.
                parentEntity.setProperty(parentProperty);

                String code = wordBean.getCode();
                // Each call rescans all question groups, so the work grows with words times groups
                // times sub-questions.
                List<ChildEntity> childWordReport = getChildWordReport(code);
                childEntities.addAll(childWordReport);
            }
            // The footer is empty and the row starts collapsed.
            wordReportEntries.add(new WordReportEntry("", false, parentEntity, childEntities));
        }
        return wordReportEntries;
    }

    /**
     * 获取父节点的属性
     */
    private List<ParentEntity.PropertyBean> getParentProperty(List<WorkDetailResponse.DataBean.WordBean.PropertyBean> propertyList) {
        // Maps each source property to a new PropertyBean at the same position; a null source
        // entry becomes an empty bean, so the output is as long as a non-empty input.
        ArrayList<ParentEntity.PropertyBean> propertyBeanList = new ArrayList<>();
        if (!CollectionUtil.notEmpty(propertyList)) return propertyBeanList;

        for (int i = 0; i < propertyList.size(); i++) {
            ParentEntity.PropertyBean propertyBean = new ParentEntity.PropertyBean();
            WorkDetailResponse.DataBean.WordBean.PropertyBean sPropertyBean = propertyList.get(i);

            if (sPropertyBean != null) {
                propertyBean.setPartOfSpeech(sPropertyBean.getPartOfSpeech());
                propertyBean.setInterpret(sPropertyBean.getInterpret());
            }
            propertyBeanList.add(propertyBean);
        }
        return propertyBeanList;
    }

    /**
     * 获取孩子节点的属性
     *
     * @param code 根据code把属于这个code的question选择出来，赋值
     */
    private ArrayList<ChildEntity> getChildWordReport(String code) {
        // Builds a fresh ChildEntity for every group, then keeps only those whose sub-questions
        // include one with a rescode equal to code; kept rows follow the group order.
        ArrayList<ChildEntity> childEntities = new ArrayList<>();
        if (!CollectionUtil.notEmpty(mQuesBeanList)) return childEntities;

        for (int i = 0; i < mQuesBeanList.size(); i++) {
            ChildEntity childEntity = new ChildEntity();
            childEntity.setLastChildItem(i == mQuesBeanList.size() - 1);
            // Decides whether the row is kept; because it starts false, a null group is dropped.
            boolean childEntityFlag = false;

            WorkDetailResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanList.get(i);
            if (quesBeanX != null) {
                childEntity.setQuesType(quesBeanX.getQtype());
                childEntity.setId(quesBeanX.getId());
                childEntity.setTitle(quesBeanX.getTitle());

                List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesList = quesBeanX.getQues();
                // At this point the flag only means the group has sub-questions; below, it is
                // replaced by the result of the code match.
                childEntityFlag = CollectionUtil.notEmpty(quesList);

                if (childEntityFlag) {
                    /* 设置 Score */
                    childEntity.setScore(getMyScore(quesList, code));

                    /* 判断该题是否包含当前word */
                    childEntityFlag = wordHasCurQuesType(quesList, code);

                    // Only groups of type "20102" get answer and audio URLs; other kept rows leave
                    // both null.
                    if ("20102".equals(quesBeanX.getQtype())) {
                        /* 设置 AnswerUrl */
                        childEntity.setAnswerUrl(getMyAnswerUrl(quesList, code));

                        /* 设置 AudioUrl */
                        childEntity.setAudioUrl(getMyAudioUrl(quesList, code));
                    }

                } else {
                    childEntityFlag = false;
                }
            }
            /**
             * 只保留包含当前word的题
             */
            if (childEntityFlag) {
                childEntities.add(childEntity);
            }
        }
        return childEntities;
    }

    /**
     * 获取 Score
     */
    private double getMyScore(List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesList, String code) {
        // Returns the score of the first non-null sub-question whose rescode equals code, or 0.0
        // when none matches; with rescodes "a" and "b" and code "b", the second sub-question's
        // score is used.
        double score = 0.0D;

        for (int i = 0; i < quesList.size(); i++) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(i);
            // Null sub-questions and null rescodes are skipped, and a null code never matches
            // because String.equals(null) is false.
            if (quesBean != null && quesBean.getRescode() != null && quesBean.getRescode().equals(code)) {
                score = quesBean.getScore();
                break;
            }
        }
        return score;
    }

    /**
     * 获取 AnswerUrl
     */
    private String getMyAnswerUrl(List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesList, String code) {
        // Stays empty when no sub-question matches; otherwise the first match's answer is returned
        // as it is.
        String answerUrl = "";

        for (int i = 0; i < quesList.size(); i++) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(i);
            if (quesBean != null && quesBean.getRescode() != null && quesBean.getRescode().equals(code)) {
                answerUrl = quesBean.getAnswer();
                break;
            }
        }
        return answerUrl;
    }

    /**
     * 获取 AudioUrl
     */
    private String getMyAudioUrl(List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesList, String code) {
        // Unlike the other lookups, a match ends the scan only once it yields a non-null first
        // read entry, so a later sub-question with the same rescode can supply the demopath;
        // otherwise the result stays empty.
        String audioUrl = "";

        for (int i = 0; i < quesList.size(); i++) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(i);
            if (quesBean != null && quesBean.getRescode() != null && quesBean.getRescode().equals(code)) {
                List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean> readBeanList = quesBean.getRead();

                if (CollectionUtil.notEmpty(readBeanList)) {
                    WorkDetailResponse.DataBean.QuesBeanX.QuesBean.ReadBean readBean = readBeanList.get(0);
                    if (readBean != null) {
                        audioUrl = readBean.getDemopath();
                        break;
                    }
                }
            }
        }
        return audioUrl;
    }

    /**
     * 判断题中是否有属于当前code的小题
     */
    private boolean wordHasCurQuesType(List<WorkDetailResponse.DataBean.QuesBeanX.QuesBean> quesList, String code) {
        // Becomes true as soon as any non-null sub-question has a rescode equal to code, using the
        // same matching rule as the score and URL lookups.
        boolean hasCurQuesType = false;

        for (int i = 0; i < quesList.size(); i++) {
            WorkDetailResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(i);
            if (quesBean != null && quesBean.getRescode() != null && quesBean.getRescode().equals(code)) {
                hasCurQuesType = true;
                break;
            }
        }
        return hasCurQuesType;
    }

    /**
     * One word row: the code, name, score, sort, phonetic text and properties copied from the
     * word, plus whether it is the last word.
     */
    public static class ParentEntity {
        private boolean lastParentItem;
        private String code;
        private String name;
        private double score;
        private int sort;
        private String phoneticAlp;
        private List<PropertyBean> property;

        public boolean isLastParentItem() {
            return lastParentItem;
        }

        public void setLastParentItem(boolean lastParentItem) {
            this.lastParentItem = lastParentItem;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getPhoneticAlp() {
            return phoneticAlp;
        }

        public void setPhoneticAlp(String phoneticAlp) {
            this.phoneticAlp = phoneticAlp;
        }

        public List<PropertyBean> getProperty() {
            return property;
        }

        public void setProperty(List<PropertyBean> property) {
            this.property = property;
        }

        /**
         * Pairs a part of speech with its interpretation, copied from the word's property entry.
         */
        public static class PropertyBean {
            private String partOfSpeech;
            private String interpret;

            public String getPartOfSpeech() {
                return partOfSpeech;
            }

            public void setPartOfSpeech(String partOfSpeech) {
                this.partOfSpeech = partOfSpeech;
            }

            public String getInterpret() {
                return interpret;
            }

            public void setInterpret(String interpret) {
                this.interpret = interpret;
            }
        }
    }

    /**
     * One question-group row under a word; the type, id and title come from the group, while the
     * score and URLs come from the sub-question that matches the word.
     */
    public static class ChildEntity {
        /**
         * Set from the group's index in the full question-group list, before the groups are
         * filtered by word code.
         */
        private boolean lastChildItem;
        private String quesType;
        private int id;
        private String title;
        private double score;
        private String audioUrl;
        private String answerUrl;

        public boolean isLastChildItem() {
            return lastChildItem;
        }

        public void setLastChildItem(boolean lastChildItem) {
            this.lastChildItem = lastChildItem;
        }

        public String getQuesType() {
            return quesType;
        }

        public void setQuesType(String quesType) {
            this.quesType = quesType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getAnswerUrl() {
            return answerUrl;
        }

        public void setAnswerUrl(String answerUrl) {
            this.answerUrl = answerUrl;
        }
    }
}
