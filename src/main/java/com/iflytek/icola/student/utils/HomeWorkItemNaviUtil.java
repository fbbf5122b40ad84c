/*
 * Decides what tapping a homework list item should lead to, using the locally stored submission
 * record for that work id, and logs the matching analytics event. Every method returns a
 * three-state Boolean for the caller to act on. null means do not navigate, because a local
 * submission is in progress or waiting. true means open the report. false means start the
 * homework. The Context given to the constructor is the only shared state, and it is handed to the
 * table managers and the Umeng event calls.
 */
package com.iflytek.icola.student.utils;

import android.content.Context;

import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcCompetitionHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcHomework;
import com.iflytek.icola.module_user_student.db.entity.SynchronousExerciseDoWorkSubmitInfo;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseSpeechHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.ColorfulHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishIntensiveTrainingHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.EnglishPreViewHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcCompetitionHomeWorkManager;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcHomeworkManager;
import com.iflytek.icola.module_user_student.db.table_manager.SynchronousExerciseDoWorkSubmitManager;
import com.iflytek.icola.module_user_student.model.HomeworkConstants;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentUmengEvent;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;

public class HomeWorkItemNaviUtil {

    /**
     * Serves as the Context for database manager lookups and Umeng events. It is set once in the
     * constructor and never reassigned.
     */
    Context context;

    public HomeWorkItemNaviUtil(Context context) {
        this.context = context;
    }

    /**
     *做数学题相关的点击跳转逻辑
     */
    public Boolean clickItemMath(int worktype, boolean isBackFlag, boolean isShowReport, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        // Work types 101, 102 and 103/203 each read their own local table. Any other worktype
        // skips every branch and returns the caller's isShowReport unchanged.
        if (worktype == 101) {          //口算
            RapidCalcHomework homework = RapidCalcHomeworkManager.getInstance(getContext()).query(dataBean.getWorkid());
            //本地作业状态为0或1时不跳转
            if (homework != null && (homework.getSubmitStatus() == HomeworkConstants.HOMEWORK_SUBMITTING || homework.getSubmitStatus() == HomeworkConstants.HOMEWORK_SUBMIT_WAITING)) {
                return null;
            }
            // The incoming isShowReport is discarded here. isBackFlag forces the report; otherwise
            // only a local record marked submitted gives the report. For example, with isBackFlag
            // false and no local row the result is false, so the doing screen opens.
            isShowReport = isBackFlag ? true : (homework != null && homework.getSubmitStatus() == HomeworkConstants.HOMEWORK_SUBMITTED);
            if (isShowReport) {    //统计口算作业报告点击量
                StudentAnalyticsEvent.Math.lookMathHomeworkReport(101);
            } else {
                //开始做作业
                StudentAnalyticsEvent.Math.clickDoMathHomework(101);
                StudentUmengEvent.MathTraining.workListClickDoHw(getContext());
            }
        } else if (worktype == 102) {    //速算
            RapidCalcCompetitionHomeWorkInfo homework = RapidCalcCompetitionHomeWorkManager.getInstance(getContext()).query(dataBean.getWorkid());
            //本地作业状态为0或1时不跳转
            if (homework != null && (homework.getHomeworkStatus() == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_ING || homework.getHomeworkStatus() == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_WAIT_COMMIT)) {
                return null;
            }
            // A missing local record counts as not submitted, so the result is false unless
            // isBackFlag is set.
            isShowReport = isBackFlag ? true : homework != null && homework.getHomeworkStatus() == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS;
            if (isShowReport) {    //统计速算作业报告点击量
                StudentAnalyticsEvent.Math.lookMathHomeworkReport(102);
            } else {
                // A failed submission whose submitType is 2 returns true before the start-work
                // events are logged. The caller then takes the report path, and no analytics are
                // recorded for this click.
                if (homework != null && homework.getHomeworkStatus() == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL && homework.getSubmitType() == 2) {
                    return true;
                }
                //开始做作业
                StudentAnalyticsEvent.Math.clickDoMathHomework(102);
                StudentUmengEvent.MathTraining.workListClickDoHw(getContext());
            }
        } else if (worktype == 103 || worktype == 203) {    //同步练习
            // Types 103 and 203 share one table and one branch, but analytics below always log 103
            // for both.
            SynchronousExerciseDoWorkSubmitInfo homework = SynchronousExerciseDoWorkSubmitManager.getInstance(getContext()).query(dataBean.getWorkid());
            //本地作业状态为0或1时不跳转
            if (homework != null && (homework.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_ING || homework.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_WAIT_COMMIT)) {
                return null;
            }
            isShowReport = isBackFlag ? true : homework != null && homework.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS;
            if (isShowReport) {    //统计同步练习报告点击量
                StudentAnalyticsEvent.Math.lookMathHomeworkReport(103);
            } else {
                // Applies the same failed, submitType 2 shortcut as the 102 branch, returning true
                // without logging.
                if (homework != null && homework.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL && homework.getSubmitType() == 2) {
                    return true;
                }
                //开始做作业
                StudentAnalyticsEvent.Math.clickDoMathHomework(103);
                StudentUmengEvent.MathTraining.workListClickDoHw(getContext());
            }
        }
        return isShowReport;
    }

    /**
     * Returns the constructor's Context; used for both manager lookups and event calls.
     */
    private Context getContext() {
        return this.context;
    }

    /**
     * 点击语文item相关的跳转逻辑
     */
    public Boolean clickItemChinese(int worktype, boolean isBackFlag, boolean isShowReport, HomeworkListResponse.DataBeanX.DataBean dataBean) {

            // This method has no worktype branching: every worktype is checked against the Chinese
            // speech table, and worktype is passed through only to the analytics calls.
            ChineseSpeechHomeWork homework = ChineseSpeechHomeWorkManager.getInstance(getContext()).query(dataBean.getWorkid());
            if (homework != null && (homework.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_ING || homework.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_WAIT_COMMIT)) {
                return null;
            }
            // Follows the same rule as the math branches: isBackFlag wins; otherwise only
            // COMMIT_SUCCESS in the local row selects the report.
            isShowReport = isBackFlag ? true : homework != null && homework.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS;
            if (isShowReport) {    //统计语文作业报告点击量
                StudentAnalyticsEvent.Chinese.lookChineseHomeworkReport(worktype);
            } else {
                //开始做作业
                StudentAnalyticsEvent.Chinese.clickDoChineseHomework(worktype);
            }
        return isShowReport;
    }
    /**
     * 点击英语item相关的跳转逻辑
     */
    public Boolean clickItemEnglish(int worktype, boolean isBackFlag, boolean isShowReport, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        // Only 201, 202 and 207 are examined. Other worktypes return the caller's isShowReport
        // untouched, with no lookup and no event.
        if (worktype == 201) {//英语口语
            //判断本地是否有英语口语数据
            EnglishClassPreviewHomeworkInfo homework = EnglishPreViewHomeWorkManager.getInstance(getContext()).query(dataBean.getWorkid());
            if (homework != null && (homework.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_ING || homework.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_WAIT_COMMIT)) {
                return null;
            }
            // A null record (no local data) resolves to false unless isBackFlag is set.
            isShowReport = isBackFlag ? true : (homework != null && homework.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
            if (isShowReport) {    //统计英语口语报告点击量
                StudentAnalyticsEvent.English.lookEnglishHomeworkReport(worktype);
            } else {
                //开始做作业
                StudentUmengEvent.EnglishTraining.selectChapterClickDoHw(getContext());
                StudentAnalyticsEvent.English.clickDoEnglishHomework(worktype);
            }
        } else if (worktype == 202 || worktype == 207) {//英语语音
            // Types 202 and 207 read the same intensive-training table.
            EnglishIntensiveTrainingHomeWorkInfo homework = EnglishIntensiveTrainingHomeWorkManager.getInstance(getContext()).query(dataBean.getWorkid());
            if (homework != null && (homework.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_ING || homework.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_WAIT_COMMIT)) {
                return null;
            }
            isShowReport = isBackFlag ? true : (homework != null && homework.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS);
            if (isShowReport) {    //统计英语语音报告点击量
                // Logs 202 even when worktype is 207, so both types are counted under one code.
                StudentAnalyticsEvent.English.lookEnglishHomeworkReport(202);
            } else {
                //开始做作业
                StudentAnalyticsEvent.English.clickDoEnglishHomework(202);
            }
        }
        return isShowReport;
    }
    /**
     * 点击色彩学习item相关的跳转逻辑
     */
    public Boolean clickItemColorful(boolean isBackFlag, boolean isShowReport, HomeworkListResponse.DataBeanX.DataBean dataBean, String subjectCode) {
        // The reject flag comes from the list item itself, not from the isBackFlag argument.
        boolean isRejectFlag = dataBean.isBackflag();

        if (isRejectFlag) {
            // Mutates the caller's list bean so the item is no longer marked submitted once it has
            // been rejected.
            dataBean.setIssubmit(false);
        }

        ColorfulHomeWork homework = ColorfulHomeWorkManager.getInstance(getContext()).query(dataBean.getWorkid());
        //被驳回的作业本地已是状态2时，删除本地记录后重新做
        if (isRejectFlag && null != homework && homework.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
            // getActivity() returns the same Context as getContext(), so this hits the same
            // manager instance lookup.
            ColorfulHomeWorkManager.getInstance(getActivity()).delete(homework);
            return false;
        }

        // This in-progress/waiting check runs after the rejection cleanup, so a rejected item with
        // a pending local row still returns null.
        if (homework != null && (homework.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_ING || homework.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_WAIT_COMMIT)) {
            return null;
        }
        isShowReport = isBackFlag ? true : (homework != null && (homework.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS));

        if (isShowReport) {    //统计色彩学习报告点击量
            // Colorful work is always logged with type 99, together with the subject code.
            StudentAnalyticsEvent.ColorfulWork.clickHomeworkReport(99,subjectCode);
        } else {
            //开始做作业
            StudentAnalyticsEvent.ColorfulWork.clickDoHomework(99,subjectCode);
        }
        return isShowReport;
    }

    /**
     * Returns the same field as getContext().
     */
    private Context getActivity() {
        return context;
    }
    /**
     * 点击答题卡item相关的跳转逻辑
     */
    public Boolean clickItemAnswerCard(boolean isBackFlag, boolean isShowReport, HomeworkListResponse.DataBeanX.DataBean dataBean, String subjectCode) {
        // No local lookup happens here; the result is exactly the incoming isShowReport. The event
        // type is taken from the item's own worktype.
        if (isShowReport) {
            StudentAnalyticsEvent.AnswerCard.clickHomeworkReport(dataBean.getWorktype(),subjectCode);
        } else {
            StudentAnalyticsEvent.AnswerCard.clickDoHomework(dataBean.getWorktype(),subjectCode);
        }
        return isShowReport;
    }

    /**
     * 点击语文同步练习item相关的跳转逻辑
     */
    public Boolean clickItemChineseSynchronous(boolean isBackFlag, boolean isShowReport, HomeworkListResponse.DataBeanX.DataBean dataBean, String subjectCode) {


        // Returns the incoming isShowReport as is, with no lookup and no event.
        return isShowReport;
    }


    /**
     * 点击个性化练习相关的跳转逻辑
     */
    public Boolean clickItemPersonalizedExercise(boolean isBackFlag, boolean isShowReport, HomeworkListResponse.DataBeanX.DataBean dataBean, String subjectCode) {
        // Like the answer card method, this only logs an event and echoes isShowReport, keyed by
        // the item's worktype and subject code.
        if (isShowReport) {
            StudentAnalyticsEvent.PersonalizedExerciseHomeWork.clickPersonalizedExerciseReport(dataBean.getWorktype(),subjectCode);
        } else {
            StudentAnalyticsEvent.PersonalizedExerciseHomeWork.clickPersonalizedExerciseDoHomework(dataBean.getWorktype(),subjectCode);
        }
        return isShowReport;
    }


}
