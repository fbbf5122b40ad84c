/*
 * Turns per-option answer statistics into rows for a two-level expandable list, plus a few derived
 * values. For each non-null option group, a static builder computes the share of students in that
 * group and checks whether the option matches the correct answer. It joins the students' names
 * with "/" and wraps the header and child data in an ExpandableGroupEntity. The short-answer
 * builder leaves out groups with the typical option code, and getShortTypicalStudentList collects
 * those students instead. All methods are static and keep no state, and SingleAnswerModel also
 * reads the question-type codes defined here.
 */
package com.iflytek.icola.question_answer_detail.model;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GroupModel {
    //选择题选项类型
    public static final String OPTION_TYPE_RIGHT = "0";
    /**
     * Option codes that appear in each answer group's option field.
     */
    public static final String OPTION_TYPE_HALF_RIGHT = "1";
    public static final String OPTION_TYPE_WRONG = "2";
    /**
     * Private and used only inside this class: typical groups are dropped from the short-answer
     * rows, and their students are gathered by getShortTypicalStudentList.
     */
    private static final String OPTION_TYPE_TYPICAL = "3";

    //题目类型
    public static final String TITLE_TYPE_CHOICE = "020300";
    /**
     * Together with the choice code above, these are the question-type codes that
     * SingleAnswerModel compares with a question's qtype using equals; any other code matches none
     * of them.
     */
    public static final String TITLE_TYPE_FILLING = "020301";
    public static final String TITLE_TYPE_JUDGE = "020307";
    public static final String TITLE_TYPE_SHORT = "020308";

    /**
     * 获取单选题展开布局数据
     *
     * @param data
     * @return
     */
    public static ArrayList<ExpandableGroupEntity> getSingleQuestionExpandableGroups(List<AnswerDetailBean.AnswerData.AnswerDetailData> data, int submitNum, String rightAnswer, boolean isJudge) {
        // Stays empty when data is null or empty; otherwise one group is appended for each
        // non-null entry, in input order.
        ArrayList<ExpandableGroupEntity> expandableGroups = new ArrayList<>();
        if (CollectionUtil.notEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                AnswerDetailBean.AnswerData.AnswerDetailData groupDetails = data.get(i);
                if (groupDetails == null) {
                    continue;
                }
                List<AnswerDetailBean.AnswerData.AnswerDetailData.StuNameData> stuList = groupDetails.getStuList();
                // submitNum is the denominator, so 3 students out of 7 submitters gives a rate of
                // 43.
                int progressRate = getProgressRate(submitNum, stuList);
                QuestionParentEntity parentEntity = new QuestionParentEntity();
                parentEntity.setOption(groupDetails.getOption());
                parentEntity.setRate(progressRate);
                // Judge questions compare the option with "T" or "F" derived from rightAnswer;
                // choice questions check whether rightAnswer contains the option as a substring.
                parentEntity.setRightAnswer(isJudge ? getJudgeIsRight(rightAnswer, groupDetails.getOption()) : getChoiceIsRight(rightAnswer, groupDetails.getOption()));
                // With no students the child entity keeps its defaults, because neither a name
                // text nor a size is set.
                QuestionChildEntity childEntry = new QuestionChildEntity();
                if (CollectionUtil.notEmpty(stuList)) {
                    String childItemName = getChildItemName(stuList);
                    int childSize = stuList.size();
                    childEntry.setStudentName(childItemName);
                    childEntry.setChildSize(childSize);
                }
                ExpandableGroupEntity expandableGroupEntry = new ExpandableGroupEntity(parentEntity, "", false, childEntry);
                expandableGroups.add(expandableGroupEntry);
            }
        }
        return expandableGroups;
    }

    /**
     * 获取简答题展开数据
     *
     * @param data
     * @param submitNum
     * @param ignoreNum
     * @param rightAnswer
     * @return
     */
    public static ArrayList<ExpandableGroupEntity> getShortExpandableGroups(List<AnswerDetailBean.AnswerData.AnswerDetailData> data, int submitNum, int ignoreNum, String rightAnswer) {
        // Same row shape as the single-choice builder, except that typical groups are skipped and
        // the rate divides by submitNum minus ignoreNum.
        ArrayList<ExpandableGroupEntity> expandableGroups = new ArrayList<>();
        if (CollectionUtil.notEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                AnswerDetailBean.AnswerData.AnswerDetailData groupDetails = data.get(i);
                if (groupDetails == null) {
                    continue;
                }
                List<AnswerDetailBean.AnswerData.AnswerDetailData.StuNameData> stuList = groupDetails.getStuList();
                // Typical groups get no row here; getShortTypicalStudentList returns their
                // students separately.
                if (OPTION_TYPE_TYPICAL.equals(groupDetails.getOption())) {
                    continue;
                }
                int progressRate = getShortAnswerProgressRate(submitNum, ignoreNum, stuList);
                QuestionParentEntity parentEntity = new QuestionParentEntity();
                parentEntity.setOption(groupDetails.getOption());
                parentEntity.setRate(progressRate);
                // Short-answer options are checked with the judge rule, so rightAnswer "false"
                // maps to "F", any other value maps to "T", and the result is compared with the
                // option.
                parentEntity.setRightAnswer(getJudgeIsRight(rightAnswer, groupDetails.getOption()));
                QuestionChildEntity childEntry = new QuestionChildEntity();
                if (stuList != null && stuList.size() != 0) {
                    String childItemName = getChildItemName(stuList);
                    int childSize = stuList.size();
                    childEntry.setStudentName(childItemName);
                    childEntry.setChildSize(childSize);
                }
                ExpandableGroupEntity expandableGroupEntry = new ExpandableGroupEntity(parentEntity, "", false, childEntry);
                expandableGroups.add(expandableGroupEntry);
            }
        }
        return expandableGroups;
    }

    /**
     * 获取简答题典型数据
     *
     * @param data
     * @return
     */
    public static ArrayList<AnswerDetailBean.AnswerData.AnswerDetailData.StuNameData> getShortTypicalStudentList(List<AnswerDetailBean.AnswerData.AnswerDetailData> data) {
        // Students from every typical group are concatenated in input order; null groups and
        // non-typical groups add nothing.
        ArrayList<AnswerDetailBean.AnswerData.AnswerDetailData.StuNameData> typicalStudentList = new ArrayList<>();
        if (CollectionUtil.notEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                AnswerDetailBean.AnswerData.AnswerDetailData groupDetails = data.get(i);
                if (groupDetails != null) {
                    if (OPTION_TYPE_TYPICAL.equals(groupDetails.getOption())) {
                        List<AnswerDetailBean.AnswerData.AnswerDetailData.StuNameData> stuList = groupDetails.getStuList();
                        typicalStudentList.addAll(stuList);
                    }
                }
            }
        }
        return typicalStudentList;
    }

    /**
     * 全班是否都做对简答题
     *
     * @param answerData
     * @return
     */
    public static boolean getShortCorrectState(AnswerDetailBean.AnswerData answerData) {
        // A null answerData counts as not all correct.
        return answerData != null ? answerData.isCorrect() : false;
    }


    /**
     * 选择题是否为正确
     */
    private static boolean getChoiceIsRight(String rightAnswer, String option) {
        // A null correct answer makes every option wrong.
        if (rightAnswer == null) {
            return false;
        }
        // Substring test, so a multi-answer string such as "AC" marks both "A" and "C" as right.
        if (rightAnswer.contains(option)) {
            return true;
        }
        return false;
    }

    /**
     * 判断题是否为正确
     */
    private static boolean getJudgeIsRight(String rightAnswer, String option) {
        if (rightAnswer == null) {
            return false;
        }
        String right = "F";
        // Only the exact string "false" yields "F"; any other non-null value, including "true",
        // yields "T".
        if (rightAnswer.equals("false")) {
            right = "F";
        } else {
            right = "T";
        }
        return right.equals(option);
    }

    /**
     * 比例计算
     *
     * @param totalStudentNum
     * @param wrongStudentList
     * @return
     */
    private static int getProgressRate(int totalStudentNum, List<AnswerDetailBean.AnswerData.AnswerDetailData.StuNameData> wrongStudentList) {
        // Guards the division below, so no submitters gives a rate of 0.
        if (totalStudentNum == 0) {
            return 0;
        }

        // Rounds the fraction half-up to two decimals, then scales it to a whole percent: 3
        // students of 7 gives 0.42857…, then 0.43, then 43.
        BigDecimal b = new BigDecimal((float) wrongStudentList.size() / totalStudentNum);
        double dPercent = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double m = Math.round(dPercent * 100);
        return (int) m;
    }

    /**
     * 简答题比例计算
     *
     * @param submitNum    已提交人数
     * @param ignoreNum
     * @param groupDetails
     * @return
     */
    private static int getShortAnswerProgressRate(int submitNum, int ignoreNum, List<AnswerDetailBean.AnswerData.AnswerDetailData.StuNameData> groupDetails) {
        if (submitNum == 0) {
            return 0;
        }
        // Ignored students are left out of the base: with 10 submitted, 2 ignored and 3 in this
        // group, the fraction is 3/8 = 0.375, which rounds to 0.38 and gives 38.
        int totalPersonNum = submitNum - ignoreNum;
        // Also returns 0 when every submitter was ignored, which avoids dividing by zero.
        if (totalPersonNum == 0) {
            return 0;
        }
        BigDecimal b = new BigDecimal((float) groupDetails.size() / totalPersonNum);
        double dPercent = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double m = Math.round(dPercent * 100);
        return (int) m;
    }

    /**
     * 获取选择项下学生列表
     *
     * @param wrongStudentList
     * @return
     */
    public static String getChildItemName(List<AnswerDetailBean.AnswerData.AnswerDetailData.StuNameData> wrongStudentList) {
        // Names are joined with "/" and no trailing separator: three students give "n1/n2/n3", and
        // an empty list gives "".
        StringBuilder answerStudent = new StringBuilder();
        for (int i = 0; i < wrongStudentList.size(); i++) {
            if (i == wrongStudentList.size() - 1) {
                answerStudent.append(wrongStudentList.get(i).getStuName());
            } else {
                answerStudent.append(wrongStudentList.get(i).getStuName());
                answerStudent.append("/");
            }
        }
        return answerStudent.toString();
    }

}
