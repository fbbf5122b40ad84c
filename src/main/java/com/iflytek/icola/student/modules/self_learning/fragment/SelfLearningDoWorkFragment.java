/*
 * Hosts a web page that shows a run of practice questions and keeps the student's answers on the
 * app side. The question list comes in through the fragment arguments, and the page pulls it as
 * JSON through the AppCommonInterface bridge. The page also signals when its timer starts and
 * saves each answer back through the bridge. Every save advances the shared question index and
 * posts progress. Once the index reaches the question count, a completion event carries all
 * question ids, the answers and the wrong-question summary. Native buttons move the page between
 * questions with toPreQue and toNextQue, which do nothing until the page has started its timer.
 */
package com.iflytek.icola.student.modules.self_learning.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_base.views.web.WebViewFragment;
import com.iflytek.icola.lib_base.views.web.js_interface.AppInterface;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningDoWorkHomeworkEvent;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningDoWorkShowRightWrongEvent;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningDoWorkStartTimeClockEvent;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningDoWorkUpdateProgressClockEvent;
import com.iflytek.icola.student.modules.self_learning.model.SelfLearningDoWorkAnswerModel;
import com.iflytek.icola.student.modules.self_learning.model.SelfLearningDoWorkQuesModel;
import com.iflytek.icola.student.modules.self_learning.model.WrongQuesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelfLearningDoWorkFragment extends JsSDKWebViewFragment implements WebViewFragment.OnInitViewCompleteListener {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_QUES_INFO = "ques_info";


    /**
     * Zero-based index of the current question, shared by the bridge thread and the native
     * navigation calls; saves let it reach the question count, while toNextQue caps it at the last
     * index.
     */
    private int mCurQuesIndex = 0;
    private List<SelfLearningDoWorkQuesModel> mQuesModels;
    /**
     * Stays null until the first save, then becomes a CopyOnWriteArrayList, which lets bridge
     * reads iterate while a save appends without a ConcurrentModificationException.
     */
    private List<SelfLearningDoWorkAnswerModel> mAnswerModels;
    /**
     * Set only by the page's startWorkTimerQuickMatch call and never cleared here; until it is
     * set, toPreQue and toNextQue return without moving.
     */
    private boolean isStartCountTime = false;

    public static SelfLearningDoWorkFragment newInstance(String url, List<SelfLearningDoWorkQuesModel> quesModels) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        // The list is stored only when it has items, so for a null or empty list
        // Bundle.getParcelableArrayList in initData finds no key and returns null.
        if (!CollectionUtil.isEmpty(quesModels)) {
            // Copied into an ArrayList because putParcelableArrayList accepts only an ArrayList,
            // whatever List type the caller passed.
            bundle.putParcelableArrayList(EXTRA_QUES_INFO, new ArrayList<>(quesModels));
        }
        SelfLearningDoWorkFragment selfLearningDoWorkFragment = new SelfLearningDoWorkFragment();
        selfLearningDoWorkFragment.setArguments(bundle);
        return selfLearningDoWorkFragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (null != bundle) {
            mQuesModels = bundle.getParcelableArrayList(EXTRA_QUES_INFO);
        }
    }

    /**
     * Once any answer is saved this returns the live list, not a copy; before that, each call
     * returns a new empty list.
     */
    public synchronized List<SelfLearningDoWorkAnswerModel> getAnswerModels() {
        return mAnswerModels == null ? new ArrayList<>() : mAnswerModels;
    }

    /**
     * 获取包含的所有题id
     */
    public List<String> getAllQuesIds() {
        List<String> result = new ArrayList<>();
        for (SelfLearningDoWorkQuesModel quesModel : mQuesModels) {
            result.add(quesModel.getQuesId());
        }
        return result;
    }

    /**
     * 获取错题的情况：答错的题附带该题所有答案，未作答的题附带空答案列表
     */
    public WrongQuesModel getWrongQuesModel() {
        // Example: questions A, B, C with A saved right and B saved wrong give [B with its
        // answers, C with an empty list], and A is left out; wrong answers come first in save
        // order, then unanswered questions in question order.
        List<String> existIds = new ArrayList<>();

        List<WrongQuesModel.QueListBean> queListBeanList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mAnswerModels)) {
            for (SelfLearningDoWorkAnswerModel answerModel : mAnswerModels) {
                String questionId = answerModel.getQuestionId();
                existIds.add(questionId);
                if (!answerModel.isRight()) {
                    //如果答错显示该题中所有答案
                    queListBeanList.add(getWrongQues(questionId, answerModel));
                }
            }
        }

        // Matching is by question id only, so a question with any saved answer, right or wrong,
        // gets no empty entry.
        for (SelfLearningDoWorkQuesModel quesModel : mQuesModels) {
            String quesId = quesModel.getQuesId();
            //某题未作答时，补充一个空答案
            if (!existIds.contains(quesId)) {
                queListBeanList.add(new WrongQuesModel.QueListBean(quesId, new ArrayList<>()));
            }
        }
        return new WrongQuesModel(queListBeanList);
    }


    /**
     * 获取所有的答案情况
     */
    private WrongQuesModel.QueListBean getWrongQues(String quesId, SelfLearningDoWorkAnswerModel answerModel) {
        List<SelfLearningDoWorkAnswerModel.AnswerBean> answerBeans = answerModel.getAnswers();
        List<WrongQuesModel.QueListBean.AnswerBean> reAnswerBeans = new ArrayList<>();
        for (SelfLearningDoWorkAnswerModel.AnswerBean answerBean : answerBeans) {
            reAnswerBeans.add(new WrongQuesModel.QueListBean.AnswerBean(answerBean.getValue(), answerBean.isRight()));
        }
        return new WrongQuesModel.QueListBean(quesId, reAnswerBeans);
    }


    @Override
    public void initView() {
        super.initView();
        // Colour 0 is fully transparent, so the views behind the WebView show through wherever the
        // page draws nothing.
        mWebViewEx.setBackgroundColor(0);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        setOnInitViewCompleteListener(this);
        // The page reaches these methods as the JavaScript object AppCommonInterface; the listener
        // registered just above enables DOM storage once the view is ready.
        mWebViewEx.addJavascriptInterface(new SelfLearningDoWorkJsInterface(getActivity(), mWebViewEx), "AppCommonInterface");
    }

    class SelfLearningDoWorkJsInterface extends AppInterface {

        public SelfLearningDoWorkJsInterface(Activity context, WebView webView) {
            super(context, webView);
        }

        @JavascriptInterface
        public String getQuesByAppQuickMatch() {
            EventBus.getDefault().post(new SelfLearningDoWorkUpdateProgressClockEvent(mCurQuesIndex));
            // Gson writes each question with the keys id, isConfirm and questionId; a null list
            // becomes the JSON text null.
            String json = new Gson().toJson(mQuesModels);
            return json;
        }

        @JavascriptInterface
        public void startWorkTimerQuickMatch() {
            isStartCountTime = true;
            EventBus.getDefault().post(new SelfLearningDoWorkStartTimeClockEvent());
        }

        @JavascriptInterface
        //播放对错音频
        public void playAnswerAudioQuickMatch(boolean isRight) {
            EventBus.getDefault().post(new SelfLearningDoWorkShowRightWrongEvent(isRight));
        }

        @JavascriptInterface
        public String getQueAnswerQuickMatch(int queId) {
            // Returns an empty string both when nothing is saved and when no saved answer has the
            // given numeric id; the lookup uses the id field, not questionId.
            if (CollectionUtil.size(mAnswerModels) == 0)
                return "";
            String answerData = "";
            for (SelfLearningDoWorkAnswerModel answerModel : mAnswerModels) {
                if (queId == answerModel.getId()) {
                    answerData = new Gson().toJson(answerModel);
                    break;
                }
            }
            return answerData;
        }

        @JavascriptInterface
        public void saveQueInfoQuickMatch(String data) {
            // Expects JSON keys id, questionId, answer, isRight and isConfirm, and stuAnswer and
            // isRight inside each answer item.
            SelfLearningDoWorkAnswerModel model = new Gson().fromJson(data, SelfLearningDoWorkAnswerModel.class);
            // Same monitor as the synchronized getAnswerModels, toPreQue and toNextQue, so a save
            // and its index update run as one step against native navigation.
            synchronized (SelfLearningDoWorkFragment.this) {
                if (!CollectionUtil.isEmpty(mAnswerModels)) {
                    boolean isExist = false;
                    for (SelfLearningDoWorkAnswerModel answerModel : mAnswerModels) {
                        // An entry is overwritten in place only when both questionId and id match;
                        // otherwise the new model is appended.
                        if (TextUtils.equals(answerModel.getQuestionId(), model.getQuestionId())
                                && answerModel.getId() == model.getId()) {
                            answerModel.setAnswers(model.getAnswers());
                            answerModel.setConfirm(model.isConfirm());
                            answerModel.setRight(model.isRight());
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        mAnswerModels.add(model);
                    }
                } else {
                    mAnswerModels = new CopyOnWriteArrayList<>();
                    mAnswerModels.add(model);
                }

                // Rises on every save, including one that overwrites an earlier answer. With 5
                // questions and no navigation, the fifth save moves 4 to 5, which equals the count
                // and posts completion. A later save gives 6, is clamped back to 5 and posts
                // completion again.
                mCurQuesIndex++;
                int quesSize = CollectionUtil.size(mQuesModels);
                if (mCurQuesIndex > quesSize) {
                    mCurQuesIndex = quesSize;
                }
                EventBus.getDefault().post(new SelfLearningDoWorkUpdateProgressClockEvent(mCurQuesIndex));

                if (mCurQuesIndex == quesSize) {
                    //做完了，通知操作
                    EventBus.getDefault().post(new SelfLearningDoWorkHomeworkEvent(getAllQuesIds(), mAnswerModels, getWrongQuesModel()));
                }
            }
        }
    }

    @Override
    public void onInitViewCompleted(WebView webView) {
        // Lets the page use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
    }

    public synchronized void toPreQue() {
        if (mWebViewEx == null || !isStartCountTime) {
            return;
        }
        // Decrements first and then clamps: from index 0 this gives -1, is reset to 0 and returns
        // without telling the page.
        mCurQuesIndex--;
        if (mCurQuesIndex < 0) {
            mCurQuesIndex = 0;
            return;
        }
        // Calls the page's changeQue function with the new zero-based index, for example
        // javascript:changeQue(2).
        mWebViewEx.loadUrl(String.format("javascript:changeQue(%d)", mCurQuesIndex));
        EventBus.getDefault().post(new SelfLearningDoWorkUpdateProgressClockEvent(mCurQuesIndex));
    }

    public synchronized void toNextQue() {
        if (mWebViewEx == null || !isStartCountTime) {
            return;
        }
        mCurQuesIndex++;
        int quesSize = CollectionUtil.size(mQuesModels);
        // With 5 questions, moving on from index 4 gives 5, past the last index, so it is set back
        // to 4 and returns without telling the page; an index of 5 left by the final save is
        // pulled back to 4 the same way.
        if (mCurQuesIndex > quesSize - 1) {
            mCurQuesIndex = quesSize - 1;
            return;
        }
        mWebViewEx.loadUrl(String.format("javascript:changeQue(%d)", mCurQuesIndex));
        EventBus.getDefault().post(new SelfLearningDoWorkUpdateProgressClockEvent(mCurQuesIndex));
    }
}
