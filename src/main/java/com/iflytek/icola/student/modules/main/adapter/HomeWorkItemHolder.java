/*
 * Binds one row of the homework list from a HomeworkListResponse DataBean: header fields, a type
 * label styled by work type, and either an action button or a result text. bindData fills the
 * header, calls setSubjectHomeworkType for the label, then bindHomeworkStatus, which picks a
 * binder for the work type's family. Some binders look up a local submission record by work id and
 * show waiting, submitting, result or resubmit states from it. Row and button clicks go through
 * doItemClickWork to the listener set with setmOnItemClickListener. Resubmit clicks update the
 * local record, start a submit service and ask the adapter to rebind the row. Deadline and
 * answer-open decisions compare against mResponseTime, which bindData stores before any status
 * binding runs.
 */
package com.iflytek.icola.student.modules.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.lib_base.helpers.TimeHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.widget.BgDrawable;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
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
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.MathHomeworkCache;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishHomeworkService;
import com.iflytek.icola.student.modules.speech_homework.commit.CommitEnglishIntensiveTrainingHomeworkService;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;

import dalrovia.down.com.lib_speech_engine.audio.NetworkUtils;

/**
 * The holder is reused for different items, so each bind path that changes visibility, text,
 * background or click listener must set it again. Otherwise the previous item's state shows
 * through. Views are looked up once in the constructor and only updated afterwards.
 */
public class HomeWorkItemHolder extends HomeworkListAdapter.BaseViewHolder {

    /**
     * Taken from the item view. It supplies strings, colors and dimensions, and it is passed to
     * every local table manager and submit service used below.
     */
    protected Context mContext;

    /**
     * Caller-supplied response time for the current bind, used instead of
     * System.currentTimeMillis. Values greater than the item's end time switch the button to
     * make-up, and values greater than the answer-open time reveal rates.
     */
    protected long mResponseTime;

    /**
     * Stays null until setmOnItemClickListener is called; while it is null, doItemClickWork drops
     * clicks on known work types without any feedback.
     */
    protected HomeworkListAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Used only to call notifyItemChanged with the payload "statusChanged" after a resubmit click,
     * so the row is rebound from the updated local record.
     */
    protected HomeworkListAdapter adapter;
    protected View mRlItemContainer;
    protected TextView mTvHomeworkType;
    protected TextView mTvHomeworkName;
    protected TextView mTeacherName;
    protected TextView mTvEndTime;
    protected ImageView mIvBean;
    /**
     * Result slot (rate, score, level or a submitted message). It normally replaces mTvDoHomework;
     * only showReRight makes both visible together.
     */
    protected TextView mTvRightRate;
    /**
     * Action button whose text, background and listener are chosen per status. Its text color is
     * reset to white in setSubjectHomeworkType on every bind.
     */
    protected TextView mTvDoHomework;
    protected TextView mTvHint;
    /**
     * Hidden at the start of every bindHomeworkStatus call; no binder in this class turns it back
     * on.
     */
    protected View mReviseContainer;
    /**
     * Hidden at the start of every status bind; only the answer sheet path shows it, when the
     * revised rate is at least the first rate.
     */
    protected TextView mTvReviseHint;
    protected LinearLayout ll_homework_tags;
    protected LinearLayout ll_teacher_name;
    protected TextView mTvSubject;
    protected ImageView mIvTagGrade;
    protected View line;
    /**
     * Position of the item at the last bind; the click listeners capture their own position
     * parameter rather than reading this field.
     */
    protected int pos;

    /**
     * Resolves all child views once by id from the item layout; the adapter is kept so later
     * resubmit clicks can refresh this row.
     */
    public HomeWorkItemHolder(View itemView, HomeworkListAdapter adapter) {
        super(itemView);
        mContext = itemView.getContext();
        this.adapter = adapter;
        line = itemView.findViewById(R.id.line);
        mRlItemContainer = itemView.findViewById(R.id.cv_item_container);
        ll_homework_tags = itemView.findViewById(R.id.ll_subject_homework_type);
        ll_teacher_name = itemView.findViewById(R.id.ll_teacher_name);
        mTvSubject = itemView.findViewById(R.id.tv_subject);
        mTvHomeworkType = itemView.findViewById(R.id.tv_work_type);
        mTvHomeworkName = itemView.findViewById(R.id.tv_homework_name);
        mTeacherName = itemView.findViewById(R.id.tv_teacher);
        mIvBean = itemView.findViewById(R.id.iv_bean);
        mTvEndTime = itemView.findViewById(R.id.tv_end_time);
        mTvRightRate = itemView.findViewById(R.id.tv_right_rate);
        mTvDoHomework = itemView.findViewById(R.id.tv_do_homework);
        mTvHint = itemView.findViewById(R.id.tv_hint);
        mReviseContainer = itemView.findViewById(R.id.revise_container);
        mTvReviseHint = itemView.findViewById(R.id.tv_revise_hint);
        mIvTagGrade = itemView.findViewById(R.id.iv_tag_grade);
    }

    /**
     * Fills one row. mResponseTime is assigned before bindHomeworkStatus, because every status
     * binder reads it. A bean count of 0 hides the bean icon; otherwise the icon shows only while
     * the beans are not yet received. The click listeners created here and in the binders capture
     * dataBean and pos, so they act on the item bound last.
     */
    public void bindData(final HomeworkListResponse.DataBeanX.DataBean dataBean, boolean showHint, long responseTime, final int pos) {
        int workType = dataBean.getWorktype();
        mResponseTime = responseTime;
        this.pos = pos;
        mTvHomeworkName.setText(dataBean.getTitle());
        mTeacherName.setText(dataBean.getTeachername());
        mTvSubject.setText(dataBean.getSubName());
        // Must run after the subject text is set above, because the unknown-type branch overwrites
        // mTvSubject's text.
        setSubjectHomeworkType(dataBean.getWorktype());
        if (dataBean.getBeans() == 0) {
            mIvBean.setVisibility(View.GONE);
        } else {
            mIvBean.setVisibility(dataBean.isIsrecieve() ? View.GONE : View.VISIBLE);
        }
        // An end time of 0 means no deadline is shown. INVISIBLE rather than GONE keeps the row's
        // layout space.
        if (dataBean.getEndtime() == 0) {
            mTvEndTime.setVisibility(View.INVISIBLE);
        } else {
            mTvEndTime.setVisibility(View.VISIBLE);
            mTvEndTime.setText(mContext.getString(R.string.student_home_work_deadline_show_str, TimeHelper.getFriendlyTime4Chinese(dataBean.getEndtime())));
        }

        if (HomeworkListResponse.hasGradeHomeTag(dataBean.getTags())) {
            mIvTagGrade.setVisibility(View.VISIBLE);
        } else {
            mIvTagGrade.setVisibility(View.GONE);
        }

        mTvHint.setVisibility(showHint ? View.VISIBLE : View.GONE);
        // Any exception from status binding is printed and swallowed, so the header stays bound
        // and the container click below is still attached.
        try {
            bindHomeworkStatus(dataBean, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole row routes through doItemClickWork with the work type read at bind time and
        // the submit flag read at click time.
        mRlItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doItemClickWork(pos, workType, dataBean.isIssubmit(), dataBean);
            }
        });
    }

    /**
     * Maps a work type code to the label's text, its text color and the backgrounds of the label
     * and the subject badge. Several codes share one style. The style groups do not match the
     * status groups in bindHomeworkStatus one to one: 104 is styled with the competition group but
     * bound as an answer sheet, and 2301 is styled as sinology but bound as Chinese.
     */
    private void setSubjectHomeworkType(int type) {
        // Reset on every call because the default branch hides the label and the holder is reused.
        mTvHomeworkType.setVisibility(View.VISIBLE);
        // Reset to white on every bind; no branch in this class changes the button's text color
        // afterwards.
        mTvDoHomework.setTextColor(mContext.getResources().getColor(R.color.white));
        switch (type) {
            case 201: {//预习作业
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_english_pre_class));
                mTvHomeworkType.setText(R.string.student_pre_class_preview);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_eng_preview_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_english_pre_class);
                break;
            }
            // 202 and 207 share the listen-and-speak style; the status binder later treats them
            // identically through the intensive training record.
            case 202:
            case 207: {//听说训练
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_english_listen_speak_training));
                mTvHomeworkType.setText(R.string.student_listen_and_speak_training);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_eng_intensive_train_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_english_listen_and_speak_training);
                break;
            }
            case 99: {//绘本作业
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_colorful));
                mTvHomeworkType.setText(R.string.student_colorful_home_work_name);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_colorful_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_colorful_homework);
                break;
            }
            // Three codes share the Chinese evaluation style; bindHomeworkStatus sends them,
            // together with 2301, to bindChineseHomeworkStatus.
            case 301:
            case 1301:
            case 98301: {//语文测评
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_chinese_read_aloud));
                mTvHomeworkType.setText(R.string.student_chinese_home_work_type);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_chinese_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_chinese_read_aloud_homework);
                break;
            }
            // Recite codes use the same colors and backgrounds as the Chinese evaluation group and
            // differ only in the label text.
            case 206:
            case 305:
            case 1206:
            case 1305:
            case 98206:
            case 98305:
            case 30501: {//语文背诵
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_chinese_read_aloud));
                mTvHomeworkType.setText(R.string.student_chinese_recite_work_type);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_chinese_read_aloud_homework);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_chinese_subject);
                break;
            }
            // The online dictation codes (307, 308) share backgrounds with the paper dictation
            // codes below; only the label string differs. In portrait, bindDictationHomeworkStatus
            // also greys their button.
            case 307:
            case 308: {//在线听写
                mTvHomeworkType.setTextColor(ContextCompat.getColor(mContext, R.color.report_analysis_class_read));
                mTvHomeworkType.setText(R.string.student_dictation_online_home_work);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_diatation_home_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_dictation);
                break;
            }
            case 204:
            case 205:
            case 303:
            case 304: {//纸质听写
                mTvHomeworkType.setTextColor(ContextCompat.getColor(mContext, R.color.report_analysis_class_read));
                mTvHomeworkType.setText(R.string.student_dictation_paper_home_work);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_diatation_home_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_dictation);
                break;
            }
            // Answer sheet codes. Type 94 has extra revise handling in
            // bindAnswerSheetHomeworkStatus, while 96 shows its rate right after submit.
            case 94:
            case 96: {//答题卡
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_answer_sheet));
                mTvHomeworkType.setText(R.string.student_answer_sheet_work_name);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_answer_sheet_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_answer_sheet);

                break;
            }

            // 101 and 105 share colors and backgrounds but use different label strings; their
            // status paths differ: only 101 checks a local record and disk cache.
            case 101: {// 速算
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_math_rapid_cal_zhipi));
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_rapid_calc_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_math_rapid_cal_homework);
                mTvHomeworkType.setText(R.string.rapid_calc_homework_name);
                break;
            }
            case 105: {
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_math_rapid_cal_zhipi));
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_rapid_calc_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_math_rapid_cal_homework);
                mTvHomeworkType.setText(R.string.quick_calculation_name);
                break;
            }
            // Code 104 gets the competition style here, but its status is bound by
            // bindAnswerSheetHomeworkStatus, not by the competition record path used for 102.
            case 102:
            case 104: {//速算比赛
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_math_rapid_cal_bisai));
                mTvHomeworkType.setText(R.string.rapid_calc_competition_homework_name);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_rapid_calc_compettion_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_math_rapid_cal_match);
                break;
            }
            case 103:
            case 203:
            case 302: {//同步练习
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_math_synchronous_exercise));
                mTvHomeworkType.setText(R.string.student_math_tong_bu_home_work_name);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_math_tong_bu_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_math_synchronous_exercise);
                break;
            }
            // 93 uses the same colors and backgrounds as 95 and 100 with a different label, and
            // all three reveal the rate only after the answer-open time.
            case 93: {//课堂诊断
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_personalized_exercise));
                mTvHomeworkType.setText(R.string.student_lesson_inspect);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_math_personalized_exercise_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_personalized_exercise);
                break;
            }
            case 95:
            case 100: {//个性化练习
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_personalized_exercise));
                mTvHomeworkType.setText(R.string.student_personalized_home_work_name);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_math_personalized_exercise_work_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_personalized_exercise);
                break;
            }
            // 306 and 2301 share the sinology style and differ only in label text; 306 binds as
            // recite while 2301 binds as Chinese evaluation.
            case 306: {
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_chinese_sinology_read_aloud));
                mTvHomeworkType.setText(R.string.student_chinese_recite_sinology);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_chinese_sinology_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_chinese_sinology_read_aloud_homework);
                break;
            }
            case 2301: {
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.homework_type_chinese_sinology_read_aloud));
                mTvHomeworkType.setText(R.string.student_chinese_sinology);
                CommonUtils.setViewBackground(mTvHomeworkType, R.drawable.student_shape_chinese_sinology_subject);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_chinese_sinology_read_aloud_homework);
                break;
            }
            // Builds both backgrounds in code with BgDrawable: a rounded stroke for the label and
            // a filled rounded shape for the subject badge, using the same blue, instead of
            // drawable resources.
            case 309: {
                mTvHomeworkType.setTextColor(mContext.getResources().getColor(R.color.common_blue));
                mTvHomeworkType.setBackground(BgDrawable.getRoundStockBg(CommonUtils.getDimen(mContext, R.dimen.dimen_6), CommonUtils.getDimen(mContext, R.dimen.dimen_2),
                    ContextCompat.getColor(mContext, R.color.common_blue)));
                mTvHomeworkType.setText(R.string.student_ai_composition);
                mTvSubject.setBackground(BgDrawable.getRoundBg(CommonUtils.getDimen(mContext, R.dimen.dimen_6), ContextCompat.getColor(mContext, R.color.common_blue)));
                break;
            }
            // Unknown codes hide the label and replace the subject name set in bindData with the
            // unknown-type title.
            default: {
                mTvHomeworkType.setVisibility(View.GONE);
                mTvSubject.setText(R.string.student_unknown_type_homework_title);
                CommonUtils.setViewBackground(mTvSubject, R.drawable.shape_home_work_type_unknown);
                break;
            }
        }
    }

    /**
     * Single gate for every normal click: work types accepted by CommonAppConst.isKnowWorkType go
     * to the listener with the given submit flag, position and bean. Any other type shows the
     * upgrade toast instead.
     */
    void doItemClickWork(int position, int type, boolean isCommitHomework, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        if (CommonAppConst.isKnowWorkType(type)) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(isCommitHomework, position, dataBean);
            }
        } else {
            ToastHelper.showCommonToast(mContext, R.string.student_current_version_too_low_upgrade_to_new_version);
        }
    }

    /**
     * Hides the button and shows the given text in the result slot. The button's old listener is
     * left attached, but it cannot be tapped while hidden.
     */
    private void showRightRate(String rightRate) {
        mTvDoHomework.setVisibility(View.GONE);
        mTvRightRate.setVisibility(View.VISIBLE);
        mTvRightRate.setText(rightRate);

    }

    /**
     * Shows the button with the revise text without hiding the result slot, so the rate and the
     * revise button appear together. Background and listener come from the caller.
     */
    private void showReRight() {
        mTvDoHomework.setVisibility(View.VISIBLE);
        mTvDoHomework.setText(R.string.student_revise);
    }

    /**
     * Default unsubmitted look; most callers then overwrite the text with make-up or a local
     * status and attach their own listener.
     */
    private void showDoHomeworkBtn() {
        mTvDoHomework.setVisibility(View.VISIBLE);
        mTvRightRate.setVisibility(View.GONE);
        mTvDoHomework.setText(R.string.student_do_homework);
    }

    /**
     * Hides the revise views first, because only the answer sheet path turns the hint on and a
     * reused row might still show it. Then dispatches by work type, and unknown codes fall to
     * bindUnKnownHomeworkStatus.
     */
    void bindHomeworkStatus(HomeworkListResponse.DataBeanX.DataBean dataBean, int position) {
        int workType = dataBean.getWorktype();
        mReviseContainer.setVisibility(View.GONE);
        mTvReviseHint.setVisibility(View.GONE);
        switch (workType) {
            case 101:
            case 102:
            case 103:
            case 105:
            case 203:
            case 302: {
                bindMathHomeworkStatus(workType, position, dataBean);
                break;
            }
            case 301:
            case 1301:
            case 2301:
            case 98301: { //语文测评
                bindChineseHomeworkStatus(workType, position, dataBean);
                break;
            }
            case 201:
            case 202:
            case 207: {
                bindEnglishHomeworkStatus(position, dataBean);
                break;
            }
            case 99:
            case 309: {
                bindColorfulHomeworkStatus(position, dataBean);
                break;
            }
            case 93:
            case 94:
            case 95:
            case 96:
            case 100:
            case 104: {
                bindAnswerSheetHomeworkStatus(position, dataBean);
                break;
            }
            case 204:
            case 205:
            case 303:
            case 304:
            case 307:
            case 308: {
                bindDictationHomeworkStatus(position, dataBean);
                break;
            }
            case 206:
            case 305:
            case 306:
            case 1206:
            case 1305:
            case 98206:
            case 98305: {
                bindReciteHomeworkStatus(position, dataBean);
                break;
            }
            default: {
                bindUnKnownHomeworkStatus(dataBean);
                break;
            }
        }
    }


    /**
     * 在线听写、纸质听写同一套界面
     */
    private void bindDictationHomeworkStatus(int position, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        // Dictation has no local submission record, so its state comes only from the bean flags:
        // backflag means redo, submitted shows a level, and otherwise the row offers do or
        // make-up.
        boolean isCommitHomework = dataBean.isIssubmit();
        if (dataBean.isBackflag()) {
            mTvRightRate.setVisibility(View.GONE);
            mTvDoHomework.setVisibility(View.VISIBLE);
            mTvDoHomework.setText(R.string.student_redo_homework);
            // This background is replaced at once by the orientation check below, which picks grey
            // for 307 and 308 in portrait and the normal button otherwise.
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            if (TDevice.isPortrait() && (dataBean.getWorktype() == 307
                    || dataBean.getWorktype() == 308)) {
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
            } else {
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            }
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                }
            });
        } else {
            if (isCommitHomework) {
                // Submitted dictation shows a level string from getLevel rather than a percentage.
                showRightRate(getLevel(dataBean.getLevel()));
            } else {
                showDoHomeworkBtn();

                // A response time later than the end time turns the text into make-up; for
                // example, end 1000 with response 1500 gives make-up, while equal values keep the
                // normal text.
                if (mResponseTime > dataBean.getEndtime()) {
                    mTvDoHomework.setText(R.string.student_make_up_do_homework);
                } else {
                    mTvDoHomework.setText(R.string.student_do_homework);
                }

                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doItemClickWork(position, dataBean.getWorktype(), false, dataBean);
                    }
                });
                // The grey background for 307 and 308 in portrait only changes the look; a click
                // listener is still attached below.
                if (TDevice.isPortrait() && (dataBean.getWorktype() == 307
                        || dataBean.getWorktype() == 308)) {
                    CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                } else {
                    CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                }
                // This listener replaces the one set a few lines above, so the click reaches
                // doItemClickWork with the submit flag false.
                mTvDoHomework.setOnClickListener(view -> doItemClickWork(position, dataBean.getWorktype(), false, dataBean));
            }
        }
    }

    /**
     * Converts the dictation level integer to display text through
     * CommonAppConst.DictationHomeworkScoreLevel.getLevel.
     */
    private String getLevel(int level) {
        return CommonAppConst.DictationHomeworkScoreLevel.getLevel(level);
    }

    /**
     * Answer sheet family (93, 94, 95, 96, 100, 104). Backflag offers redo. If submitted, 94
     * applies revise rules, 93, 95 and 100 wait for the answer-open time, and 96 and 104 show the
     * rate at once. If unsubmitted, the row offers do or make-up.
     */
    private void bindAnswerSheetHomeworkStatus(int position, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        boolean isCommitHomework = dataBean.isIssubmit();
        if (dataBean.isBackflag()) {
            setRedoStatus(position, dataBean, R.string.student_redo_homework, R.drawable.student_work_item_btn);
        } else if (isCommitHomework) {
            if (dataBean.getWorktype() == 94) {
                // For 94 with revise status 4, after answers open the row shows the larger of the
                // first and revised rates. The revise button appears only if neither rate reaches
                // 1.0. Before answers open it shows the submitted text.
                if (dataBean.getRevisestatus() == 4) {
                    if (mResponseTime > dataBean.getAnswerOpenTime()) {
                        // Example: rightrate 0.6 and reviserightrate 0.8 give 80%. Neither rate is
                        // 1.0, so the revise button appears, and since 0.8 is at least 0.6 the
                        // revise hint shows.
                        showRightRate(dataBean.getReviserightrate() >= dataBean.getRightrate() ?
                                getNormalHomeworkRightRateShowStr(dataBean.getReviserightrate()) :
                                getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
                        boolean isReDo = dataBean.getReviserightrate() >= 1.0 || dataBean.getRightrate() >= 1.0;
                        if (!isReDo) {
                            showReRight();
                            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                                }
                            });
                        }
                        mTvReviseHint.setVisibility(dataBean.getReviserightrate() >= dataBean.getRightrate() ?
                                View.VISIBLE : View.GONE);
                    } else {
                        showRightRate(mContext.getString(R.string.student_home_work_hassubmit));
                    }
                } else if (dataBean.getRevisestatus() == -1 || dataBean.getRevisestatus() == 2) {
                    showRightRate(mContext.getString(R.string.student_home_work_hassubmit));
                } else {
                    // Other revise statuses use the same helper logic as status 4, so for 94 only
                    // -1 and 2 are handled differently.
                    if (mResponseTime > dataBean.getAnswerOpenTime()) {
                        showAnswerSheetHomeworkAfterOpenAnswer(position,dataBean);
                    } else {
                        showRightRate(mContext.getString(R.string.student_home_work_hassubmit));
                    }
                }
            }else if (dataBean.getWorktype() == 93||
                    dataBean.getWorktype() == 95||
                    dataBean.getWorktype() == 100)
            {
                // Types 93, 95 and 100 hide the rate until the answer-open time passes; until then
                // the row shows the submitted text.
                if (mResponseTime > dataBean.getAnswerOpenTime()) {
                    showRightRate(getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
                } else {
                    showRightRate(mContext.getString(R.string.student_home_work_hassubmit));
                }
            } else {
                // Remaining submitted types here (96 and 104) show the first rate right away,
                // without revise handling.
                showRightRate(getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
            }
        } else {
            showDoHomeworkBtn();

            if (mResponseTime > dataBean.getEndtime()) {
                mTvDoHomework.setText(R.string.student_make_up_do_homework);
            } else {
                mTvDoHomework.setText(R.string.student_do_homework);
            }
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClickWork(position, dataBean.getWorktype(), false, dataBean);
                }
            });
        }
    }

    /**
     * Math family. 101 checks the local record and the disk cache. 102 checks the competition
     * record. 103, 203 and 302 use the synchronous exercise record and the answer-open time. 105
     * uses only the bean flags.
     */
    private void bindMathHomeworkStatus(int workType, int position, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        boolean isCommitHomework = dataBean.isIssubmit();
        if (workType == 101) {//速算
            if (isCommitHomework) {
                showRightRate(getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
            } else {
                showDoHomeworkBtn();
                setupRapidCalcHomeworkButtonStatus(dataBean, position);
            }
        } else if (workType == 102) {//速算比赛
            if (isCommitHomework) {
                showRightRate(getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
            } else {
                showDoHomeworkBtn();
                // A competition result waiting in the local table takes priority over the plain do
                // button; with no record the row falls back to do or make-up by deadline.
                RapidCalcCompetitionHomeWorkInfo info = RapidCalcCompetitionHomeWorkManager.getInstance(mContext).query(dataBean.getWorkid());
                if (info == null) {
                    if (mResponseTime > dataBean.getEndtime()) {
                        mTvDoHomework.setText(R.string.student_make_up_do_homework);
                    } else {
                        mTvDoHomework.setText(R.string.student_do_homework);
                    }
                    CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                    mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                        }
                    });
                } else {
                    // Waiting and submitting disable the button with a grey background. Success
                    // shows the stored score through the rate formatter, so it is multiplied by
                    // 100. Failure offers resubmit.
                    int homeworkStatus = info.getHomeworkStatus();
                    if (homeworkStatus == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_WAIT_COMMIT) {
                        mTvDoHomework.setText(R.string.student_home_work_status_waitting_submit);
                        CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                        mTvDoHomework.setOnClickListener(null);
                    } else if (homeworkStatus == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_ING) {
                        mTvDoHomework.setText(R.string.student_home_work_status_submiting);
                        CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                        mTvDoHomework.setOnClickListener(null);
                    } else if (homeworkStatus == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        showRightRate(getNormalHomeworkRightRateShowStr(info.getScore()));
                    } else if (homeworkStatus == RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                        mTvDoHomework.setText(R.string.student_home_work_status_resubmit);
                        CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                        mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resubmit first checks connectivity, then marks the record as
                                // waiting, stamps the commit time, saves it and starts the submit
                                // service for type 102. It updates the store before
                                // notifyItemChanged, so the rebind reads the waiting status rather
                                // than the failed one.
                                if (NetworkUtils.isnetWorkAvilable(mContext)) {
                                    info.setHomeworkStatus(RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_WAIT_COMMIT);
                                    info.setCommitTime(System.currentTimeMillis());
                                    RapidCalcCompetitionHomeWorkManager.getInstance(mContext).update(info);
                                    HomeworkSubmitService.start(mContext, 102, 1);
                                    adapter.notifyItemChanged(position, "statusChanged");
                                } else {
                                    ToastHelper.showCommonToast(mContext, R.string.error_network_hint);
                                }
                            }
                        });
                    }

                }
            }
        } else if (workType == 103//同步练习
                || workType == 302
                || workType == 203
                ) {
            if (dataBean.isBackflag()) {
                setRedoStatus(position, dataBean, R.string.student_redo_homework, R.drawable.student_work_item_btn);
            } else if (isCommitHomework) {
                // Synchronous exercises hide the rate until the answer-open time passes, like
                // answer sheet types 93, 95 and 100.
                if (mResponseTime > dataBean.getAnswerOpenTime()) {
                    showRightRate(getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
                } else {
                    showRightRate(mContext.getString(R.string.student_home_work_hassubmit));
                }
            } else {
                showDoHomeworkBtn();
                setupSynchronousExerciseHomeworkButtonStatus(dataBean, position);
            }
        } else if (workType == 105) {
            if (dataBean.isBackflag()) {
                setRedoStatus(position, dataBean, R.string.student_redo_homework, R.drawable.student_work_item_btn);
            } else if (isCommitHomework) {
                showRightRate(getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
            } else {
                // 105 sets up the do button inline, with the same visibility as showDoHomeworkBtn,
                // and uses no local record, so it has no waiting or resubmit states.
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                if (mResponseTime > dataBean.getEndtime()) {
                    mTvDoHomework.setText(R.string.student_make_up_do_homework);
                } else {
                    mTvDoHomework.setText(R.string.student_do_homework);
                }
                mTvDoHomework.setVisibility(View.VISIBLE);
                mTvRightRate.setVisibility(View.GONE);
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                    }
                });
            }
        }
    }

    /**
     * Shared redo setup. The rightRate argument is the button text resource and resId its
     * background. The click passes the submit flag read at click time.
     */
    private void setRedoStatus(int position, HomeworkListResponse.DataBeanX.DataBean dataBean, int rightRate, int resId) {
        mTvRightRate.setVisibility(View.GONE);
        mTvDoHomework.setVisibility(View.VISIBLE);
        mTvDoHomework.setText(rightRate);
        CommonUtils.setViewBackground(mTvDoHomework, resId);
        mTvDoHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
            }
        });
    }

    /**
     * Chinese evaluation family (301, 1301, 2301, 98301). Backflag shows redo, and the local
     * record may then change it. Submitted shows totalscore as a rounded score, for example 87.5
     * as 88. Unsubmitted defers to the local record.
     */
    private void bindChineseHomeworkStatus(int workType, int position, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        boolean isCommitHomework = dataBean.isIssubmit();
        boolean isBackflag = dataBean.isBackflag();
        if (isBackflag) {
            mTvRightRate.setVisibility(View.GONE);
            mTvDoHomework.setVisibility(View.VISIBLE);
            mTvDoHomework.setText(R.string.student_redo_homework);
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            setUpChineseHomeWorkStatus(dataBean, position, isBackflag);
        } else {
            if (isCommitHomework) {
                showRightRate(getNormalHomeworkScoreShowStr(dataBean.getTotalscore()));
            } else {
                showDoHomeworkBtn();
                setUpChineseHomeWorkStatus(dataBean, position, isBackflag);
            }
        }
    }

    /**
     * 统一配置语文作业的状态
     */
    private void setUpChineseHomeWorkStatus(HomeworkListResponse.DataBeanX.DataBean dataBean, int position, boolean isBackflag) {
        // Looks up the local Chinese record by work id. For redo, a record already marked commit
        // success is deleted so its old result does not appear. The local reference stays non-null
        // after the delete, which is why isDel is needed to treat it as absent below.
        ChineseSpeechHomeWork info = ChineseSpeechHomeWorkManager.getInstance(mContext).query(dataBean.getWorkid());
        boolean isDel = false; //是否删除了作业
        if (isBackflag && info != null && info.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
            ChineseSpeechHomeWorkManager.getInstance(mContext).delete(info);
            isDel = true;
        }
        if (info == null || isDel) {
            if (mResponseTime > dataBean.getEndtime()) {
                // With backflag set the text is always redo; otherwise the deadline decides
                // between make-up and do.
                mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_make_up_do_homework);
            } else {
                mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_do_homework);
            }
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                }
            });
        } else { // 0-待提交/1-提交中/2-成功批改/3-提交失败
            // The code's comment lists the record states: 0 waiting, 1 submitting, 2 graded, 3
            // failed.
            int status = info.getHomeworkStatus();
            // 只保留批改成功的状态，其余按未提交处理
            if (status != ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                // Every status except commit success becomes -1. Unless a status constant equals
                // -1, such a record falls to the final branch and shows do, make-up or redo like a
                // row without a record.
                status = -1;
            }
            if (status == ChineseSpeechHomeWork.HOME_WORK_STATUS_WAIT_COMMIT) {
                mTvDoHomework.setText(R.string.student_home_work_status_waitting_submit);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                mTvDoHomework.setOnClickListener(null);
            } else if (status == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_ING) {
                mTvDoHomework.setText(R.string.student_home_work_status_submiting);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                mTvDoHomework.setOnClickListener(null);
            } else if (status == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                showRightRate(getNormalHomeworkScoreShowStr(info.getScore()));
            } else if (status == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                mTvDoHomework.setText(R.string.student_home_work_status_resubmit);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isnetWorkAvilable(mContext)) {
                            // Same resubmit order as the other record types: mark waiting, stamp
                            // time, save, start HomeworkSubmitService with this row's work type,
                            // then rebind the row.
                            info.setHomeworkStatus(ChineseSpeechHomeWork.HOME_WORK_STATUS_WAIT_COMMIT);
                            info.setCommitTime(System.currentTimeMillis());
                            ChineseSpeechHomeWorkManager.getInstance(mContext).update(info);
                            HomeworkSubmitService.start(mContext, dataBean.getWorktype(), 1);
                            adapter.notifyItemChanged(position, "statusChanged");
                        } else {
                            ToastHelper.showCommonToast(mContext, R.string.error_network_hint);
                        }
                    }
                });
            } else {
                if (mResponseTime > dataBean.getEndtime()) {
                    mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_make_up_do_homework);
                } else {
                    mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_do_homework);
                }
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                    }
                });
            }
        }
    }

    /**
     * English family (201, 202, 207), with the same structure as the Chinese binder: backflag
     * shows redo, submitted shows the rounded totalscore, and unsubmitted reads the local record.
     */
    private void bindEnglishHomeworkStatus(int position, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        boolean isCommitHomework = dataBean.isIssubmit();
        boolean isBackflag = dataBean.isBackflag();
        if (isBackflag) {
            mTvRightRate.setVisibility(View.GONE);
            mTvDoHomework.setVisibility(View.VISIBLE);
            mTvDoHomework.setText(R.string.student_redo_homework);
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            setUpEnglishHomeWorkStatus(dataBean, position, isBackflag);
        } else {
            if (isCommitHomework) {
                showRightRate(getNormalHomeworkScoreShowStr(dataBean.getTotalscore()));
            } else {
                showDoHomeworkBtn();
                setUpEnglishHomeWorkStatus(dataBean, position, isBackflag);
            }
        }
    }

    /**
     * Only 201, 202 and 207 reach this method. 201 reads the preview table, and 202 and 207 read
     * the intensive training table. Each has its own resubmit service, started with the argument
     * false.
     */
    private void setUpEnglishHomeWorkStatus(HomeworkListResponse.DataBeanX.DataBean dataBean, int position, boolean isBackflag) {
        int workType = dataBean.getWorktype();
        if (workType == 201) {//预习
            EnglishClassPreviewHomeworkInfo info = EnglishPreViewHomeWorkManager.getInstance(mContext).query(dataBean.getWorkid());
            boolean isDel = false; //是否删除了作业
            // Same redo cleanup as the Chinese path: a successful old preview record is deleted
            // and treated as absent, so the row offers redo.
            if (isBackflag && info != null && info.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                EnglishPreViewHomeWorkManager.getInstance(mContext).delete(info);
                isDel = true;
            }
            if (info == null || isDel) {
                if (mResponseTime > dataBean.getEndtime()) {
                    mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_make_up_do_homework);
                } else {
                    mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_do_homework);
                }
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                    }
                });
            } else { // 0-待提交/1-提交中/2-成功批改/3-提交失败
                int status = info.getHomeworkStatus();
                // Unlike the intensive training branch, preview statuses are not normalized, so
                // waiting and submitting records show a grey disabled button here.
                if (status == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_WAIT_COMMIT) {
                    mTvDoHomework.setText(R.string.student_home_work_status_waitting_submit);
                    CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                    mTvDoHomework.setOnClickListener(null);
                } else if (status == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_ING) {
                    mTvDoHomework.setText(R.string.student_home_work_status_submiting);
                    CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                    mTvDoHomework.setOnClickListener(null);
                } else if (status == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                    showRightRate(getNormalHomeworkScoreShowStr(info.getScore()));
                } else if (status == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                    mTvDoHomework.setText(R.string.student_home_work_status_resubmit);
                    CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                    mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtils.isnetWorkAvilable(mContext)) {
                                info.setHomeworkStatus(EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_WAIT_COMMIT);
                                info.setCommitTime(System.currentTimeMillis());
                                EnglishPreViewHomeWorkManager.getInstance(mContext).update(info);
                                // Preview resubmits go through CommitEnglishHomeworkService
                                // instead of HomeworkSubmitService; the row is still rebound right
                                // after the save.
                                CommitEnglishHomeworkService.start(mContext, false);
                                adapter.notifyItemChanged(position, "statusChanged");
                            } else {
                                ToastHelper.showCommonToast(mContext, R.string.error_network_hint);
                            }
                        }
                    });
                }
            }
        } else {
            if (workType == 202 || workType == 207) {//听说训练
                EnglishIntensiveTrainingHomeWorkInfo info = EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext).query(dataBean.getWorkid());
                boolean isDel = false; //是否删除了作业
                if (isBackflag && info != null && info.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                    EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext).delete(info);
                    isDel = true;
                }
                if (info == null || isDel) {
                    if (mResponseTime > dataBean.getEndtime()) {
                        mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_make_up_do_homework);
                    } else {
                        mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_do_homework);
                    }
                    CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                    mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                        }
                    });
                } else { // 0-待提交/1-提交中/2-成功批改/3-提交失败
                    // Like the Chinese path, only a successful record keeps its status; other
                    // statuses become -1 and normally reach the final do, make-up or redo branch.
                    int status = info.getHomeworkStatus();
                    // 只保留批改成功的状态，其余按未提交处理
                    if (status != EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        status = -1;
                    }
                    if (status == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_WAIT_COMMIT) {
                        mTvDoHomework.setText(R.string.student_home_work_status_waitting_submit);
                        CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                        mTvDoHomework.setOnClickListener(null);
                    } else if (status == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_ING) {
                        mTvDoHomework.setText(R.string.student_home_work_status_submiting);
                        CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                        mTvDoHomework.setOnClickListener(null);
                    } else if (status == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                        showRightRate(getNormalHomeworkScoreShowStr(info.getScore()));
                    } else if (status == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                        mTvDoHomework.setText(R.string.student_home_work_status_resubmit);
                        CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                        mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetworkUtils.isnetWorkAvilable(mContext)) {
                                    info.setHomeworkStatus(EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_WAIT_COMMIT);
                                    info.setCommitTime(System.currentTimeMillis());
                                    EnglishIntensiveTrainingHomeWorkManager.getInstance(mContext).update(info);
                                    // Intensive training resubmits use
                                    // CommitEnglishIntensiveTrainingHomeworkService, after the
                                    // record is saved as waiting.
                                    CommitEnglishIntensiveTrainingHomeworkService.start(mContext, false);
                                    adapter.notifyItemChanged(position, "statusChanged");
                                } else {
                                    ToastHelper.showCommonToast(mContext, R.string.error_network_hint);
                                }
                            }
                        });
                    } else {
                        if (mResponseTime > dataBean.getEndtime()) {
                            mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_make_up_do_homework);
                        } else {
                            mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_do_homework);
                        }
                        CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                        mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles 99 and 309. Submitted rows with a total score above 0 show a level name from
     * getColorfulHomeworkScoreShowStr; a score of 0 or less shows only the submitted text.
     */
    private void bindColorfulHomeworkStatus(int position, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        boolean isCommitHomework = dataBean.isIssubmit();
        boolean isBackflag = dataBean.isBackflag();
        if (isBackflag) {
            mTvRightRate.setVisibility(View.GONE);
            mTvDoHomework.setVisibility(View.VISIBLE);
            mTvDoHomework.setText(R.string.student_redo_homework);
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            setupColorfulHomeworkButtonStatus(dataBean, position, isBackflag);
        } else {
            if (isCommitHomework) {
                double score = dataBean.getTotalscore();
                showRightRate(score > 0 ? getColorfulHomeworkScoreShowStr(score) : mContext.getString(R.string.student_home_work_hassubmit));
            } else {
                showDoHomeworkBtn();
                setupColorfulHomeworkButtonStatus(dataBean, position, isBackflag);
            }
        }
    }

    /**
     * Recite types keep no local record, so the bean flags alone decide between redo, a rounded
     * total score, and do or make-up.
     */
    private void bindReciteHomeworkStatus(int position, HomeworkListResponse.DataBeanX.DataBean dataBean) {
        boolean isCommitHomework = dataBean.isIssubmit();
        if (dataBean.isBackflag()) {
            mTvRightRate.setVisibility(View.GONE);
            mTvDoHomework.setVisibility(View.VISIBLE);
            mTvDoHomework.setText(R.string.student_redo_homework);
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            mTvDoHomework.setText(R.string.student_redo_homework);
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                }
            });
        } else {
            if (isCommitHomework) {
                showRightRate(getNormalHomeworkScoreShowStr(dataBean.getTotalscore()));
            } else {
                showDoHomeworkBtn();
                if (mResponseTime > dataBean.getEndtime()) {
                    mTvDoHomework.setText(R.string.student_make_up_do_homework);
                } else {
                    mTvDoHomework.setText(R.string.student_do_homework);
                }
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                    }
                });
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            }
        }
    }

    /**
     * Unknown types can still show a submitted rate, but their do button only shows the upgrade
     * toast and never reaches the listener.
     */
    private void bindUnKnownHomeworkStatus(HomeworkListResponse.DataBeanX.DataBean dataBean) {
        if (dataBean.isIssubmit()) {
            showRightRate(getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
        } else {
            showDoHomeworkBtn();
            mTvDoHomework.setText(R.string.student_do_homework);
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.showCommonToast(mContext, R.string.student_current_version_too_low_upgrade_to_new_version);
                }
            });
        }
    }

    /**
     * 速算作业的按钮状态判定，答案缓存失效时删除本地记录
     */
    private void setupRapidCalcHomeworkButtonStatus(HomeworkListResponse.DataBeanX.DataBean dataBean, int position) {
        // Uses two local sources: the submission row and the cached math answers, both keyed by
        // work id.
        String workId = dataBean.getWorkid();

        RapidCalcHomeworkManager instance = RapidCalcHomeworkManager.getInstance(mContext);
        RapidCalcHomework info = instance.query(workId);

        MathHomeworkCache mathHomeworkCache = DiskCacheManager.getInstance().getCacheData(MathHomeworkCache.class, workId);
        // When the answer cache is gone, the stored submission row is deleted too. The local info
        // variable still holds the deleted row, so the check below tests the cache again and shows
        // do or make-up.
        if (mathHomeworkCache == null) {//答案文件已经被删除
            if (info != null) {
                instance.delete(info);
            }
        }

        if (info == null || mathHomeworkCache == null) {
            if (mResponseTime > dataBean.getEndtime()) {
                mTvDoHomework.setText(R.string.student_make_up_do_homework);
            } else {
                mTvDoHomework.setText(R.string.student_do_homework);
            }
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                }
            });
        } else { // 0-待提交/1-提交中/2-成功批改/3-提交失败
            // Success shows the stored correct rate through the percentage formatter. Resubmit
            // saves the row as waiting and starts HomeworkSubmitService for type 101.
            int status = info.getSubmitStatus();
            if (status == HomeworkConstants.HOMEWORK_SUBMIT_WAITING) {
                mTvDoHomework.setText(R.string.student_home_work_status_waitting_submit);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                mTvDoHomework.setOnClickListener(null);
            } else if (status == HomeworkConstants.HOMEWORK_SUBMITTING) {
                mTvDoHomework.setText(R.string.student_home_work_status_submiting);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                mTvDoHomework.setOnClickListener(null);
            } else if (status == HomeworkConstants.HOMEWORK_SUBMITTED) {
                showRightRate(getNormalHomeworkRightRateShowStr(info.getCorrectRate()));
            } else if (status == HomeworkConstants.HOMEWORK_SUBMIT_FAILED) {
                mTvDoHomework.setText(R.string.student_home_work_status_resubmit);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isnetWorkAvilable(mContext)) {
                            info.setSubmitStatus(HomeworkConstants.HOMEWORK_SUBMIT_WAITING);
                            info.setSubmitTime(System.currentTimeMillis());
                            RapidCalcHomeworkManager.getInstance(mContext).update(info);
                            HomeworkSubmitService.start(mContext, 101, 1);
                            adapter.notifyItemChanged(position, "statusChanged");
                        } else {
                            ToastHelper.showCommonToast(mContext, R.string.error_network_hint);
                        }
                    }
                });
            }
        }
    }

    /**
     * 同步练习作业的按钮状态判定
     */
    void setupSynchronousExerciseHomeworkButtonStatus(HomeworkListResponse.DataBeanX.DataBean dataBean, int position) {
        // The local synchronous exercise record, looked up by work id, decides the button; without
        // one the row offers do or make-up by deadline.
        SynchronousExerciseDoWorkSubmitInfo info = SynchronousExerciseDoWorkSubmitManager.getInstance(mContext).query(dataBean.getWorkid());

        if (info == null) {
            if (mResponseTime > dataBean.getEndtime()) {
                mTvDoHomework.setText(R.string.student_make_up_do_homework);
            } else {
                mTvDoHomework.setText(R.string.student_do_homework);
            }
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                }
            });
        } else { // 0-待提交/1-提交中/2-成功批改/3-提交失败
            int status = info.getHomeworkStatus();
            if (status == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_WAIT_COMMIT) {
                mTvDoHomework.setText(R.string.student_home_work_status_waitting_submit);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                mTvDoHomework.setOnClickListener(null);
            } else if (status == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_ING) {
                mTvDoHomework.setText(R.string.student_home_work_status_submiting);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                mTvDoHomework.setOnClickListener(null);
            } else if (status == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                // A successful local submission shows its own stored rate, multiplied by 100,
                // without waiting for the answer-open time used for server-side submitted rows.
                showRightRate(getNormalHomeworkRightRateShowStr(info.getRightRate()));
            } else if (status == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                mTvDoHomework.setText(R.string.student_home_work_status_resubmit);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isnetWorkAvilable(mContext)) {
                            info.setHomeworkStatus(SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_WAIT_COMMIT);
                            info.setCommitTime(System.currentTimeMillis());
                            SynchronousExerciseDoWorkSubmitManager.getInstance(mContext).update(info);
                            HomeworkSubmitService.start(mContext, dataBean.getWorktype(), 1);
                            adapter.notifyItemChanged(position, "statusChanged");
                        } else {
                            ToastHelper.showCommonToast(mContext, mContext.getString(R.string.error_network_hint));
                        }

                    }
                });
            }
        }
    }

    /**
     * 绘本作业的按钮状态判定
     */
    void setupColorfulHomeworkButtonStatus(HomeworkListResponse.DataBeanX.DataBean dataBean, int position, boolean isBackflag) {
        // Colorful local record for 99 and 309. Redo deletes an old successful record, as in the
        // Chinese path, but the other statuses are used as stored.
        ColorfulHomeWork info = ColorfulHomeWorkManager.getInstance(mContext).query(dataBean.getWorkid());
        boolean isDel = false; //是否删除了作业
        if (isBackflag && info != null && info.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
            ColorfulHomeWorkManager.getInstance(mContext).delete(info);
            isDel = true;
        }
        if (info == null || isDel) {
            if (mResponseTime > dataBean.getEndtime()) {
                mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_make_up_do_homework);
            } else {
                mTvDoHomework.setText(isBackflag ? R.string.student_redo_homework : R.string.student_do_homework);
            }
            CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                }
            });
        } else { // 0-待提交/1-提交中/2-成功批改/3-提交失败
            int status = info.getHomeworkStatus();
            if (status == ColorfulHomeWork.HOME_WORK_STATUS_WAIT_COMMIT) {
                mTvDoHomework.setText(R.string.student_home_work_status_waitting_submit);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                mTvDoHomework.setOnClickListener(null);
            } else if (status == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_ING) {
                mTvDoHomework.setText(R.string.student_home_work_status_submiting);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_shape_speech_home_work_list_item_gray);
                mTvDoHomework.setOnClickListener(null);
            } else if (status == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                double score = info.getScore();
                // A zero or negative local score shows only the submitted text, the same rule as
                // for the bean's total score.
                showRightRate(score > 0 ? getColorfulHomeworkScoreShowStr(score) : mContext.getString(R.string.student_home_work_hassubmit));
            } else if (status == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                mTvDoHomework.setText(R.string.student_home_work_status_resubmit);
                CommonUtils.setViewBackground(mTvDoHomework, R.drawable.student_work_item_btn);
                mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isnetWorkAvilable(mContext)) {
                            info.setHomeworkStatus(ColorfulHomeWork.HOME_WORK_STATUS_WAIT_COMMIT);
                            info.setCommitTime(System.currentTimeMillis());
                            ColorfulHomeWorkManager.getInstance(mContext).update(info);
                            // The service is started with type 99 for rows of both 99 and 309.
                            HomeworkSubmitService.start(mContext, 99, 1);
                            adapter.notifyItemChanged(position, "statusChanged");
                        } else {
                            ToastHelper.showCommonToast(mContext, mContext.getString(R.string.error_network_hint));
                        }

                    }
                });
            }
        }
    }

    private String getNormalHomeworkRightRateShowStr(double rightRate) {
        // Rates are fractions: 0.845 times 100 is 84.5, which Math.round turns into 85 before the
        // string format inserts it.
        return mContext.getString(R.string.student_home_work_right_rate_show_str, (int) Math.round(rightRate * 100));
    }

    private String getNormalHomeworkScoreShowStr(double score) {
        // Scores are shown as rounded whole numbers: 92.5 becomes 93 and 92.4 becomes 92.
        return mContext.getString(R.string.student_home_work_score_show_str, (int) Math.round(score));
    }

    private String getColorfulHomeworkScoreShowStr(double score) {
        // Turns a numeric score into a level name through
        // CommonAppConst.ColorfulHomeworkScoreLevel.nameOf; callers pass only scores above 0.
        return CommonAppConst.ColorfulHomeworkScoreLevel.nameOf(score);
    }

    /**
     * Kept on the holder across rebinds; until it is set, clicks on known types do nothing.
     */
    public void setmOnItemClickListener(HomeworkListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 答题卡在公布答案之后显示正确率，未全对时可订正
     */
    private void showAnswerSheetHomeworkAfterOpenAnswer(int position,HomeworkListResponse.DataBeanX.DataBean dataBean){
        // Example: rightrate 1.0 with reviserightrate 0 shows 100%. Because one rate reaches 1.0,
        // no revise button appears, and the hint stays hidden since 0 is below 1.0. With both
        // rates at 0.5 the row shows 50%, the revise button and the hint.
        showRightRate(dataBean.getReviserightrate() >= dataBean.getRightrate() ?
                getNormalHomeworkRightRateShowStr(dataBean.getReviserightrate()) :
                getNormalHomeworkRightRateShowStr(dataBean.getRightrate()));
        boolean isReDo = dataBean.getReviserightrate() >= 1.0 || dataBean.getRightrate() >= 1.0;
        if (!isReDo) {//全对需要禁止重做,其他情况都可以重做
            showReRight();
            mTvDoHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doItemClickWork(position, dataBean.getWorktype(), dataBean.isIssubmit(), dataBean);
                }
            });
        }
        mTvReviseHint.setVisibility(dataBean.getReviserightrate() >= dataBean.getRightrate() ?
                View.VISIBLE : View.GONE);
    }

}
