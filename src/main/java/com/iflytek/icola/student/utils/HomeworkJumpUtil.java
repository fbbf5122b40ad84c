/*
 * Starts the screen for doing a homework, or for its report, selected by a numeric work-type code
 * and a set of flags. There are two overloads of jumpHomeworkOrReport, told apart by where
 * isTeacherReject sits in the parameter list. The first requires a current student, covers more
 * type codes and has teacher-rejection routes for several of them. The second needs no user and
 * covers a smaller set. Both end by finishing the calling Activity when isFinish is true, whether
 * or not any screen was started.
 */
package com.iflytek.icola.student.utils;

import android.app.Activity;

import com.iflytek.icola.h5hw.data.bean.H5HwPageParam;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.ai_paper.activity.AIPaperRequirementActivity;
import com.iflytek.icola.student.modules.ai_paper.fragment.AIPaperDetailInfoFragment;
import com.iflytek.icola.student.modules.ai_paper.fragment.AIPaperDetailListFragment;
import com.iflytek.icola.student.modules.answer_card.activity.AnswerCardReportActivity;
import com.iflytek.icola.student.modules.answer_card.activity.DoAnswerCardActivity;
import com.iflytek.icola.student.modules.answer_card.activity.NewAnswerCardReportActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewHomeworkCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChinesePreviewReciteWorkCardActivity;
import com.iflytek.icola.student.modules.chinese_homework.activity.ChineseReadAloudHomeworkReportActivity;
import com.iflytek.icola.student.modules.colorful_homework.ColorfulHomeWorkActivity;
import com.iflytek.icola.student.modules.colorful_homework.SingleStuColorfulHomeworkDetailActivity;
import com.iflytek.icola.student.modules.colorful_homework.StudentColorfulHomeWorkReportActivity;
import com.iflytek.icola.student.modules.math_homework.interact.activity.InteractExerciseHomeReportActivity;
import com.iflytek.icola.student.modules.math_homework.interact.activity.InteractExerciseTopicPreviewActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.activity.RapidCalcCompetitionActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.activity.RapidCalcCompetitionReportActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.activity.NewDoRapidCalcCompetitionActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.activity.NewRapidCalcCompetitionReportActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity.RapidCalcCorrectHDReportStuActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity.RapidCalcCorrectReportStuActivity;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.activity.RapidCalcCorrectingPreviewActivity;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.activity.MathDoWorkActivity;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.activity.RapidCalcDetailActivity;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity.H5HwAnswerCardActivity;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity.H5HwReportActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuActivity;
import com.iflytek.icola.student.modules.report_dictation.activity.ReportDictationPrepareActivity;
import com.iflytek.icola.student.modules.speech_homework.EnglishIntensiveTrainingCardActivity;
import com.iflytek.icola.student.modules.speech_homework.EnglishIntensiveTrainingReportHomeActivity;
import com.iflytek.icola.student.modules.speech_homework.EnglishSpeechCardActivity;
import com.iflytek.icola.student.modules.speech_homework.EnglishSpeechReportCardActivity;

public abstract class HomeworkJumpUtil {

    /**
     * isTeacherReject is the last parameter in this overload. In the other overload it is the
     * fourth, so the position chosen at the call site decides which routing table runs.
     */
    public static void jumpHomeworkOrReport(Activity context, int jumpType,
                                            boolean isReport,
                                            String workId, String homeworkId, String clsId,
                                            boolean isPreview, boolean isFinish,
                                            String subjectCode, boolean isTeacherReject) {

        UserInfoStudent student = StudentModuleManager.getInstance().getCurrentUserInfo();
        // With no current student, the method returns before any navigation, and context.finish()
        // is skipped even if isFinish is true.
        if (student == null) {
            return;
        }
        // The student id is passed only to the colorful rejection detail screen and the AI paper
        // rejection screen; type 101 fetches the user id again on its own.
        String studentId = student.getUserId();
        switch (jumpType) {
            case 99:
                // For colorful work, rejection takes precedence over isReport, so a rejected item
                // opens the single-student detail screen even when a report was asked for.
                if (isTeacherReject) {
                    SingleStuColorfulHomeworkDetailActivity.start(context, workId, studentId, true, true, homeworkId, clsId);
                } else if (!isReport) {
                    ColorfulHomeWorkActivity.start(context, workId, homeworkId, clsId, isPreview);
                } else {
                    StudentColorfulHomeWorkReportActivity.start(context, workId, homeworkId, clsId, isPreview, subjectCode);
                }
                break;
            case 93:
            case 100:
                if (!isReport) {
                    InteractExerciseTopicPreviewActivity.start(context, workId, jumpType, homeworkId, clsId, isPreview);
                } else {
                    InteractExerciseHomeReportActivity.start(context, workId, jumpType, homeworkId, clsId, isPreview);
                }
                break;
            case 95:
            case 103:
            case 203:
            case 302:
                // All four H5 types share one parameter object, which carries the reject flag and
                // subject code to whichever screen opens.
                H5HwPageParam param = new H5HwPageParam(workId, jumpType, homeworkId, clsId, false);
                param.setTeacherReject(isTeacherReject);
                param.setSubjectCode(subjectCode);
                // A rejected item opens the same report screen as the isReport case. The answer
                // card screen opens only when the item is neither rejected nor a report request.
                if (isTeacherReject) {
                    H5HwReportActivity.start(context, param, true);
                } else if (!isReport) {
                    H5HwAnswerCardActivity.start(context, param, isPreview);
                } else {
                    H5HwReportActivity.start(context, param, true);
                }
                break;
            case 301:
            case 1301:
            case 2301:
            case 98301:
                if (!isReport) {
                    // Reading-aloud types open a preview card here, while the recite group below
                    // opens a recite card; both groups use the same report activity.
                    ChinesePreviewHomeworkCardActivity.start(context, jumpType, workId, homeworkId, clsId, isPreview);
                } else {
                    ChineseReadAloudHomeworkReportActivity.start(context, jumpType, workId, homeworkId, clsId, isPreview);
                }
                break;
            case 206:
            case 305:
            case 306:
            case 1206:
            case 1305:
            case 30501:
            case 98206:
            case 98305:
                if (!isReport) {
                    ChinesePreviewReciteWorkCardActivity.start(context, jumpType, workId, homeworkId, clsId, isPreview);
                } else {
                    ChineseReadAloudHomeworkReportActivity.start(context, jumpType, workId, homeworkId, clsId, isPreview);
                }
                break;
            case 101:
                if (!isReport) {
                    // This type takes the user id from the module manager instead of the studentId
                    // read above, and does not pass clsId.
                    MathDoWorkActivity.start(context, StudentModuleManager.getInstance().getCurrentUserId(), workId, homeworkId, isPreview);
                } else {
                    RapidCalcDetailActivity.start(context, workId, homeworkId, isPreview);
                }
                break;
            case 102:
                if (!isReport) {
                    RapidCalcCompetitionActivity.start(context, workId, homeworkId, clsId, isPreview);
                } else {
                    RapidCalcCompetitionReportActivity.start(context, workId, homeworkId, clsId, isPreview);
                }
                break;
            case 104:
                if (!isReport) {
                    NewDoRapidCalcCompetitionActivity.start(context, workId);
                } else {
                    // Here the report receives homeworkId and a literal 0, while the doing screen
                    // receives only workId.
                    NewRapidCalcCompetitionReportActivity.start(context, workId, homeworkId, 0);
                }
                break;
            case 201:
                if (!isReport) {
                    EnglishSpeechCardActivity.start(context, workId, homeworkId, clsId, isPreview);
                } else {
                    EnglishSpeechReportCardActivity.start(context, workId, homeworkId, isPreview);
                }
                break;

            case 202:
            case 207:
                if (!isReport) {
                    // jumpType is forwarded so that one pair of activities can serve both 202 and
                    // 207.
                    EnglishIntensiveTrainingCardActivity.start(context, workId, homeworkId, clsId, isPreview, jumpType);
                } else {
                    EnglishIntensiveTrainingReportHomeActivity.start(context, workId, homeworkId, clsId, isPreview, jumpType);
                }
                break;
            case 94:
                // For type 94, rejection opens the new report screen with its final flag set to
                // true. Type 96 below has no rejection branch, so isTeacherReject is ignored for
                // it.
                if (isTeacherReject) {
                    NewAnswerCardReportActivity.start(context, jumpType, workId, subjectCode, homeworkId, isPreview, 0, true);
                } else if (!isReport) {
                    DoAnswerCardActivity.start(context, jumpType, workId, subjectCode, homeworkId, isPreview, false);
                } else {
                    NewAnswerCardReportActivity.start(context, jumpType, workId, subjectCode, homeworkId, isPreview, 0, false);
                }
                break;
            case 96:
                if (!isReport) {
                    DoAnswerCardActivity.start(context, jumpType, workId, subjectCode, homeworkId, isPreview, false);
                } else {
                    // Type 96 reports go to the older report activity, unlike 94, which uses
                    // NewAnswerCardReportActivity.
                    AnswerCardReportActivity.start(context, jumpType, workId, subjectCode, homeworkId, isPreview, 0);
                }
                break;
            case 204:
            case 205:
            case 303:
            case 304:
            case 307:
            case 308:
                if (!isReport) {   //竖屏时307、308类型作业不支持作答，给出提示
                    // The portrait check comes before the rejection check, so a rejected 307/308
                    // item in portrait also gets only the toast and opens no screen.
                    if (TDevice.isPortrait() && (jumpType == 308 || jumpType == 307)) {
                        ToastHelper.showCommonToast(context, "该机型暂不支持作答哦~");
                    } else if (isTeacherReject) {
                        ListenerWriteReportStuActivity.start(context, workId, homeworkId, isPreview, 0,
                                subjectCode, jumpType, true);
                    } else {
                        ReportDictationPrepareActivity.start(context, workId, homeworkId, subjectCode, jumpType);
                    }
                } else {
                    // The report path uses the start overload without a reject flag, so
                    // isTeacherReject has no effect when isReport is true.
                    ListenerWriteReportStuActivity.start(context, workId, homeworkId, isPreview, 0,
                            subjectCode, jumpType);
                }
                break;
            // Type 105 picks the HD report in landscape and the standard report otherwise. In the
            // doing path, rejection also goes to a report screen, with its reject flag set to
            // true.
            case 105:
                if (!isReport) {
                    if (isTeacherReject) {
                        if (TDevice.isLandscape()) {
                            RapidCalcCorrectHDReportStuActivity.start(context, workId, homeworkId, clsId, isPreview, subjectCode, true);
                        } else {
                            RapidCalcCorrectReportStuActivity.start(context, workId, homeworkId, clsId, isPreview, subjectCode, true);
                        }
                    } else {
                        RapidCalcCorrectingPreviewActivity.start(context, workId, homeworkId, clsId, isPreview);
                    }
                } else {
                    if (TDevice.isLandscape()){
                        // In the report path the actual isTeacherReject value is forwarded instead
                        // of a constant.
                        RapidCalcCorrectHDReportStuActivity.start(context, workId, homeworkId, clsId, isPreview, subjectCode, isTeacherReject);
                    }else {
                        RapidCalcCorrectReportStuActivity.start(context, workId, homeworkId, clsId, isPreview, subjectCode, isTeacherReject);
                    }
                }
                break;
            case 309:
                if (isTeacherReject) {
                    // Rejection takes precedence over isReport, as it does for colorful work, and
                    // this is the other place studentId is used.
                    AIPaperDetailInfoFragment.start(context, workId, studentId, true, isTeacherReject);
                } else if (!isReport) {
                    AIPaperRequirementActivity.start(context, workId);
                } else {
                    AIPaperDetailListFragment.start(context, workId, homeworkId,0);
                }
                break;
            default:
                // Unlisted type codes start nothing, but the isFinish step below still runs.
                break;
        }

        // Runs after every branch, including default and the portrait toast path, so the caller
        // can be closed even though no new screen was opened.
        if (isFinish) {
            context.finish();
        }
    }


    public static void jumpHomeworkOrReport(Activity context,
                                            int jumpType,
                                            boolean isReport,
                                            boolean isTeacherReject,
                                            String workId,
                                            String homeworkId,
                                            String clsId,
                                            boolean isPreview,
                                            boolean isFinish,
                                            String subjectCode) {
        // This overload performs no current-user check. Codes such as 93, 94, 95, 96, 105, 207 and
        // 309 are not listed here, so they start nothing and still reach the isFinish step.
        switch (jumpType) {
            case 99:
                // A rejection opens the doing screen and leaves the switch at once; isFinish is
                // still applied on this path.
                if (isTeacherReject) {
                    // Apart from isReport being ignored, this rejection route matches the
                    // !isReport route below: both open the doing screen, not a detail screen as in
                    // the other overload.
                    ColorfulHomeWorkActivity.start(context, workId, homeworkId, clsId, isPreview);
                    break;
                }
                if (!isReport) {
                    ColorfulHomeWorkActivity.start(context, workId, homeworkId, clsId, isPreview);
                } else {
                    StudentColorfulHomeWorkReportActivity.start(context, workId, homeworkId, clsId, isPreview, subjectCode);
                }
                break;
            //语文
            case 301:
            case 1301:
            case 2301:
            case 98301:
                // The reading-aloud group routes the same way as in the other overload.
                if (!isReport) {
                    ChinesePreviewHomeworkCardActivity.start(context, jumpType, workId, homeworkId, clsId, isPreview);
                } else {
                    ChineseReadAloudHomeworkReportActivity.start(context, jumpType, workId, homeworkId, clsId, isPreview);
                }
                break;
            case 101:
                if (!isReport) {
                    // The user id is read from the module manager, since this overload has no
                    // student lookup.
                    MathDoWorkActivity.start(context, StudentModuleManager.getInstance().getCurrentUserId(), workId, homeworkId, isPreview);
                } else {
                    RapidCalcDetailActivity.start(context, workId, homeworkId, isPreview);
                }
                break;
            case 102:
                if (!isReport) {
                    RapidCalcCompetitionActivity.start(context, workId, homeworkId, clsId, isPreview);
                } else {
                    RapidCalcCompetitionReportActivity.start(context, workId, homeworkId, clsId, isPreview);
                }
                break;
            case 104:
                // Only the doing screen is handled for 104; with isReport true nothing opens,
                // though isFinish still applies.
                if (!isReport) {
                    NewDoRapidCalcCompetitionActivity.start(context, workId);
                }
                break;
            case 103:
            case 203:
            case 302:
                if (!isReport) {
                    // These H5 types call the start overloads that take raw arguments instead of
                    // an H5HwPageParam, so no subject code or reject flag reaches the screen. The
                    // report start passes false as its last argument.
                    H5HwAnswerCardActivity.start(context, workId, jumpType, homeworkId, clsId, isPreview);
                } else {
                    H5HwReportActivity.start(context, workId, jumpType, homeworkId, clsId, isPreview, false);
                }
                break;
            case 201:
                if (!isReport) {
                    EnglishSpeechCardActivity.start(context, workId, homeworkId, clsId, isPreview);
                } else {
                    EnglishSpeechReportCardActivity.start(context, workId, homeworkId, isPreview);
                }
                break;

            // Only 202 is listed here, so a 207 item reaching this overload falls to default.
            case 202:
                if (!isReport) {
                    EnglishIntensiveTrainingCardActivity.start(context, workId, homeworkId, clsId, isPreview, jumpType);
                } else {
                    EnglishIntensiveTrainingReportHomeActivity.start(context, workId, homeworkId, clsId, isPreview, jumpType);
                }
                break;
            default:
                break;
        }

        // As in the other overload, finishing happens after the switch no matter which branch ran,
        // including default.
        if (isFinish) {
            context.finish();
        }
    }

}
