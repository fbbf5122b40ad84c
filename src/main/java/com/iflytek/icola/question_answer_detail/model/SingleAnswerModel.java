/*
 * Flattens one student's answers into an ordered list of typed rows for a list display. The
 * instance built from the question list creates new row instances, each carrying an item type, a
 * flag that hides the connecting line, and either a TitleEntry header or a QuesEntry answer
 * record. Each question yields a title row, then one row for each non-null answer detail, then a
 * spacer row. An answer row's type depends on the question's qtype, matched against GroupModel's
 * codes, and on whether the answer was ignored or right. getBeforeEndTimeModel builds the same
 * layout without separating right answers from wrong ones, and hasShortAnswer scans the same list
 * for short-answer questions.
 */
package com.iflytek.icola.question_answer_detail.model;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.response.SingleStudentAnswerResponse;

import java.util.ArrayList;
import java.util.List;

public class SingleAnswerModel{
    /**
     * Holds one of the ITEM_TYPE_* or FIRST_ANSWER_* codes below, and stays at 0 when qtype
     * matches none of the four question codes.
     */
    private int itemType;

    /**
     * Set from the answer's position by hideLineView, so it is true only for the last answer row
     * of a question; title rows set it to false explicitly.
     */
    private boolean hideLineView;

    /**
     * Set only on title rows.
     */
    private TitleEntry titleEntry;

    /**
     * Set on not-done, right and wrong answer rows; title rows and spacer rows leave it null.
     */
    private QuesEntry quesEntry;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isHideLineView() {
        return hideLineView;
    }

    public void setHideLineView(boolean hideLineView) {
        this.hideLineView = hideLineView;
    }

    public TitleEntry getTitleEntry() {
        return titleEntry;
    }

    public void setTitleEntry(TitleEntry titleEntry) {
        this.titleEntry = titleEntry;
    }

    public QuesEntry getQuesEntry() {
        return quesEntry;
    }

    public void setQuesEntry(QuesEntry quesEntry) {
        this.quesEntry = quesEntry;
    }

    /**
     * Row types for a question header and for an answer detail flagged as ignored.
     */
    public static final int ITEM_TYPE_TITLE = 1010;
    public static final int ITEM_TYPE_NOT_DO = 1020;

    /**
     * === 一次作答 ===
     */
    public static final int FIRST_ANSWER_RIGHT = 1030;//一次作答做对
    public static final int FIRST_ANSWER_WRONG = 4;//一次作答做错
    /**
     * Right-answer row types, one for each question-type code; getFirstAnswerRightItem chooses
     * them, and getBeforeEndTimeModel uses them for every answered detail.
     */
    public static final int FIRST_ANSWER_RIGHT_CHOICE = 1031;
    public static final int FIRST_ANSWER_RIGHT_FILLING = 1032;
    public static final int FIRST_ANSWER_RIGHT_JUDGE = 1033;
    public static final int FIRST_ANSWER_RIGHT_SHORT = 1034;
    /**
     * Wrong-answer row types, one for each question-type code, chosen by getFirstAnswerWrongItem.
     */
    public static final int FIRST_ANSWER_WRONG_CHOICE = 1041;
    public static final int FIRST_ANSWER_WRONG_FILLING = 1042;
    public static final int FIRST_ANSWER_WRONG_JUDGE = 1043;
    public static final int FIRST_ANSWER_WRONG_SHORT = 1044;
    /**
     * Spacer row appended after the rows of every question index.
     */
    public static final int ITEM_TYPE_EMPTY = 1050;

    /**
     * Source questions. Every builder method and hasShortAnswer iterate this list, so it must be
     * non-null on the instance that builds rows.
     */
    private List<SingleStudentAnswerResponse.DataBean.QuesBean> quesBeans;

    /**
     * Used internally for the row instances, which carry no question list.
     */
    private SingleAnswerModel() {
    }

    /**
     * Entry point: this instance owns the questions and builds the rows, but it is not a row
     * itself.
     */
    public SingleAnswerModel(List<SingleStudentAnswerResponse.DataBean.QuesBean> quesBeans) {
        this.quesBeans = quesBeans;
    }

    /**
     * 单个学生作答详情
     *
     * @return
     */
    public List<SingleAnswerModel> getSingleStudentAnswerDetailModel() {
        // Example: a choice question with two details, the first right and the second ignored,
        // yields a title row, FIRST_ANSWER_RIGHT_CHOICE, ITEM_TYPE_NOT_DO with its line hidden,
        // and then ITEM_TYPE_EMPTY.
        List<SingleAnswerModel> itemEntities = new ArrayList<>();
        for (int i = 0; i < quesBeans.size(); i++) {
            SingleStudentAnswerResponse.DataBean.QuesBean quesBean = quesBeans.get(i);
            // A null question adds no title or answer rows but still receives the spacer row
            // below.
            if (quesBean != null) {
                //题目起始布局
                SingleAnswerModel quesHead = new SingleAnswerModel();
                quesHead.setItemType(ITEM_TYPE_TITLE);
                quesHead.setHideLineView(false);
                quesHead.setTitleEntry(initTitleEntry(quesBean));
                itemEntities.add(quesHead);

                // qtype is read once per question and passed to each of its answer rows, so all
                // answers of one question share the same row family.
                String queType = quesBean.getQtype();

                // A question whose detail list is null or empty still produces its title row and
                // spacer row.
                List<SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail> answerDetails = quesBean.getQues();

                if (CollectionUtil.notEmpty(answerDetails)) {
                    for (int j = 0; j < answerDetails.size(); j++) {
                        SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail answerDetail = answerDetails.get(j);
                        if (answerDetail == null) {
                            continue;
                        }
                        // Compared with the raw index, so null details still count toward the
                        // position; if the final detail is null, no row of this question gets
                        // hideLineView set to true.
                        boolean lastItem = j == answerDetails.size() - 1;
                        // The ignore flag is checked before the right flag, so an ignored detail
                        // becomes a not-done row whatever rightFlag holds.
                        if (answerDetail.isIgnore()) {
                            //未做布局
                            SingleAnswerModel notDoEntity = new SingleAnswerModel();
                            notDoEntity.setItemType(ITEM_TYPE_NOT_DO);
                            hideLineView(lastItem, notDoEntity);
                            notDoEntity.setQuesEntry(initQuesEntry(answerDetail, queType));
                            itemEntities.add(notDoEntity);
                        } else {
                            // A detail that is not ignored and not right becomes a wrong row, so
                            // each non-null detail adds exactly one row.
                            if (answerDetail.isRightFlag()) {
                                //做对了布局
                                SingleAnswerModel firstRightEntity = getFirstAnswerRightItem(lastItem, queType, answerDetail);
                                itemEntities.add(firstRightEntity);
                            } else if (!answerDetail.isRightFlag()) {
                                //做错了布局
                                SingleAnswerModel firstWrongEntity = getFirstAnswerWrongItem(lastItem, queType, answerDetail);
                                itemEntities.add(firstWrongEntity);
                            }
                        }
                    }
                }
            }
            // Added once per question index, including null entries, so the rows of consecutive
            // questions are separated.
            SingleAnswerModel emptyEntity = new SingleAnswerModel();
            emptyEntity.setItemType(ITEM_TYPE_EMPTY);
            itemEntities.add(emptyEntity);
        }
        return itemEntities;
    }

    /**
     * 截止时间前
     */
    public List<SingleAnswerModel> getBeforeEndTimeModel() {
        // Same walk as getSingleStudentAnswerDetailModel, except that every answered detail gets
        // the right-answer row type for its question type, whatever its rightFlag holds.
        List<SingleAnswerModel> itemEntities = new ArrayList<>();
        for (int i = 0; i < quesBeans.size(); i++) {
            SingleStudentAnswerResponse.DataBean.QuesBean quesBean = quesBeans.get(i);
            if (quesBean != null) {
                //题目抬头布局
                SingleAnswerModel quesHead = new SingleAnswerModel();
                quesHead.setItemType(ITEM_TYPE_TITLE);
                quesHead.setHideLineView(false);
                quesHead.setTitleEntry(initTitleEntry(quesBean));
                itemEntities.add(quesHead);

                String queType = quesBean.getQtype();
                List<SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail> answerDetails = quesBean.getQues();

                if (CollectionUtil.notEmpty(answerDetails)) {
                    for (int j = 0; j < answerDetails.size(); j++) {
                        SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail answerDetail = answerDetails.get(j);
                        if (answerDetail == null) {
                            continue;
                        }
                        boolean lastItem = j == answerDetails.size() - 1;
                        if (answerDetail.isIgnore()) {
                            //未做布局
                            SingleAnswerModel notDoEntity = new SingleAnswerModel();
                            notDoEntity.setItemType(ITEM_TYPE_NOT_DO);
                            hideLineView(lastItem, notDoEntity);
                            notDoEntity.setQuesEntry(initQuesEntry(answerDetail, queType));
                            itemEntities.add(notDoEntity);
                        } else {
                            SingleAnswerModel reDoEntity = new SingleAnswerModel();
                            // A qtype outside the four known codes leaves itemType at 0.
                            if (GroupModel.TITLE_TYPE_CHOICE.equals(queType)) {
                                reDoEntity.setItemType(FIRST_ANSWER_RIGHT_CHOICE);
                            } else if (GroupModel.TITLE_TYPE_FILLING.equals(queType)) {
                                reDoEntity.setItemType(FIRST_ANSWER_RIGHT_FILLING);
                            } else if (GroupModel.TITLE_TYPE_JUDGE.equals(queType)) {
                                reDoEntity.setItemType(FIRST_ANSWER_RIGHT_JUDGE);
                            } else if (GroupModel.TITLE_TYPE_SHORT.equals(queType)) {
                                reDoEntity.setItemType(FIRST_ANSWER_RIGHT_SHORT);
                            }
                            // The line flag and answer data are set the same way as in the right
                            // and wrong helpers.
                            hideLineView(lastItem, reDoEntity);
                            reDoEntity.setQuesEntry(initQuesEntry(answerDetail, queType));
                            itemEntities.add(reDoEntity);
                        }
                    }
                }
            }
            SingleAnswerModel emptyEntity = new SingleAnswerModel();
            emptyEntity.setItemType(ITEM_TYPE_EMPTY);
            itemEntities.add(emptyEntity);
        }
        return itemEntities;
    }

    /**
     * 一次作答做对布局
     *
     * @param lastItem
     * @param queType
     * @param answerDetail
     * @return
     */
    private SingleAnswerModel getFirstAnswerRightItem(boolean lastItem, String queType, SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail answerDetail) {
        // Maps qtype to the right-answer row type; a code outside the four known ones leaves
        // itemType at 0.
        SingleAnswerModel rightEntity = new SingleAnswerModel();
        if (GroupModel.TITLE_TYPE_CHOICE.equals(queType)) {
            rightEntity.setItemType(FIRST_ANSWER_RIGHT_CHOICE);
        } else if (GroupModel.TITLE_TYPE_FILLING.equals(queType)) {
            rightEntity.setItemType(FIRST_ANSWER_RIGHT_FILLING);
        } else if (GroupModel.TITLE_TYPE_JUDGE.equals(queType)) {
            rightEntity.setItemType(FIRST_ANSWER_RIGHT_JUDGE);
        } else if (GroupModel.TITLE_TYPE_SHORT.equals(queType)) {
            rightEntity.setItemType(FIRST_ANSWER_RIGHT_SHORT);
        }
        // The line flag comes from the detail's position, and the answer data is a QuesEntry built
        // from the detail and the question's type.
        hideLineView(lastItem, rightEntity);
        rightEntity.setQuesEntry(initQuesEntry(answerDetail, queType));
        return rightEntity;
    }

    /**
     * 一次作答做错布局
     *
     * @param lastItem
     * @param queType
     * @param answerDetail
     * @return
     */
    private SingleAnswerModel getFirstAnswerWrongItem(boolean lastItem, String queType, SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail answerDetail) {
        // Mirrors the right-answer mapping, using the FIRST_ANSWER_WRONG_* codes.
        SingleAnswerModel wrongEntity = new SingleAnswerModel();
        if (GroupModel.TITLE_TYPE_CHOICE.equals(queType)) {
            wrongEntity.setItemType(FIRST_ANSWER_WRONG_CHOICE);
        } else if (GroupModel.TITLE_TYPE_FILLING.equals(queType)) {
            wrongEntity.setItemType(FIRST_ANSWER_WRONG_FILLING);
        } else if (GroupModel.TITLE_TYPE_JUDGE.equals(queType)) {
            wrongEntity.setItemType(FIRST_ANSWER_WRONG_JUDGE);
        } else if (GroupModel.TITLE_TYPE_SHORT.equals(queType)) {
            wrongEntity.setItemType(FIRST_ANSWER_WRONG_SHORT);
        }
        hideLineView(lastItem, wrongEntity);
        wrongEntity.setQuesEntry(initQuesEntry(answerDetail, queType));
        return wrongEntity;
    }

    private TitleEntry initTitleEntry(SingleStudentAnswerResponse.DataBean.QuesBean quesBean) {
        // Header data is read from the question itself, not from its answer details.
        TitleEntry titleEntry = new TitleEntry();
        titleEntry.setId(quesBean.getId());
        titleEntry.setQueType(quesBean.getQtype());
        titleEntry.setQueSort(quesBean.getQueSort());
        titleEntry.setTitle(quesBean.getTitle());
        return titleEntry;
    }

    private QuesEntry initQuesEntry(SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail answerDetail, String queType) {
        // queType comes from the parent question; every other field is read from the answer
        // detail, and both mark lists are rebuilt as QuesEntry's own nested types.
        QuesEntry quesEntry = new QuesEntry();
        quesEntry.setQueType(queType);
        quesEntry.setAnswer(answerDetail.getAnswer());
        quesEntry.setId(answerDetail.getId());
        quesEntry.setIgnore(answerDetail.isIgnore());
        quesEntry.setQueSort(answerDetail.getQueSort());
        quesEntry.setReviseAnswer(answerDetail.getReviseAnswer());
        quesEntry.setReviseRightFlag(answerDetail.isReviseRightFlag());
        quesEntry.setReviseStatus(answerDetail.getReviseStatus());
        quesEntry.setRightFlag(answerDetail.isRightFlag());
        quesEntry.setStandardAnswer(answerDetail.getStandardAnswer());
        quesEntry.setNotAllRight(answerDetail.isNotAllRight());
        quesEntry.setMark(answerDetail.isMark());
        quesEntry.setReviseNotAllRight(answerDetail.isReviseNotAllRight());
        // Both converters return a list, empty when the source is null or empty, so these fields
        // are never null after this call.
        quesEntry.setMarkRes(getMarkFirstAnswer(answerDetail.getMarkRes()));
        quesEntry.setMarkReviseRes(getMarkReviseAnswer(answerDetail.getMarkReviseRes()));
        return quesEntry;
    }

    private List<QuesEntry.MarkRes> getMarkFirstAnswer(List<SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail.MarkRes> markResList) {
        // Null elements are dropped, and four URL fields are copied for each remaining item.
        List<QuesEntry.MarkRes> markResEntities = new ArrayList<>();
        if (CollectionUtil.notEmpty(markResList)) {
            for (int i = 0; i < markResList.size(); i++) {
                SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail.MarkRes markRes = markResList.get(i);
                if (markRes == null) {
                    continue;
                }
                QuesEntry.MarkRes markResEntity = new QuesEntry.MarkRes();
                markResEntity.setUrl(markRes.getUrl());
                markResEntity.setCorrectUrl(markRes.getCorrectUrl());
                markResEntity.setThumbailCorrectUrl(markRes.getThumbailCorrectUrl());
                markResEntity.setThumbailUrl(markRes.getThumbailUrl());
                markResEntities.add(markResEntity);
            }
        }
        return markResEntities;
    }

    private List<QuesEntry.MarkReviseRes> getMarkReviseAnswer(List<SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail.MarkReviseRes> markReviseResList) {
        // Same conversion as getMarkFirstAnswer, applied to the revised-answer marks.
        List<QuesEntry.MarkReviseRes> markReviseResEntities = new ArrayList<>();
        if (CollectionUtil.notEmpty(markReviseResList)) {
            for (int i = 0; i < markReviseResList.size(); i++) {
                SingleStudentAnswerResponse.DataBean.QuesBean.AnswerDetail.MarkReviseRes markReviseRes = markReviseResList.get(i);
                if (markReviseRes == null) {
                    continue;
                }
                QuesEntry.MarkReviseRes markReviseResEntity = new QuesEntry.MarkReviseRes();
                markReviseResEntity.setUrl(markReviseRes.getUrl());
                markReviseResEntity.setCorrectUrl(markReviseRes.getCorrectUrl());
                markReviseResEntity.setThumbailCorrectUrl(markReviseRes.getThumbailCorrectUrl());
                markReviseResEntity.setThumbailUrl(markReviseRes.getThumbailUrl());
                markReviseResEntities.add(markReviseResEntity);
            }
        }
        return markReviseResEntities;
    }

    /**
     * hideLineView=true,表示隐藏相连的实线
     *
     * @param lastItem
     * @param base
     */
    private void hideLineView(boolean lastItem, SingleAnswerModel base) {
        // The last answer row of a question hides its line, and earlier rows show it.
        base.setHideLineView(lastItem);
    }

    /**
     * hasShortAnswer
     *
     * @return true---有简答题，false---没有简答题
     */
    public boolean hasShortAnswer() {
        // Stops at the first question whose qtype equals the short-answer code; null questions are
        // skipped, and an empty list returns false.
        for (int i = 0; i < quesBeans.size(); i++) {
            SingleStudentAnswerResponse.DataBean.QuesBean quesBean = quesBeans.get(i);
            if (quesBean == null) {
                continue;
            }
            String queType = quesBean.getQtype();
            if (GroupModel.TITLE_TYPE_SHORT.equals(queType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Header-row data copied from a question by initTitleEntry: id, sort position, question-type
     * code and title.
     */
    public static class TitleEntry{
        private int id;

        private int queSort;

        private String queType;

        private String title;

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

        public int getQueSort() {
            return queSort;
        }

        public void setQueSort(int queSort) {
            this.queSort = queSort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Answer-row data for one answer detail, covering the first answer and its revision: answer
     * texts, right flags, revise status, standard answer and two lists of mark images.
     */
    public static class QuesEntry{
        private String queType;

        private String answer;

        private int id;

        private boolean ignore;

        private int queSort;

        private String reviseAnswer;

        private boolean reviseRightFlag;

        private int reviseStatus;

        private boolean rightFlag;

        private String standardAnswer;

        private boolean notAllRight;

        private boolean mark;

        private boolean reviseNotAllRight;

        /**
         * Never null after initQuesEntry, because the converters always return a list.
         */
        private List<MarkRes> markRes;

        private List<MarkReviseRes> markReviseRes;

        public String getQueType() {
            return queType;
        }

        public void setQueType(String queType) {
            this.queType = queType;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isIgnore() {
            return ignore;
        }

        public void setIgnore(boolean ignore) {
            this.ignore = ignore;
        }

        public int getQueSort() {
            return queSort;
        }

        public void setQueSort(int queSort) {
            this.queSort = queSort;
        }

        public String getReviseAnswer() {
            return reviseAnswer;
        }

        public void setReviseAnswer(String reviseAnswer) {
            this.reviseAnswer = reviseAnswer;
        }

        public boolean isReviseRightFlag() {
            return reviseRightFlag;
        }

        public void setReviseRightFlag(boolean reviseRightFlag) {
            this.reviseRightFlag = reviseRightFlag;
        }

        public int getReviseStatus() {
            return reviseStatus;
        }

        public void setReviseStatus(int reviseStatus) {
            this.reviseStatus = reviseStatus;
        }

        public boolean isRightFlag() {
            return rightFlag;
        }

        public void setRightFlag(boolean rightFlag) {
            this.rightFlag = rightFlag;
        }

        public String getStandardAnswer() {
            return standardAnswer;
        }

        public void setStandardAnswer(String standardAnswer) {
            this.standardAnswer = standardAnswer;
        }

        public boolean isNotAllRight() {
            return notAllRight;
        }

        public void setNotAllRight(boolean notAllRight) {
            this.notAllRight = notAllRight;
        }

        public boolean isMark() {
            return mark;
        }

        public void setMark(boolean mark) {
            this.mark = mark;
        }

        public boolean isReviseNotAllRight() {
            return reviseNotAllRight;
        }

        public void setReviseNotAllRight(boolean reviseNotAllRight) {
            this.reviseNotAllRight = reviseNotAllRight;
        }

        public List<MarkRes> getMarkRes() {
            return markRes;
        }

        public void setMarkRes(List<MarkRes> markRes) {
            this.markRes = markRes;
        }

        public List<MarkReviseRes> getMarkReviseRes() {
            return markReviseRes;
        }

        public void setMarkReviseRes(List<MarkReviseRes> markReviseRes) {
            this.markReviseRes = markReviseRes;
        }

        /**
         * Image entry for the marks on the first answer: original and corrected URLs with their
         * thumbnails, plus width and height fields.
         */
        public static class MarkRes {
            private String url;

            private String correctUrl;

            private String thumbailCorrectUrl;

            private String thumbailUrl;

            private int imgWidth;

            private int imgHeight;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getCorrectUrl() {
                return correctUrl;
            }

            public void setCorrectUrl(String correctUrl) {
                this.correctUrl = correctUrl;
            }

            public String getThumbailCorrectUrl() {
                return thumbailCorrectUrl;
            }

            public void setThumbailCorrectUrl(String thumbailCorrectUrl) {
                this.thumbailCorrectUrl = thumbailCorrectUrl;
            }

            public String getThumbailUrl() {
                return thumbailUrl;
            }

            public void setThumbailUrl(String thumbailUrl) {
                this.thumbailUrl = thumbailUrl;
            }

            public int getImgWidth() {
                return imgWidth;
            }

            public void setImgWidth(int imgWidth) {
                this.imgWidth = imgWidth;
            }

            public int getImgHeight() {
                return imgHeight;
            }

            public void setImgHeight(int imgHeight) {
                this.imgHeight = imgHeight;
            }
        }

        /**
         * Same fields as MarkRes, for the marks on the revised answer; as a separate type, the two
         * lists cannot be swapped by mistake.
         */
        public static class MarkReviseRes {
            private String url;

            private String correctUrl;

            private String thumbailCorrectUrl;

            private String thumbailUrl;

            private int imgWidth;

            private int imgHeight;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getCorrectUrl() {
                return correctUrl;
            }

            public void setCorrectUrl(String correctUrl) {
                this.correctUrl = correctUrl;
            }

            public String getThumbailCorrectUrl() {
                return thumbailCorrectUrl;
            }

            public void setThumbailCorrectUrl(String thumbailCorrectUrl) {
                this.thumbailCorrectUrl = thumbailCorrectUrl;
            }

            public String getThumbailUrl() {
                return thumbailUrl;
            }

            public void setThumbailUrl(String thumbailUrl) {
                this.thumbailUrl = thumbailUrl;
            }

            public int getImgWidth() {
                return imgWidth;
            }

            public void setImgWidth(int imgWidth) {
                this.imgWidth = imgWidth;
            }

            public int getImgHeight() {
                return imgHeight;
            }

            public void setImgHeight(int imgHeight) {
                this.imgHeight = imgHeight;
            }
        }
    }
}
