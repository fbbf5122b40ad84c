/*
 * Hosts the rapid-calc competition page in a web view and bridges it to native code. newInstance
 * packs the url, work id, questions, saved answers and resume index into arguments, and initData
 * unpacks them into fields that the JavaScript interface reads and changes. The page pulls
 * questions and saved answers as JSON. Each save merges one answer into the list, rewrites the
 * disk cache under the work id, marks the current question confirmed and advances the index. Timer
 * starts, right/wrong results, progress updates and the final submission are relayed as EventBus
 * posts.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_base.views.web.js_interface.AppInterface;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event.NewDoRapidCalcShowRightWrongEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event.NewDoRapidCalcStartTimeClockEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event.NewDoRapidCalcUpdateProgressClockEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.event.NewSubmitRapidCalcHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcAnswerCacheModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcAnswerModel;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcQuesModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * discription：做速算比拼作业的fragment
 */
public class NewDoRapidCalcCompetitionFragment extends JsSDKWebViewFragment implements WebViewFragment.OnInitViewCompleteListener {

    // html页面
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_ANSWER_INFO = "answer_info";
    private static final String EXTRA_CUR_QUES_INDEX = "cur_ques_index";
    private static final String EXTRA_QUES_INFO = "ques_info";

    /**
     * 当前做到的题序号
     */
    private int mCurQuesIndex;

    /**
     * Answers restored from the arguments or saved by the page; null until the first save when
     * none were passed in.
     */
    private List<NewDoRapidCalcAnswerModel> mAnswerModels;
    private List<NewDoRapidCalcQuesModel> mQuesModels;
    private String mWorkId;

    /**
     * html的路径、作业id、题目和已保存的题信息，当前做到的题序
     */
    public static NewDoRapidCalcCompetitionFragment newInstance(String url,
                                                                String workId,
                                                                List<NewDoRapidCalcQuesModel> questionInfo,
                                                                List<NewDoRapidCalcAnswerModel> answerInfo,
                                                                int curQuesIndex) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        bundle.putString("work_id", workId);
        // Empty or null lists are left out of the bundle, so initData reads null for them rather
        // than an empty list.
        if (!CollectionUtil.isEmpty(questionInfo)) {
            bundle.putParcelableArrayList(EXTRA_QUES_INFO, new ArrayList<>(questionInfo));
        }
        if (!CollectionUtil.isEmpty(answerInfo)) {
            bundle.putParcelableArrayList(EXTRA_ANSWER_INFO, new ArrayList<>(answerInfo));
        }
        bundle.putInt(EXTRA_CUR_QUES_INDEX, curQuesIndex);
        NewDoRapidCalcCompetitionFragment instance = new NewDoRapidCalcCompetitionFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mWorkId = arguments.getString("work_id");
            mQuesModels = arguments.getParcelableArrayList(EXTRA_QUES_INFO);
            mAnswerModels = arguments.getParcelableArrayList(EXTRA_ANSWER_INFO);
            mCurQuesIndex = arguments.getInt(EXTRA_CUR_QUES_INDEX);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // A transparent background lets whatever is behind the web view show through the page.
        mWebViewEx.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // Registering here makes onInitViewCompleted receive the web view, where DOM storage is
        // switched on.
        setOnInitViewCompleteListener(this);
        // Page script reaches the inner interface's annotated methods under the name
        // AppCommonInterface.
        mWebViewEx.addJavascriptInterface(new NewDoRapidCalcHomeworkJsInterface(getActivity(), mWebViewEx), "AppCommonInterface");
    }

    @Override
    public void onInitViewCompleted(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //设置是否开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * As a non-static inner class it reads and changes the fragment's fields directly; the WebView
     * calls these methods on its bridge thread, not the main thread.
     */
    class NewDoRapidCalcHomeworkJsInterface extends AppInterface {

        public NewDoRapidCalcHomeworkJsInterface(Activity activity, WebView webView) {
            super(activity, webView);
        }

        /**
         * 请求题目信息，直接把所有题目以json返回
         */
        @JavascriptInterface
        public String getQuesByAppQuickMatch() {
            // When no questions were passed, the list is null and Gson yields the text null.
            return new Gson().toJson(mQuesModels);
        }

        /**
         * 开始计时
         */
        @JavascriptInterface
        public void startWorkTimerQuickMatch() {
            EventBus.getDefault().post(new NewDoRapidCalcStartTimeClockEvent());
        }

        /**
         * 播放对错音频
         */
        @JavascriptInterface
        public void playAnswerAudioQuickMatch(boolean right) {
            EventBus.getDefault().post(new NewDoRapidCalcShowRightWrongEvent(right));
        }


        /**
         * js主动要用户的作答结果
         *
         * @param id 作答的id
         * @return 对应作答的json，没有则为空串
         */
        @JavascriptInterface
        public String getQueAnswerQuickMatch(int id) {
            // A fresh start with no saved answers returns an empty string at once.
            if (CollectionUtil.size(mAnswerModels) == 0) {
                return "";
            }
            // The scan matches on id alone and returns the first hit; with saved ids 1, 2 and 3, a
            // request for 2 returns the second answer's JSON, and a request for 7 falls through to
            // the empty string.
            for (NewDoRapidCalcAnswerModel answerModel : mAnswerModels) {
                if (id == answerModel.getId()) {
                    return new Gson().toJson(answerModel);
                }
            }

            return "";
        }

        /**
         * 保存题作答结果并写入缓存
         *
         * @param info question_id、id、answers、confirm
         */
        @JavascriptInterface
        public void saveQueInfoQuickMatch(String info) {
            boolean finded = false;
            NewDoRapidCalcAnswerModel currentQuesAnswerModel = new Gson().fromJson(info, NewDoRapidCalcAnswerModel.class);
            if (!CollectionUtil.isEmpty(mAnswerModels)) {
                for (NewDoRapidCalcAnswerModel answerModel : mAnswerModels) {
                    // id号和问题要都是一样的，才能替换
                    if (TextUtils.equals(answerModel.getQuestionId(), currentQuesAnswerModel.getQuestionId()) &&
                            answerModel.getId() == currentQuesAnswerModel.getId()) {
                        // The existing object is updated in place, so it keeps its position in the
                        // list.
                        answerModel.setAnswers(currentQuesAnswerModel.getAnswers());
                        answerModel.setConfirm(currentQuesAnswerModel.isConfirm());
                        answerModel.setRight(currentQuesAnswerModel.isRight());
                        finded = true;
                        break;
                    }
                }
                // Unmatched answers are appended at the end.
                if (!finded) {
                    mAnswerModels.add(currentQuesAnswerModel);
                }
            } else {
                // A null or empty list is replaced by a new list holding only this answer.
                mAnswerModels = new ArrayList<>();
                mAnswerModels.add(currentQuesAnswerModel);
            }
            // Every save rewrites the whole list under the work id key, so a restart can restore
            // all answers.
            DiskCacheManager.getInstance().saveCacheData(new NewDoRapidCalcAnswerCacheModel(mAnswerModels), mWorkId);

            // 把当前题标记为已确认
            int quesCount = CollectionUtil.size(mQuesModels);
            // The guard skips marking once the index runs past the end: with 10 questions, index 9
            // marks the last one and becomes 10, and later saves mark nothing.
            if (mCurQuesIndex >= 0 && mCurQuesIndex < quesCount) {
                mQuesModels.get(mCurQuesIndex).setConfirm(true);
            }
            // The index advances on every save, even when an existing answer was replaced, so the
            // confirmed mark follows the number of calls, not the saved question's id.
            mCurQuesIndex++;
            // 发出进度条更新的指令
            EventBus.getDefault().post(new NewDoRapidCalcUpdateProgressClockEvent());
        }

        @JavascriptInterface
        public void submitWorkQuickMatch() {
            // Posts the live list reference, which is null if the page never saved an answer.
            EventBus.getDefault().post(new NewSubmitRapidCalcHomeworkEvent(mAnswerModels));
        }
    }
}
