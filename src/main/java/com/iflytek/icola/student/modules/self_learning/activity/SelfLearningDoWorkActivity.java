/*
 * Runs a timed practice session that works through a unit's knowledge points one at a time.
 * start() packs the book, unit, knowledge list and subject into extras. initData() turns them into
 * a UnitKnowledgeSet, whose list head is the current knowledge point, and an H5HwPageParam.
 * getDoWorkQues() loads question ids for that head and hosts them in an H5HwDoWorkFragment, which
 * reports answers back through updateResult(). On submit, the answers are merged into mPageParam's
 * work and sent to the server. The server's reply decides whether to end the unit, advance to the
 * next knowledge point, or retry the same one through ensureContinueExercise().
 */
package com.iflytek.icola.student.modules.self_learning.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.h5hw.data.bean.Answer;
import com.iflytek.icola.h5hw.data.bean.H5HwPageParam;
import com.iflytek.icola.h5hw.data.bean.H5HwQues;
import com.iflytek.icola.h5hw.data.bean.H5HwQuesIndex;
import com.iflytek.icola.h5hw.data.bean.H5HwResult;
import com.iflytek.icola.h5hw.data.bean.H5HwWork;
import com.iflytek.icola.h5hw.data.bean.ProvideAnswer;
import com.iflytek.icola.h5hw.ui.contract.H5HwDoWorkView;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.fragment.H5HwDoWorkFragment;
import com.iflytek.icola.student.modules.self_learning.data.SelfLearnApi;
import com.iflytek.icola.student.modules.self_learning.data.bean.SelfLearn;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningToKnowledgeEvent;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningToUnitEvent;
import com.iflytek.icola.student.modules.self_learning.sp.SelfLearningDoWorkUnitSp;
import com.iflytek.icola.student.view.HeaderNewWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：学生 - 快速巩固练习
 */
public class SelfLearningDoWorkActivity extends StudentBaseMvpActivity implements H5HwDoWorkView {

    /**
     * Intent extra keys written by start() and read back in initData(), so both sides must use
     * these same constants.
     */
    private static final String EXTRA_WORK_TYPE = "work_type";
    private static final String EXTRA_SUBJECT_CODE = "subject_code";

    private static final String EXTRA_UNIT_CODE = "unit_code";
    private static final String EXTRA_ALL_LAST_KNOWLEDGE_CODE = "all_last_knowledge_code";

    private static final String EXTRA_BOOK_CODE = "book_code";


    /**
     * Holds a book, a unit and an ordered queue of knowledge codes. The head of the queue is the
     * knowledge point being practised, and pop() advances to the next one.
     */
    private static class UnitKnowledgeSet {
        private String mUnitCode;
        private String mBookCode;
        private LinkedList<String> mKnowledgeCodeList;

        public UnitKnowledgeSet(String bookCode, String unitCode, List<String> knowledgeCode) {
            // Copying the list means pop() never changes the caller's list. A null list, which
            // start() allows by leaving the extra out, gives an empty list.
            mKnowledgeCodeList = knowledgeCode == null ? new LinkedList<>() : new LinkedList<>(knowledgeCode);
            mUnitCode = unitCode;
            mBookCode = bookCode;
        }

        public String getRawUnitCode(){
            return mUnitCode;
        }

        public String getBookCode() {
            return mBookCode;
        }

        /**
         * Builds the code sent to the server from the unit plus the current knowledge code. For
         * example, unit "U1" with list [K1, K2] gives "U1_K1", and an empty list gives "".
         */
        private String getCurUnitCode() {
            if (mKnowledgeCodeList.isEmpty()) {
                return "";
            }
            return mUnitCode.concat("_").concat(mKnowledgeCodeList.get(0));
        }

        /**
         * Same shape for the second entry: unit "U1" with [K1, K2] gives "U1_K2". One or zero
         * entries give "", which submitWork() sends as nextUnitCode.
         */
        private String getNextUnitCode() {
            if (mKnowledgeCodeList.size() < 2) {
                return "";
            }
            return mUnitCode.concat("_").concat(mKnowledgeCodeList.get(1));
        }

        /**
         * Key saved through SelfLearningDoWorkUnitSp; book "B" and unit "U1" give "B_U1". It does
         * not depend on the knowledge list, and it calls concat on the book code, so that code
         * must be non-null.
         */
        private String getUnitKey() {
            return mBookCode.concat("_").concat(mUnitCode);
        }

        /**
         * removeFirst() throws on an empty list. It is only reached after hasNext() returned true
         * in submitWork(), so at least two entries exist at that point.
         */
        private void pop() {
            mKnowledgeCodeList.removeFirst();
        }

        /**
         * True only when an entry remains after the current one. With [K1] it is false, so
         * submitWork() ends the unit instead of popping.
         */
        protected boolean hasNext() {
            return mKnowledgeCodeList.size() > 1;
        }
    }

    //单元包含的知识点
    private UnitKnowledgeSet mUnitKnowledgeSet;

    private H5HwPageParam mPageParam;
    private H5HwDoWorkFragment mFragment;

    private HeaderNewWidget mWidgetHeader;
    private InternalLoadingWidget mLoadWidget;

    /**
     * The knowledge list is copied into an ArrayList because putStringArrayListExtra needs one. A
     * null list leaves the extra out, and the activity then works with an empty list.
     */
    public static void start(Context context, String bookCode, String unitCode, List<String> allLastKnowledgeCode, String subjectCode, int workType) {
        Intent intent = new Intent(context, SelfLearningDoWorkActivity.class);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        intent.putExtra(EXTRA_BOOK_CODE, bookCode);
        intent.putExtra(EXTRA_UNIT_CODE, unitCode);
        if (allLastKnowledgeCode != null) {
            intent.putStringArrayListExtra(EXTRA_ALL_LAST_KNOWLEDGE_CODE, new ArrayList<>(allLastKnowledgeCode));
        }
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        // Android requires requestWindowFeature to run before the content view is set, which is
        // why the window setup sits in layoutId(). Landscape goes full screen without a title bar,
        // while portrait draws under a transparent status bar.
        if (TDevice.isLandscape(this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setStatusTransparent();
        }
        return R.layout.student_activity_self_learning_do_work;
    }

    private void setStatusTransparent() {
        Window window = getWindow();
        // API 21 and later can set a transparent status bar colour and lay out behind it; older
        // versions only get the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 将Activity的window设为全屏并充满，状态栏颜色设为透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 将Activity布局展开到状态栏
            int flag = window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flag);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void initData() {
        // The first load in initEvent() dereferences mUnitKnowledgeSet and mPageParam, so both
        // must be set here.
        Intent intent = getIntent();
        if (intent != null) {
            String bookCode = intent.getStringExtra(EXTRA_BOOK_CODE);
            String unitCode = intent.getStringExtra(EXTRA_UNIT_CODE);
            ArrayList<String> allLastKnowledgeCode = intent.getStringArrayListExtra(EXTRA_ALL_LAST_KNOWLEDGE_CODE);
            mUnitKnowledgeSet = new UnitKnowledgeSet(bookCode, unitCode, allLastKnowledgeCode);

            String subjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            int workType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
            mPageParam = new H5HwPageParam();
            mPageParam.setWorkType(20000);
            mPageParam.setSubjectCode(subjectCode);
        }
    }


    @Override
    public void initView() {
        mWidgetHeader = $(R.id.header_widget);
        mLoadWidget = $(R.id.loading_widget);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //倒计时
        mWidgetHeader.initData(15 * 60, new HeaderNewWidget.OnHeaderHeaderListener() {

            @Override
            public void onClickRightAction() {
            }

            @Override
            public void onBackAction() {
                onBackPressed();
            }

            @Override
            public void onTimeOver() {
                showTipGoodDialog(R.string.student_self_learning_time_over_tip_title,
                        R.string.student_self_learning_time_over_tip_msg,
                        v -> {
                            // mFragment exists only after questions loaded, which is also when
                            // mPageParam gets its work; without it there is nothing to submit.
                            if (mFragment == null) {
                                return;
                            }
                            submitWork();
                        });
            }
        });

        // The loading widget's retry action reruns the question fetch, so a failed load can be
        // retried from the error state.
        mLoadWidget.setActionListener(this::getDoWorkQues);
        //获取做题详情
        getDoWorkQues();
    }

    /**
     * Back always asks for confirmation, and confirming closes the activity without submitting
     * anything.
     */
    @Override
    public void onBackPressed() {
        //退出答题
        new CommonAlertDialog.Builder(this)
                .setTitle(R.string.dialog_hint_text)
                .setMessage(R.string.student_dialog_message_text)
                .setNegativeText(R.string.dialog_cancel_text)
                .setPositiveText(R.string.dialog_confirm_text, v -> finish())
                .build().show();
    }

    @Override
    public void updateResult(H5HwResult result) {
        // Only changed or submitted results touch the local work. If the group count matches the
        // result size, the existing questions are updated in place by index; otherwise they are
        // rebuilt from the result.
        if (result.isChangedAnswer || result.isSubmit) {
            ensureHwResult(result);
            if (mPageParam.getWork().getGroupList().size() == result.queAnswerArray.size()) {
                //替换返回的结果
                updateQuesAnswer(result);
            } else {
                //初始化原数据
                initQuesAnswer(result);
            }
        }

        // On submit the timer stops, then the wrong-question save and the full submission are both
        // started; the second does not wait for the first.
        if (result.isSubmit) {
            mWidgetHeader.stopTimeTask();
            submitWrongQues();
            submitWork();
        }
    }

    //根据作答判断每道题目是否正确
    private void ensureHwResult(H5HwResult result) {
        // A question is right only if every answer in every provideAnswer entry is right, and the
        // first wrong one stops both loops. For example, two entries where the second holds one
        // wrong answer give false. An empty provideAnswer leaves it true.
        for (H5HwQues ques: result.queAnswerArray) {
            ques.isRight = true;
            for (ProvideAnswer answer: ques.provideAnswer) {
                boolean isAllRight = true;
                for (Answer answer1 : answer.answer) {
                    if (!answer1.isRight) {
                        isAllRight = false;
                        break;
                    }
                }

                if (!isAllRight) {
                    ques.isRight = false;
                    break;
                }
            }
        }
    }

    /**
     *  按 questionId 将结果中的题目合并为主题和子题
     */
    private void initQuesAnswer(H5HwResult result) {
        // Entries sharing a questionId collapse into one main question, kept in first-seen order.
        // For example, entries A, A, B give two main questions: A with two subQues and B with one.
        Map<String, H5HwQues> quesMap = new HashMap<>();
        mPageParam.getWork().clear();
        for (H5HwQues ques : result.queAnswerArray) {
            H5HwQues mainQues = quesMap.get(ques.questionId);
            if (mainQues == null) {
                mainQues = new H5HwQues(ques);
                quesMap.put(ques.questionId, mainQues);
                mPageParam.getWork().ques.add(mainQues);
            }

            // A main question stays right and complete only while all its entries are. One false
            // flips the flag, and nothing flips it back.
            if (mainQues.isRight && !ques.isRight) {
                mainQues.isRight = false;
            }

            if (mainQues.isComplete && !ques.isComplete) {
                mainQues.isComplete = false;
            }

            //主题答案
            if (ques.queId == null || ques.queId.isEmpty()) {
                mainQues.provideAnswer = ques.provideAnswer;
                ques.provideAnswer = null;
            }

            //子题答案
            mainQues.subQues.add(ques);
        }

        mPageParam.getWork().getGroupList();
    }

    /**
     * Results arrive as a flat array and are matched by each question's index.main position, not
     * by id. A multi question copies each sub entry's state and is right or complete only if all
     * its sub entries are.
     */
    private void updateQuesAnswer(H5HwResult result) {
        //本地只能根据题号 和 前端的题号进行匹配
        for (H5HwQues ques : mPageParam.getWork().ques) {
            if (ques.isMultiQues()) {
                ques.isRight = true;
                ques.isComplete = true;
                for (H5HwQues subQues : ques.subQues) {
                    // index.main must be a valid position in queAnswerArray, otherwise get()
                    // throws.
                    H5HwQues subResult = result.queAnswerArray.get(subQues.getIndex().main);
                    subQues.provideAnswer = subResult.provideAnswer;
                    subQues.isComplete = subResult.isComplete;
                    subQues.isRight = subResult.isRight;

                    if (ques.isRight && !subResult.isRight) {
                        ques.isRight = false;
                    }

                    if (ques.isComplete && !subResult.isComplete) {
                        ques.isComplete = false;
                    }
                }
                continue;
            }

            H5HwQues serverResult = result.queAnswerArray.get(ques.getIndex().main);
            ques.isRight = serverResult.isRight;
            ques.provideAnswer = serverResult.provideAnswer;
            ques.isComplete = serverResult.isComplete;

            // For new-version results, a single question with no sub questions gets a copy of
            // itself as its only sub question, giving it the same shape as a multi question.
            // Existing sub questions are left as they are.
            if (serverResult.isNewVersion) {
                if (ques.subQues == null) {
                    ques.subQues = new ArrayList<>();
                }

                if (ques.subQues.isEmpty()) {
                    ques.subQues.add(new H5HwQues(ques));
                }
            }
        }
    }

    /**
     * Sends the whole work with the current and next knowledge codes. A positive Integer reply
     * means the point was passed: with no next point the unit ends, otherwise the user may
     * advance. A zero or negative reply offers another try at the same point after
     * ensureContinueExercise() checks the remaining attempts.
     */
    private void submitWork() {
        //提交整套试卷答案
        try {
            JSONObject submitWork = new JSONObject();
            submitWork.put("rightRate", mPageParam.getWork().getUpRightRate());
            submitWork.put("bookCode", mUnitKnowledgeSet.mBookCode);
            submitWork.put("unitCode", mUnitKnowledgeSet.getCurUnitCode());
            submitWork.put("subjectCode", mPageParam.getSubjectCode());
            submitWork.put("nextUnitCode", mUnitKnowledgeSet.getNextUnitCode());
            submitWork.put("queIds", mPageParam.getWork().toSubmitSelfLearnJSON());

            showDefaultLoadingDialog(R.string.student_submit_new_rapid_do_work_tip);
            addDisposable(SelfLearnApi.submitSelfLearnWork(
                    new BaseRequest() {
                        // Request parameters are declared as fields of an anonymous BaseRequest;
                        // here the whole payload travels as a single JSON string.
                        private String paramJson = submitWork.toString();
                    },
                    new INetOut<Integer>() {
                        @Override
                        public void onFailure(int i, String s) {
                            dismissDefaultLoadingDialog();

                            showToast(R.string.student_submit_new_rapid_do_work_tip_fail);
                        }

                        @Override
                        public void onSuccess(Integer data) {
                            dismissDefaultLoadingDialog();
                            if (data > 0) {
                                if (!mUnitKnowledgeSet.hasNext()) {
                                    showTipGoodDialog(R.string.student_self_learning_knowledge_finish_tip_title,
                                            v -> {
                                                EventBus.getDefault().post(new SelfLearningToUnitEvent());
                                                finish();
                                            });
                                    return;
                                }
                                showTipContinueDialog(R.string.student_self_learning_knowledge_lock_tip_title, data,
                                        v -> {
                                            MyLogUtil.i("zsh", GsonUtils.toJson(mUnitKnowledgeSet));
                                            // The event must be posted before pop(), while
                                            // getCurUnitCode() still returns the point just
                                            // passed. After pop() it returns the next one, which
                                            // the following load then uses.
                                            EventBus.getDefault().post(new SelfLearningToKnowledgeEvent(mUnitKnowledgeSet.getCurUnitCode(), data));
                                            mUnitKnowledgeSet.pop();
                                            ensureContinueExercise();
                                        });
                            } else {
                                showTipContinueDialog(R.string.student_self_learning_knowledge_continue_tip_title, data,
                                        v -> ensureContinueExercise());
                            }
                        }
                    }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the unit key for the subject before every load, then fetches question ids for the
     * current knowledge code. Each success builds a fresh work with one question per id and a new
     * index, and replaces the fragment.
     */
    private void getDoWorkQues() {
        new SelfLearningDoWorkUnitSp(mPageParam.getSubjectCode()).save(mUnitKnowledgeSet.getUnitKey());
        mLoadWidget.showLoading(R.string.student_self_learning_do_work_start);
        addDisposable(SelfLearnApi.getSelfLearnQues(new BaseRequest() {
                                                        // These fields are read when the request object is
                                                        // built, so a load after pop() asks for the new
                                                        // head's code.
                                                        private String bookCode = mUnitKnowledgeSet.getBookCode();
                                                        private String unitCode = mUnitKnowledgeSet.getCurUnitCode();
                                                        private String subjectCode = mPageParam.getSubjectCode();
                                                    },
                new INetOut<List<String>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // An empty server message is replaced with a fixed retry text; tapping the
                        // error reruns this method through the listener set in initEvent().
                        mLoadWidget.showError(TextUtils.isEmpty(msg) ? "获取信息失败，点击重试" : msg);
                    }

                    @Override
                    public void onSuccess(List<String> data) {
                        mLoadWidget.hide();
                        // The header time is cleared for the new set; startTimer(), called through
                        // the view interface, starts it again.
                        mWidgetHeader.clearTimeLength();

                        H5HwWork work = new H5HwWork();
                        work.ques = new ArrayList<>();
                        for (String quesId : data) {
                            H5HwQues ques = new H5HwQues();
                            ques.questionId = quesId;
                            work.ques.add(ques);
                        }
                        work.getGroupList();

                        mPageParam.setIndex(new H5HwQuesIndex());
                        mPageParam.setWork(work);
                        mFragment = H5HwDoWorkFragment.newInstance(mPageParam);

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fl_webview_container, mFragment)
                                .commit();
                    }
                }));
    }

    //提交错题
    private void submitWrongQues() {
        // Wrong questions are sent without waiting on the result; both callbacks are empty, so a
        // failure here does not affect submitWork(). A JSONException while building the payload
        // skips only this request.
        try {
            addDisposable(SelfLearnApi.saveWrongQues(
                    new BaseRequest() {
                        private String queJson = mPageParam.getWrongQuesSubmitJSON().toString();
                    },
                    new INetOut<Object>() {
                        @Override
                        public void onFailure(int i, String s) {
                        }

                        @Override
                        public void onSuccess(Object data) {
                        }
                    }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startTimer() {
        mWidgetHeader.startTimeTask();
    }

    @Override
    protected void onDestroy() {
        // The header can be null if the activity is destroyed before initView() ran.
        if (mWidgetHeader != null) {
            mWidgetHeader.onDestroy();
        }
        super.onDestroy();
    }


    //检测还能否继续做同一个单元
    private void ensureContinueExercise() {
        // Before reloading, fetches the self-learning state. If remainTimes is zero, the session
        // ends with a dialog; otherwise the questions for the current list head are loaded again.
        mLoadWidget.showLoading(R.string.student_self_learning_do_work_start);
        addDisposable(SelfLearnApi.getSelfLearn(new BaseRequest() {
                                                    private String id = "test";
                                                },
                new INetOut<SelfLearn>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        mLoadWidget.showStatus(code, msg);
                    }

                    @Override
                    public void onSuccess(SelfLearn data) {
                        mLoadWidget.hide();
                        if (data.remainTimes == 0) {
                            showTipDialog(R.string.student_self_learning_count_finish_tip_title,
                                    getResources().getString(R.string.student_self_learning_count_finish_tip_msg, 5));
                            return;
                        }
                        getDoWorkQues();
                    }
                }));
    }

    /**
     * Single-button dialog whose only button always closes the activity.
     */
    private void showTipDialog(int messageTxt, String knowledgeName) {
        new CommonAlertDialog.Builder(this)
                .setTitle(messageTxt)
                .setMessage(knowledgeName)
                .setPositiveText(R.string.student_self_learning_know, v -> {
                    finish();
                })
                .setShowNegativeBtn(false)
                .build().show();
    }

    /**
     * Cannot be cancelled by back or an outside touch, so the only way out is the button that runs
     * the listener.
     */
    private void showTipGoodDialog(int titleTxt, int messageTxt, View.OnClickListener listener) {
        new CommonAlertDialog.Builder(this)
                .setTitle(titleTxt)
                .setMessage(messageTxt)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveText(R.string.student_self_learning_good, listener)
                .setShowNegativeBtn(false)
                .build().show();
    }

    /**
     * Same as the overload above, but with a title and no message.
     */
    private void showTipGoodDialog(int titleTxt, View.OnClickListener listener) {
        new CommonAlertDialog.Builder(this)
                .setTitle(titleTxt)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveText(R.string.student_self_learning_good, listener)
                .setShowNegativeBtn(false)
                .build().show();
    }

    /**
     * Also cannot be cancelled. "Rest" posts the current knowledge code with the server result and
     * closes the activity, while "continue" runs the given listener.
     */
    private void showTipContinueDialog(int messageTxt, int knowledgeResult, View.OnClickListener listener) {
        new CommonAlertDialog.Builder(this)
                .setTitle(messageTxt)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeText(R.string.student_self_learning_rest, v -> {
                    EventBus.getDefault().post(new SelfLearningToKnowledgeEvent(mUnitKnowledgeSet.getCurUnitCode(), knowledgeResult));
                    finish();
                })
                .setPositiveText(R.string.student_self_learning_continue, listener)
                .build().show();
    }

    @Override
    protected boolean needSetStatusBar() {
        return false;
    }
}
