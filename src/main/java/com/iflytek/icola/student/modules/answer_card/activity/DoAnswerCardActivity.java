/*
 * Runs the screen where a student fills in a homework answer sheet and hands it in. A presenter
 * loads the sheet; convertData flattens its big and small questions into display items, and their
 * type code strings pick between choice, judge, blank-filling and picture answers. Every answer
 * the student changes is written into the shared mQuesBeanXList and saved to a per-work disk
 * cache, which convertData prefers over the server's list on the next open. A timer stores elapsed
 * seconds per work id. Submitting compresses and uploads any picture answers, copies the online
 * paths back by position, then posts a JSON body. Success or a duplicate-submit error clears both
 * caches, posts an update event and opens a report screen.
 */
package com.iflytek.icola.student.modules.answer_card.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iflytek.icola.answer_card.event.AddSubjectivePictureEvent;
import com.iflytek.icola.answer_card.model.ChoiceItemModel;
import com.iflytek.icola.answer_card.model.SingleBlankSpaceModel;
import com.iflytek.icola.answer_card.model.SmallChoiceQuesModel;
import com.iflytek.icola.answer_card.model.SmallJudgeQuesModel;
import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_common.iview.ICompressPictureByLuBanView;
import com.iflytek.icola.lib_common.presenter.CompressPicPresenter;
import com.iflytek.icola.lib_common.presenter.CompressPictureByLuBanPresenter;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.answer_card.cache.AnswerCardHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardDoWorkView;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardCacheModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardMaterialModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardQuesHintModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardQuesTitleModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerChoiceModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerJudgeModel;
import com.iflytek.icola.student.modules.answer_card.model.BlankSpaceModel;
import com.iflytek.icola.student.modules.answer_card.model.NotDoQueModel;
import com.iflytek.icola.student.modules.answer_card.model.PicInfoModel;
import com.iflytek.icola.student.modules.answer_card.model.SubjectiveModel;
import com.iflytek.icola.student.modules.answer_card.model.TipsModel;
import com.iflytek.icola.student.modules.answer_card.presenter.AnswerCardDoWorkPresenter;
import com.iflytek.icola.student.modules.answer_card.presenter.SubmitAnswerCardWorkPresenter;
import com.iflytek.icola.student.modules.answer_card.sp.AnswerCardHomeWorkExecuteTimeSp;
import com.iflytek.icola.student.modules.answer_card.view.AnswerCardQuestionPicView;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardChoiceViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardFillBlankViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardJudgeViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardMaterialsBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardQuesHintBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardQuesTitleViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardSubjectiveViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardTextTipViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.NotDoQueViewBinder;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardDoWorkResponse;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulMaterialData;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.learn_material.CheckLearnMaterialStuActivity;
import com.iflytek.icola.student.modules.speech_homework.iview.ISubmitWorkView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.utils.AnswerRulesHelper;
import com.iflytek.icola.student.view.HomeworkTimeView;
import com.iflytek.upload.CyxxUploadHelper;
import com.iflytek.upload.bean.CyxxUploadB;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.drakeet.multitype.MultiTypeAdapter;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题卡
 */
public class DoAnswerCardActivity extends StudentBaseMvpActivity implements View.OnClickListener, IAnswerCardDoWorkView, ISubmitWorkView, ICompressPicView, ICompressPictureByLuBanView {
    /**
     * Shown or hidden together with mViewBlueLIne and mBottomView in convertData. All three are
     * hidden when the response has no question image URLs and shown when it has at least one.
     */
    private View mIvDrag;
    private View mViewBlueLIne;
    /**
     * Receives mPicUrls from convertData. Its click callback, set in initEvent, passes back the
     * tapped position, which opens the image preview at that index.
     */
    private AnswerCardQuestionPicView mAnswerCardQuestionPicView;
    private RecyclerView mRvQuestion;
    private View mBottomView;
    /**
     * Started by startExecuteTime once data has loaded. onDestroy saves its last value, cancels it
     * and sets it to null.
     */
    private HomeworkTimeView mHomeworkTimeView;
    /**
     * Built once in showDetail and bound to mItems. Later reloads only refresh it, so mItems must
     * stay the same list instance.
     */
    private MultiTypeAdapter mAdapter;
    /**
     * Flat display list, rebuilt by each convertData in this order: an optional tips item, an
     * optional materials item, the hint item, and then for each big question a title followed by
     * one item per small question.
     */
    private List<Object> mItems;
    /**
     * Set only from the data of an OK submit response and passed to the report screen. On the
     * duplicate-submit path it keeps whatever value it already had.
     */
    private int mBeans;
    /**
     * Created on first use and again whenever the old one is detached; its callbacks are
     * onCompressPicture*.
     */
    private CompressPictureByLuBanPresenter mCompressPictureByLuBanPresenter;
    // 总题数
    private int mAllQuesCount;
    /*答题缓存*/
    private AnswerCardCacheModel mAnswerCardCacheModel;
    /******题目图片********/
    private List<String> mPicUrls = new ArrayList<>();

    /**
     * Key for the disk answer cache, the timer preference and every presenter call, so all of them
     * stay tied to one homework.
     */
    private String mWorkId;
    /**
     * Read with a default of 96 when the extra is missing. comeIntoReport uses it to choose which
     * report screen to open.
     */
    private int mWorkType;
    private String mTitleName;
    private String mSubjectCode;
    /**
     * Comes from the clearCache argument of start. When true, the stored time is removed after
     * loading and before the timer starts.
     */
    private boolean mNeedClearTime;
    /**
     * Guards every write of timer seconds. It becomes true when the timer starts and false once a
     * submit has resolved, so later ticks and onDestroy do not write a time back after it has been
     * cleared.
     */
    private boolean mTimeStarted;
    /**
     * Recomputed on each submit tap by getStudentIsCompleteAll, together with mAllQuesCount.
     * Counts small questions that are not ignored and not yet complete.
     */
    private int mNoCompleteCount;
    /******答题卡初始化使用******/
    private AnswerCardDoWorkPresenter mAnswerCardDoWorkPresenter;
    /**
     * Holds the answer state for the whole screen. convertData fills it from the response or the
     * cache, the updateData and modify methods write answers into it, and the completion count,
     * picture gathering, path copy-back and JSON building all read it.
     */
    private List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> mQuesBeanXList;
    /******答案提交******/
    private SubmitAnswerCardWorkPresenter mSubmitAnswerCardWorkPresenter;
    /*******存放走LuBan压缩的答题卡图片********/
    private List<PicInfoModel> mNeedCompressPicInfoModels;
    /*****存放答题卡带有压缩图片的列表***********/
    private HashMap<Integer, List<PicInfoModel>> mPicHashMap = new HashMap<>();
    /**
     * Created lazily in compressPicList. Its results arrive in onCompressPicReturned or
     * onCompressPicError.
     */
    private CompressPicPresenter mCompressPicPresenter;
    /*学习资料*/
    private ArrayList<MaterialModel> mMaterialModels;

    /**
     * Intent extra keys. start writes them and initData reads them back, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_HOME_WORK_TYPE = "workType";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_NEED_CLEAR_TIME = "needClearTime";

    /**
     * Field names in each small question's submit object: the raw answer, and for blanks also the
     * formatted answer.
     */
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_FORMAT_ANSWER = "formatAnswer";

    /**
     * Puts all arguments into the intent; clearCache becomes the flag that removes the stored
     * time. isReback additionally asks for the clear-top behaviour described below.
     */
    public static void start(Context context, int type, String homeworkId, String subjectCode,
                             String title, boolean isReback, boolean clearCache) {
        Intent intent = new Intent(context, DoAnswerCardActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, type);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeworkId);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_NEED_CLEAR_TIME, clearCache);
        // With FLAG_ACTIVITY_CLEAR_TOP, if this screen already exists in the task, the screens
        // above it are closed and that instance gets the intent instead of a new one stacking up.
        if (isReback) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.student_activity_do_answer_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Any value other than 94, including this default of 96, later opens the older report
            // screen.
            mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 96);
            mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            // The cache may be null for a homework with no saved answers; convertData checks for
            // that before using it.
            mAnswerCardCacheModel = AnswerCardHomeWorkDisCacheUtil.getCurrentAnswerCardHomeWorkCache(mWorkId, false);
            // Read after the cache load. It affects only the timer preference and not the answer
            // cache.
            mNeedClearTime = intent.getBooleanExtra(EXTRA_NEED_CLEAR_TIME, false);
        }
    }

    @Override
    public void initView() {
        // The header's left icon goes through onBackPressed, so it shows the same
        // leave-confirmation dialog; the right click does nothing.
        LeftIconHeader header = $(R.id.header);
        header.getTvTitle().setText(mTitleName);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        mHomeworkTimeView = $(R.id.homework_time_view);
        mBottomView = $(R.id.bottomView);
        mIvDrag = $(R.id.iv_drag);
        mViewBlueLIne = $(R.id.view_blue_line);
        TextView tvSubmit = $(R.id.tv_submit);
        mAnswerCardQuestionPicView = $(R.id.answer_card_question_pic_view);
        mRvQuestion = $(R.id.rv_question);
        tvSubmit.setOnClickListener(this);
        // The request is made only after every view is bound, because convertData and
        // startExecuteTime use mBottomView, the picture view, the list and the timer.
        requestAnswerCardHomeWorkData();
    }

    @Override
    public void initEvent() {
        AnswerRulesHelper.ensureExist(this);
        // Taps are ignored while there are no URLs, so the preview never opens on an empty list.
        mAnswerCardQuestionPicView.setOnCallBackListener(position -> {
            if (CollectionUtil.isEmpty(mPicUrls)) {
                return;
            }
            ImagePreviewActivity.actionStart(_this(), position, mPicUrls);
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves straight away. Only the positive button finishes the screen, and
        // cancel keeps it open. Answers are already in the disk cache, so leaving loses only the
        // unsent submission.
        new CommonAlertDialog.Builder(_this())
                .setTitle(getString(R.string.warm_hint))
                .setMessage(getString(R.string.clock_homework_no_submit_leave))
                .setNegativeText(getString(R.string.cancel_text))
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onDestroy() {
        // Saves the final elapsed seconds of a running timer before cancelling it. Setting the view to null
        // keeps this from running twice.
        if (mHomeworkTimeView != null) {
            // After a submit, mTimeStarted is false, so the cleared timer preference is not
            // written again here.
            if (mTimeStarted) {
                new AnswerCardHomeWorkExecuteTimeSp(mWorkId).save(mHomeworkTimeView.getResultTimingSeconds());
            }
            mHomeworkTimeView.cancel();
            mHomeworkTimeView = null;
        }
        super.onDestroy();
    }

    private void requestAnswerCardHomeWorkData() {
        // The presenter is rebuilt when it is detached, so a second request never goes through a
        // presenter with no view.
        if (mAnswerCardDoWorkPresenter == null || mAnswerCardDoWorkPresenter.isDetached()) {
            mAnswerCardDoWorkPresenter = new AnswerCardDoWorkPresenter(this);
        }
        mAnswerCardDoWorkPresenter.doAnswerCardWork(_this(), mWorkId);
    }

    @Override
    public void onAnswerCardDoWorkStart() {
        // Stays up until onAnswerCardDoWorkReturned or onAnswerCardDoWorkError dismisses it.
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onAnswerCardDoWorkReturned(AnswerCardDoWorkResponse response) {
        // The data is read before the OK check, but it is used only after that check passes.
        AnswerCardDoWorkResponse.DataBean data = response.getData();
        // A failed response and an empty data block both close the screen.
        if (!response.isOK() || data == null) {
            dismissDefaultLoadingDialog();
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_loading_error));
            finish();
            return;
        }
        // The order matters. convertData fills the list first, the stored time is then optionally
        // removed, and only after that does startExecuteTime read the stored seconds as its
        // starting value. Removing the time after the start would let the timer resume from the
        // old value.
        convertData(data);

        /****需要时清除时间缓存****/
        if (mNeedClearTime) {
            new AnswerCardHomeWorkExecuteTimeSp(mWorkId).removeTime();
        }

        startExecuteTime();

        dismissDefaultLoadingDialog();
    }

    @Override
    public void onAnswerCardDoWorkError(ApiException e) {
        dismissDefaultLoadingDialog();
        // When the error has no display text, a generic loading error is shown instead. The screen
        // closes in both cases.
        String displayMessage = e.getDisplayMessage();
        if (!TextUtils.isEmpty(displayMessage)) {
            ToastHelper.showCommonToast(_this(), displayMessage);
        } else {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_loading_error));
        }
        finish();
    }

    /**
     * 解析数据
     *
     * @param dataBean 返回的数据
     */
    private void convertData(AnswerCardDoWorkResponse.DataBean dataBean) {
        // Question image URLs for the top picture area. A null or empty list hides that whole
        // area.
        List<String> url = dataBean.getUrl();
        boolean quesUrlIsEmpty = CollectionUtil.isEmpty(url);

        //处理上方题目部分
        if (quesUrlIsEmpty) {
            mBottomView.setVisibility(View.GONE);
            mIvDrag.setVisibility(View.GONE);
            mViewBlueLIne.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mIvDrag.setVisibility(View.VISIBLE);
            mViewBlueLIne.setVisibility(View.VISIBLE);
            // The list is cleared or replaced rather than appended to, so a reload does not show
            // the pictures twice.
            if (CollectionUtil.isEmpty(mPicUrls)) {
                mPicUrls = new ArrayList<>();
            } else {
                mPicUrls.clear();
            }
            mPicUrls.addAll(url);
            mAnswerCardQuestionPicView.setQuestions(_this(), mPicUrls);
        }

        // Clearing keeps the same list instance the adapter holds, so notifyDataSetChanged in
        // showDetail shows the new content without binding again.
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }

        //处理老师备注
        String require = dataBean.getRequire();
        if (!TextUtils.isEmpty(require)) {
            TipsModel tipsModel = new TipsModel(require);
            mItems.add(tipsModel);
        }

        //处理学习资料
        int nums = CollectionUtil.size(dataBean.getLearningMaterials().getWeike())
                + CollectionUtil.size(dataBean.getLearningMaterials().getDocument());
        MaterialModel materialModel = dataBean.getLearningMaterials();
        // The converted list is built even when the count is 0, because the materials card's click
        // handler and the automatic opening below both read mMaterialModels.
        mMaterialModels = new ColorfulMaterialData(materialModel).transformMaterialAnswerCardDoWork();
        // Whenever there is at least one material, the material screen opens on every load, on top
        // of this one.
        if (nums > 0) {
            AnswerCardMaterialModel answerCardMaterialModel = new AnswerCardMaterialModel();
            answerCardMaterialModel.setCount(nums);
            mItems.add(answerCardMaterialModel);
            /*自动跳转查看学习资料*/
            CheckLearnMaterialStuActivity.start(this, mMaterialModels);
        }

        /*加入提醒*/
        mItems.add(new AnswerCardQuesHintModel());

        mQuesBeanXList = dataBean.getQues();
        // With no questions, the method returns before showDetail, so the items gathered above are
        // not bound to the list in that case.
        if (CollectionUtil.isEmpty(mQuesBeanXList)) {
            return;
        }

        // A non-empty cached list replaces the server's questions in place, and mQuesBeanXList
        // stays the response's list instance. Answers saved before leaving, for example a
        // student's picks from an earlier visit, therefore take the place of the server's copy.
        if (mAnswerCardCacheModel != null) {
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> answerCardQuesBeanXList = mAnswerCardCacheModel.getQuesBeanXList();
            if (!CollectionUtil.isEmpty(answerCardQuesBeanXList)) {
                mQuesBeanXList.clear();
                mQuesBeanXList.addAll(answerCardQuesBeanXList);
            }
        }
        int quesSize = CollectionUtil.size(mQuesBeanXList);
        // Each big question adds its title even when it has no small questions; an empty or null
        // small list only skips the inner loop.
        for (int i = 0; i < quesSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            //题目类型
            String qType = quesBeanX.getQtype();
            //大题标题
            mItems.add(new AnswerCardQuesTitleModel(quesBeanX.getTitle()));
            //小题列表
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            if (CollectionUtil.isEmpty(ques)) {
                continue;
            }
            int childQuesSize = CollectionUtil.size(ques);
            for (int j = 0; j < childQuesSize; j++) {
                // Only the last small question of each big question is flagged for bottom padding.
                // With 3 small questions, only j == 2 gets true.
                boolean shouldPaddingBottom = j == childQuesSize - 1;
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                boolean ignore = quesBean.isIgnore();
                //小题忽略处理
                if (ignore) {
                    addNotDoQues(ignore, quesBean.getQueSort(), shouldPaddingBottom);
                    continue;
                }
                // This type code builds a choice model from the option count and any answers
                // already stored.
                if (TextUtils.equals(qType, "020300")) {
                    SmallChoiceQuesModel model = new SmallChoiceQuesModel(quesBean.getQueSort(),
                            ignore, quesBean.getOptionNum());
                    model.setQuesId(quesBean.getId());
                    model.setMyAnswer(quesBean.getMyAnswer());
                    AnswerChoiceModel answerChoiceModel = new AnswerChoiceModel(model, shouldPaddingBottom);
                    mItems.add(answerChoiceModel);
                } else if (TextUtils.equals(qType, "020307")) {
                    List<String> myAnswer = quesBean.getMyAnswer();
                    int queSort = quesBean.getQueSort();
                    SmallJudgeQuesModel model = new SmallJudgeQuesModel(queSort, ignore,
                            CollectionUtil.isEmpty(myAnswer) ? "" : myAnswer.get(0));
                    model.setQuesId(quesBean.getId());
                    AnswerJudgeModel answerJudgeModel = new AnswerJudgeModel(model, shouldPaddingBottom);
                    mItems.add(answerJudgeModel);
                } else if (TextUtils.equals(qType, "020301")) {
                    //空的数量即为需要填充空的个数
                    int optionNum = quesBean.getOptionNum();
                    //已选择的答案
                    HashMap<Integer, String> myAnswerMap = quesBean.getMyAnswerMap();
                    List<SingleBlankSpaceModel> singleBlankSpaceModelList = new ArrayList<>();
                    for (int k = 0; k < optionNum; k++) {
                        String myAnswerContent = CollectionUtil.isEmpty(myAnswerMap) ? "" : myAnswerMap.get(k);
                        String myAnswerStr = CollectionUtil.isEmpty(myAnswerMap) ? "" : myAnswerMap.get(k);
                        //k  要从1算起
                        SingleBlankSpaceModel singleBlankSpaceModel = new SingleBlankSpaceModel(k + 1, myAnswerContent, myAnswerStr, false, true);
                        singleBlankSpaceModelList.add(singleBlankSpaceModel);
                    }
                    int id = quesBean.getId();
                    String queStr = quesBean.getQueSort() + "、";
                    // The third argument is true only when the question has more than one blank.
                    BlankSpaceModel blankSpaceModel = new BlankSpaceModel(id, queStr, optionNum > 1, singleBlankSpaceModelList,
                            shouldPaddingBottom);
                    mItems.add(blankSpaceModel);
                } else if (TextUtils.equals(qType, "020308")) {
                    int id = quesBean.getId();
                    String queStr = quesBean.getQueSort() + "、";
                    List<PicInfoModel> myPicAnswers = quesBean.getMyPicAnswers();
                    SubjectiveModel subjectiveModel = new SubjectiveModel(id, queStr, ignore, myPicAnswers, shouldPaddingBottom);
                    mItems.add(subjectiveModel);
                }
            }
        }
        showDetail();
    }

    /**
     * 添加不做的题
     *
     * @param ignore 是否忽略
     * @param index  题目序号
     */
    private void addNotDoQues(boolean ignore, int index, boolean shouldPaddingBottom) {
        // The item label is the question's sort number as text. The only caller passes true, so an
        // item is always added from convertData.
        if (ignore) {
            NotDoQueModel ignoreModel = new NotDoQueModel(String.valueOf(index), shouldPaddingBottom);
            mItems.add(ignoreModel);
        }
    }

    /**
     * 构建adapter，显示各个题型
     */
    private void showDetail() {
        // The binders are registered only the first time. Each answer binder's callback goes to
        // the matching updateData overload, and those write into mQuesBeanXList and the cache.
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(TipsModel.class, new AnswerCardTextTipViewBinder());
            mAdapter.register(AnswerCardMaterialModel.class,
                    new AnswerCardMaterialsBinder(this, new AnswerCardMaterialsBinder.OnClickGo2LookMaterialListener() {
                        @Override
                        public void click() {
                            // The materials card reopens the material screen with the list built
                            // in the latest convertData.
                            CheckLearnMaterialStuActivity.start(DoAnswerCardActivity.this, mMaterialModels);
                        }
                    }));
            mAdapter.register(AnswerCardQuesTitleModel.class, new AnswerCardQuesTitleViewBinder());
            mAdapter.register(AnswerCardQuesHintModel.class, new AnswerCardQuesHintBinder());
            mAdapter.register(AnswerChoiceModel.class, new AnswerCardChoiceViewBinder(new AnswerCardChoiceViewBinder.OnClickQuesItemListener() {
                @Override
                public void clickQuesItem(SmallChoiceQuesModel model) {
                    updateData(model);
                }
            }));
            mAdapter.register(AnswerJudgeModel.class, new AnswerCardJudgeViewBinder(new AnswerCardJudgeViewBinder.OnClickQuesItemListener() {
                @Override
                public void clickQuesItem(SmallJudgeQuesModel model) {
                    updateData(model);
                }
            }));
            mAdapter.register(BlankSpaceModel.class, new AnswerCardFillBlankViewBinder(new AnswerCardFillBlankViewBinder.OnClickQuesItemListener() {
                @Override
                public void clickQuesItem(int quesId, List<SingleBlankSpaceModel> singleBlankSpaceModels, int position) {
                    updateData(quesId, singleBlankSpaceModels, position);
                }
            }));
            mAdapter.register(SubjectiveModel.class, new AnswerCardSubjectiveViewBinder(this,
                    new AnswerCardSubjectiveViewBinder.OnClickQuesItemListener() {
                        @Override
                        public void clickQuesItem(SubjectiveModel subjectiveModel) {
                            updateData(subjectiveModel);
                        }
                    }));
            mAdapter.register(NotDoQueModel.class, new NotDoQueViewBinder());
            mAdapter.setItems(mItems);
            mRvQuestion.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with data are passed on. The original request code stays in the
        // event so that whichever subscriber started the request can match it.
        if (resultCode == RESULT_OK && data != null) {
            AddSubjectivePictureEvent event = new AddSubjectivePictureEvent(requestCode, resultCode, data);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Collects the tags of the checked options in option order. For options A, B, C, D with B and
     * D checked, the stored answer is ["B", "D"]. An empty option list returns without saving
     * anything.
     */
    private void updateData(SmallChoiceQuesModel model) {
        int quesId = model.getQuesId();
        List<ChoiceItemModel> itemModels = model.getItemModels();
        if (CollectionUtil.isEmpty(itemModels)) {
            return;
        }
        List<String> selectTagList = new ArrayList<>();
        int size = CollectionUtil.size(itemModels);
        for (int i = 0; i < size; i++) {
            ChoiceItemModel choiceItemModel = itemModels.get(i);
            boolean checked = choiceItemModel.isChecked();
            if (checked) {
                selectTagList.add(choiceItemModel.getChoice());
            }
        }
        modifyData(quesId, selectTagList, null, 0);
    }

    /**
     * The list always holds exactly one element, so modifyData marks the question complete
     * whatever the answer string is.
     */
    private void updateData(SmallJudgeQuesModel model) {
        int quesId = model.getQuesId();
        String answer = model.getAnswer();
        List<String> selectTagList = new ArrayList<>();
        selectTagList.add(answer);
        modifyData(quesId, selectTagList, null, 0);
    }

    /**
     * AnswerCardFillBlankViewBinder 回调刷新数据方法
     *
     * @param quesId  小题id
     * @param answers 填空列表
     */
    private void updateData(int quesId, List<SingleBlankSpaceModel> answers, int op) {
        // Builds a map keyed by blank position, from 0 upwards in the order the binder reports the
        // blanks. modifyData later turns empty values into "".
        HashMap<Integer, String> answerHashMap = new HashMap<>();
        int size = CollectionUtil.size(answers);
        for (int i = 0; i < size; i++) {
            SingleBlankSpaceModel singleBlankSpaceModel = answers.get(i);
            String answer = singleBlankSpaceModel.getAnswerStr();
            if (TextUtils.isEmpty(answer)) {
                answerHashMap.put(i, "");
            }
            answerHashMap.put(i, answer);
        }
        modifyData(quesId, null, answerHashMap, op);
    }

    /**
     * 改变本地答案集合
     */
    private void modifyData(int quesId, List<String> mAnswer, HashMap<Integer, String> answerMap, int op) {
        // Searches every small question of every big question for a matching id and updates each
        // match. A null answerMap marks a choice or judge answer, and such a question counts as
        // complete when the list is non-empty.
        if (CollectionUtil.isEmpty(mQuesBeanXList)) {
            return;
        }
        int queSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < queSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            if (CollectionUtil.isEmpty(ques)) {
                continue;
            }
            int size = CollectionUtil.size(ques);
            for (int j = 0; j < size; j++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                if (quesBean.getId() == quesId) {
                    if (answerMap == null) {
                        quesBean.setMyAnswer(mAnswer);
                        quesBean.setHasComplete(!CollectionUtil.isEmpty(mAnswer));
                    } else {
                        // New values overwrite keys 0 to size-1 of the stored map, and any stored
                        // keys beyond that range are kept.
                        HashMap<Integer, String> myAnswerMap = quesBean.getMyAnswerMap();
                        if (myAnswerMap == null) {
                            myAnswerMap = new HashMap<>();
                        }
                        int answerSize = answerMap.size();
                        for (int k = 0; k < answerSize; k++) {
                            String content = answerMap.get(k);
                            myAnswerMap.put(k, TextUtils.isEmpty(content) ? "" : content);
                        }
                        quesBean.setMyAnswerMap(myAnswerMap);
                        //判断是否所有空都已填写
                        boolean hasComplete;
                        // A blank question is complete only when the map is non-empty and every
                        // value is non-empty. For example, {0:"x", 1:"", 2:"y"} leaves it
                        // incomplete.
                        if (!CollectionUtil.isEmpty(myAnswerMap)) {
                            hasComplete = true;
                            for (Object key : myAnswerMap.keySet()) {
                                if (TextUtils.isEmpty(myAnswerMap.get(key).toString())) {
                                    hasComplete = false;
                                    break;
                                }
                            }
                        } else {
                            hasComplete = false;
                        }
                        quesBean.setHasComplete(hasComplete);
                    }
                }
            }
        }
        // After each change the whole question list is saved to disk under mWorkId, so answers
        // survive leaving the screen and convertData reads them back on the next open.
        mAnswerCardCacheModel = new AnswerCardCacheModel(mQuesBeanXList);
        if (mAnswerCardCacheModel == null) {
            mAnswerCardCacheModel = new AnswerCardCacheModel(mQuesBeanXList);
        } else {
            mAnswerCardCacheModel.setQuesBeanXList(mQuesBeanXList);
        }
        AnswerCardHomeWorkDisCacheUtil.saveAnswerCardHomeWorkCache(mAnswerCardCacheModel, mWorkId, false);
    }

    /**
     * 处理主观题快答题逻辑
     */
    private void updateData(SubjectiveModel subjectiveModel) {
        // The binder passes the question's current full list of pictures, and that list replaces
        // the stored one.
        int quesId = subjectiveModel.getQuesId();
        List<PicInfoModel> answer = subjectiveModel.getMyPicAnswers();
        modifySubjectiveData(quesId, answer);
    }

    /**
     * 更新主观题快答题数据回调方法
     */
    private void modifySubjectiveData(int quesId, List<PicInfoModel> myPicAnswers) {
        if (CollectionUtil.isEmpty(mQuesBeanXList)) {
            return;
        }
        int queSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < queSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            if (CollectionUtil.isEmpty(ques)) {
                continue;
            }
            int size = CollectionUtil.size(ques);
            for (int j = 0; j < size; j++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                if (quesBean.getId() == quesId) {
                    quesBean.setMyPicAnswers(myPicAnswers);
                    // A picture question counts as complete once it holds at least one picture.
                    quesBean.setHasComplete(!CollectionUtil.isEmpty(myPicAnswers));
                }
            }
        }
        mAnswerCardCacheModel = new AnswerCardCacheModel(mQuesBeanXList);
        if (mAnswerCardCacheModel == null) {
            mAnswerCardCacheModel = new AnswerCardCacheModel(mQuesBeanXList);
        } else {
            mAnswerCardCacheModel.setQuesBeanXList(mQuesBeanXList);
        }
        // Saves the whole list under mWorkId in the same way as modifyData.
        AnswerCardHomeWorkDisCacheUtil.saveAnswerCardHomeWorkCache(mAnswerCardCacheModel, mWorkId, false);
    }

    private void startExecuteTime() {
        AnswerCardHomeWorkExecuteTimeSp answerCardHomeWorkExecuteTimeSp = new AnswerCardHomeWorkExecuteTimeSp(mWorkId);
        // The timer resumes from the stored seconds, which are also the value removeTime cleared
        // if a clear was requested. For example, 125 stored seconds make it resume at 125.
        int execTime = answerCardHomeWorkExecuteTimeSp.get();
        mTimeStarted = true;
        mHomeworkTimeView.start(execTime, 1, new HomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int curSecond) {
                // Each tick writes the current seconds, so the stored time stays current even if
                // the process dies. Once a submit has resolved the flag is false and the ticks
                // stop writing.
                if (mTimeStarted) {
                    new AnswerCardHomeWorkExecuteTimeSp(mWorkId).save(curSecond);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // Both dialogs lead to submitData. When questions are unfinished, the message shows
            // the total and the answered count; for example, 10 counted questions with 3
            // unfinished show 10 and 7.
            if (getStudentIsCompleteAll()) {
                new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitData();
                            }
                        }).build()
                        .show();
            } else {
                new CommonAlertDialog.Builder(_this())
                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                        .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text,
                                mAllQuesCount, mAllQuesCount - mNoCompleteCount))
                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitData();
                            }
                        })
                        .build()
                        .show();
            }
        }
    }


    /**
     * get所有学生答题完成的题
     *
     * @return 是否全部完成
     */
    private boolean getStudentIsCompleteAll() {
        // Ignored questions are left out of both counts, but an ignored question not marked
        // complete still makes the result false. For example, with 4 small questions, one ignored
        // and incomplete and the rest complete, it returns false with a total of 3 and 0
        // incomplete.
        mAllQuesCount = 0;
        mNoCompleteCount = 0;
        boolean hasCompleteAll = true;
        int queSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < queSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            int size = CollectionUtil.size(ques);
            for (int j = 0; j < size; j++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                if (!quesBean.isHasComplete()) {
                    if (!quesBean.isIgnore()) {
                        mNoCompleteCount++;
                    }
                    hasCompleteAll = false;
                }
                if (!quesBean.isIgnore()) {
                    mAllQuesCount++;
                }
            }
        }
        return hasCompleteAll;
    }

    private void submitData() {
        // Guards against a confirm tap that arrives after the screen has started closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The loading dialog stays up through compression, upload and submit, and is dismissed
        // only by a result or a failure callback.
        showDefaultLoadingDialog(getString(R.string.submit_hint));
        if (mSubmitAnswerCardWorkPresenter == null) {
            mSubmitAnswerCardWorkPresenter = new SubmitAnswerCardWorkPresenter(this);
        }
        // Picture answers go through compress, then upload, then setOnlineUrl, then submit.
        // Without any pictures the JSON is posted straight away.
        List<PicInfoModel> needCompressPics = getNeedCompressPics();
        if (CollectionUtil.isEmpty(needCompressPics)) {
            mSubmitAnswerCardWorkPresenter.submitWork(_this(), mWorkId, getSubmitJson());
        } else {
            compressPictureByLuBan(needCompressPics);
        }
    }

    /*通过鲁班压缩图片*/
    private void compressPictureByLuBan(List<PicInfoModel> needCompressPics) {
        // Local paths are passed in the same order as mNeedCompressPicInfoModels, because the
        // results are later matched to the pictures by position.
        List<String> list = new ArrayList<>();
        for (PicInfoModel model : needCompressPics) {
            list.add(model.getLocalPath());
        }
        if (mCompressPictureByLuBanPresenter == null || mCompressPictureByLuBanPresenter.isDetached()) {
            mCompressPictureByLuBanPresenter = new CompressPictureByLuBanPresenter(this);
        }
        mCompressPictureByLuBanPresenter.compressPicture(this, list);
    }


    @Override
    public void onCompressPictureStart() {

    }

    @Override
    public void onCompressPictureSuccess(List<String> compressUris) {
        // The counts must match because the uploaded URLs are later assigned to the pictures by
        // position. Any mismatch stops the submit with a failure message.
        if (CollectionUtil.size(compressUris) != CollectionUtil.size(mNeedCompressPicInfoModels)) {
            dismissDefaultLoadingDialog();
            MyLogUtil.d("DoAnswerCard_Compress", "answer_card_Compress_fail部分图片压缩失败");
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
            return;
        }
        startUploadPics(compressUris);
    }

    @Override
    public void onCompressPictureError(int errCode, Throwable t) {
        MyLogUtil.d("DoAnswerCard_Compress", "answer_card_Compress_fail" + t.getMessage());
        dismissDefaultLoadingDialog();
        // A missing file gets a picture-specific message, and every other error gets the generic
        // submit failure message.
        if (t instanceof FileNotFoundException) {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_pic_fail));
        } else {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
        }
    }

    /**
     * 获得需要压缩的图片集合
     */
    private List<PicInfoModel> getNeedCompressPics() {
        // Rebuilt on each submit. Each picture question, in list order, gets the next map key,
        // even when it has no pictures. For example, two picture questions holding [p1, p2] and
        // [], followed by one holding [p3], give keys 0 to 2 and the flat list [p1, p2, p3].
        if (mNeedCompressPicInfoModels == null) {
            mNeedCompressPicInfoModels = new ArrayList<>();
        } else {
            mNeedCompressPicInfoModels.clear();
        }
        if (mPicHashMap == null) {
            mPicHashMap = new HashMap<>();
        } else {
            mPicHashMap.clear();
        }
        int index = 0;
        int queSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < queSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            int size = CollectionUtil.size(ques);
            for (int j = 0; j < size; j++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                if (TextUtils.equals(quesBeanX.getQtype(), "020308")) {
                    List<PicInfoModel> myPicAnswers = quesBean.getMyPicAnswers();
                    mPicHashMap.put(index, myPicAnswers);
                    index++;
                    if (CollectionUtil.isEmpty(myPicAnswers)) {
                        continue;
                    }
                    mNeedCompressPicInfoModels.addAll(myPicAnswers);
                }
            }
        }
        return mNeedCompressPicInfoModels;
    }


    private void compressPicList(List<PicInfoModel> needCompressModels) {
        if (mCompressPicPresenter == null || mCompressPicPresenter.isDetached()) {
            mCompressPicPresenter = new CompressPicPresenter(this);
        }
        List<String> localUris = new ArrayList<>();
        List<String> outputTmpUrisTemp = new ArrayList<>();
        // Each output path goes in the app's external "temp" directory, with a random UUID and the
        // current millis before the original extension, so the outputs do not overwrite one
        // another. There is one output per input, in the same order.
        File tempPath = FileUtil.getExternalFilesDir(_this(), "temp");
        for (PicInfoModel model : needCompressModels) {
            String localPath = model.getLocalPath();
            localUris.add(localPath);
            outputTmpUrisTemp.add(
                    new File(tempPath, UUID.randomUUID() + "_" + System.currentTimeMillis() + "." + FileUtil.getExtension(localPath)).getAbsolutePath()
            );
        }
        // The progress callback ignores the index; only the returned and error callbacks affect
        // the submit.
        mCompressPicPresenter.compressPic(localUris, outputTmpUrisTemp, new NativeUtil.onCompressPictureProgressListener() {
            @Override
            public void onStartPicture(int index) {

            }

        });
    }

    @Override
    public void onCompressPicStart() {

    }

    @Override
    public void onCompressPicReturned(List<String> compressUris) {
        // Uses the same positional count check as the LuBan path before uploading.
        if (CollectionUtil.size(compressUris) != CollectionUtil.size(mNeedCompressPicInfoModels)) {
            dismissDefaultLoadingDialog();
            MyLogUtil.d("DoAnswerCard_Compress", "answer_card_Compress_fail部分图片压缩失败");
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
            return;
        }
        startUploadPics(compressUris);
    }

    @Override
    public void onCompressPicError(Throwable t) {
        MyLogUtil.d("DoAnswerCard_Compress", "answer_card_Compress_fail" + t.getMessage());
        dismissDefaultLoadingDialog();
        if (t instanceof FileNotFoundException) {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_pic_fail));
        } else {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
        }
    }

    /***
     * 上传图片
     */
    private void startUploadPics(List<String> compressUris) {
        List<String> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(compressUris)) {
            list.addAll(compressUris);
        }
        // Uploads a copy of the compressed paths under the current user's id.
        CyxxUploadB uploadB = new CyxxUploadB(list, StudentModuleManager.getInstance().getCurrentUserId());
        CyxxUploadHelper.getInstance().uploadCommon(uploadB, new CyxxUploadHelper.OnUploadCallback() {

            @Override
            public void startCompress() {

            }

            @Override
            public void onStateChange(final String e) {

            }

            @Override
            public void onSuccess(List<String> list) {
                // The number of uploaded URLs must equal the number of pictures, because
                // addOnlinePicPath2Model hands them out by position.
                if (CollectionUtil.size(list) != CollectionUtil.size(mNeedCompressPicInfoModels)) {
                    dismissDefaultLoadingDialog();
                    MyLogUtil.d("DoAnswerCard_Upload", "answer_card_Upload_fail部分图片上传失败");
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
                    return;
                }
                addOnlinePicPath2Model(list);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(String e) {
                dismissDefaultLoadingDialog();
                MyLogUtil.d("DoAnswerCard_Upload", "answer_card_Upload_fail" + e);
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
            }
        });
    }

    /**
     * 上传之后判断是否为空将线上路径添加进去
     */
    private void addOnlinePicPath2Model(List<String> onLinePathList) {
        // Walks keys 0 to size-1, which are contiguous by construction, and gives out URLs in
        // order. Continuing the getNeedCompressPics example, URLs [u1, u2, u3] go to p1, p2 and
        // p3, and the empty middle entry uses none.
        if (mPicHashMap == null || mPicHashMap.size() == 0) {
            return;
        }
        int index = 0;
        int mapSize = mPicHashMap.size();
        for (int id = 0; id < mapSize; id++) {
            List<PicInfoModel> myPicAnswers = mPicHashMap.get(id);
            int size = CollectionUtil.size(myPicAnswers);
            for (int j = 0; j < size; j++) {
                PicInfoModel myPicAnswer = myPicAnswers.get(j);
                myPicAnswer.setOnLinePath(onLinePathList.get(index));
                index++;
            }
        }
        setOnlineUrl();
    }

    /**
     * 上传之后将带线上路径的图片设置回主观题并提交
     */
    private void setOnlineUrl() {
        // Visits the picture questions in the same order as getNeedCompressPics, so each index
        // maps back to the same small question. The lists set back are the same objects that now
        // carry online paths.
        int queSize = CollectionUtil.size(mQuesBeanXList);
        int index = 0;
        for (int i = 0; i < queSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            String qType = quesBeanX.getQtype();
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            int size = CollectionUtil.size(ques);
            for (int j = 0; j < size; j++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                if (TextUtils.equals(qType, "020308")) {
                    List<PicInfoModel> picInfoModels = mPicHashMap.get(index);
                    index++;
                    quesBean.setMyPicAnswers(picInfoModels);
                }
            }
        }
        // The submit JSON is built only after the paths are set, because the picture entries send
        // getOnLinePath as their content.
        mSubmitAnswerCardWorkPresenter.submitWork(_this(), mWorkId, getSubmitJson());
    }

    @Override
    public void onSubmitWorkStart() {

    }

    @Override
    public void onSubmitWorkReturned(SubmitWorkResponse response) {
        // Dismissed before the result is checked, so a failed submit returns the student to the
        // sheet with their answers intact.
        dismissDefaultLoadingDialog();
        if (!response.isOK()) {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
            return;
        }
        if (response.isOK()) {
            SubmitWorkResponse.DataBean data = response.getData();
            if (data != null) {
                // The bean count is passed to the report screen through comeIntoReport.
                mBeans = data.getBean();
            }
        }
        // The answer and time caches are cleared only after an OK response. Beans are only
        // taken from an OK response.
        mTimeStarted = false;
        AnswerCardHomeWorkDisCacheUtil.clearCurrentAnswerCardHomeWorkCache(mWorkId, false);
        new AnswerCardHomeWorkExecuteTimeSp(mWorkId).removeTime();
        // Posts the server response and the work id for subscribers elsewhere in the app.
        UpdateHomeworkEvent<SubmitWorkResponse> event =
                new UpdateHomeworkEvent<>(11, response, mWorkId);
        EventBus.getDefault().post(event);
        // The report screen is started before this screen finishes.
        comeIntoReport();
        finish();
    }

    @Override
    public void onSubmitWorkError(ApiException e) {
        dismissDefaultLoadingDialog();
        // The toast appears for every submit error; the block below runs only for that one code.
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        // 重复提交
        if (e.getCode() == -2006) {
            // The cause is cast to ServerException and its raw body is parsed into the
            // duplicate-error model. Its right rate is then wrapped in a new SubmitWorkResponse so
            // subscribers get the same event shape as on success. mBeans is not set here.
            String response = ((ServerException) e.getCause()).getResponse();
            Gson gson = new Gson();
            DuplicateCommitHomeworkErrorResponse assertionResponse = gson.fromJson(response, DuplicateCommitHomeworkErrorResponse.class);
            DuplicateCommitHomeworkErrorResponse.DataBean data = assertionResponse.getData();
            double rightRate = data.getRightRate();
            mTimeStarted = false;
            AnswerCardHomeWorkDisCacheUtil.clearCurrentAnswerCardHomeWorkCache(mWorkId, false);
            new AnswerCardHomeWorkExecuteTimeSp(mWorkId).removeTime();
            SubmitWorkResponse submitWorkResponse = new SubmitWorkResponse();
            SubmitWorkResponse.DataBean dataBean = new SubmitWorkResponse.DataBean();
            dataBean.setRightRate(rightRate);
            submitWorkResponse.setData(dataBean);
            UpdateHomeworkEvent<SubmitWorkResponse> event =
                    new UpdateHomeworkEvent<>(11, submitWorkResponse, mWorkId);
            EventBus.getDefault().post(event);
            comeIntoReport();
            finish();
        }
    }

    /**
     * 跳转到报告页面
     */
    private void comeIntoReport() {
        //94表示新答题卡，直接跳转到新答题卡报告
        if (mWorkType == 94) {
            NewAnswerCardReportActivity.start(_this(), mWorkType, mWorkId, mSubjectCode, mTitleName, false, mBeans, false);
        } else {
            // Any other type, including the default of 96, opens this report screen.
            AnswerCardReportActivity.start(_this(), mWorkType, mWorkId, mSubjectCode, mTitleName, false, mBeans);
        }
    }

    /**
     * Builds {"times": seconds, "ques": [{"id", "qType", "ques": [{"id", "ignore", "answer",
     * ...}]}]}. The seconds come from the timer preference saved by onTick. With no questions it
     * returns an empty string instead of JSON.
     */
    private String getSubmitJson() {
        int times = new AnswerCardHomeWorkExecuteTimeSp(mWorkId).get();
        if (CollectionUtil.isEmpty(mQuesBeanXList)) {
            return "";
        }
        JSONObject result = new JSONObject();
        JSONArray rootArray = new JSONArray();
        try {
            result.put("times", times);
            int mQuesBeanXListSize = CollectionUtil.size(mQuesBeanXList);
            for (int i = 0; i < mQuesBeanXListSize; i++) {
                final AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
                int bigQuesId = quesBeanX.getId();
                String qtype = quesBeanX.getQtype();
                JSONObject rootObject = new JSONObject();
                JSONArray quesArray = new JSONArray();
                rootObject.put("id", bigQuesId);
                rootObject.put("qType", quesBeanX.getQtype());
                rootObject.put("ques", quesArray);
                // The big-question object is added before its small array is filled; the array is
                // held by reference, so the entries added later still appear in the output.
                rootArray.put(rootObject);
                List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
                int quesSize = CollectionUtil.size(ques);
                for (int j = 0; j < quesSize; j++) {
                    AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                    int quesSonId = quesBean.getId();
                    JSONObject quesSonObject = new JSONObject();
                    quesSonObject.put("id", quesSonId);
                    // Every small question sends its ignore flag. Ignored ones still get their
                    // answer fields filled by type from whatever is stored.
                    quesSonObject.put("ignore", quesBean.isIgnore());
                    List<String> myAnswer = quesBean.getMyAnswer();
                    HashMap<Integer, String> myAnswerMap = quesBean.getMyAnswerMap();
                    List<PicInfoModel> myPicAnswers = quesBean.getMyPicAnswers();
                    boolean isChoice = TextUtils.equals(qtype, "020300");
                    boolean isJudge = TextUtils.equals(qtype, "020307");
                    boolean isBlank = TextUtils.equals(qtype, "020301");
                    boolean isSubjective = TextUtils.equals(qtype, "020308");
                    // A choice answer is an array of the selected tags in stored order, and an
                    // empty array when nothing is selected.
                    if (isChoice) {
                        int mDoWorkContentSize = CollectionUtil.size(myAnswer);
                        JSONArray contentArray = new JSONArray();
                        for (int k = 0; k < mDoWorkContentSize; k++) {
                            String answer = myAnswer.get(k);
                            answer = TextUtils.isEmpty(answer) ? "" : answer;
                            answer = TextUtils.isEmpty(answer) ? "" : answer;
                            contentArray.put(k, answer);
                        }
                        quesSonObject.put(KEY_ANSWER, contentArray);
                    } else if (isJudge) {
                        String mJudge = CollectionUtil.isEmpty(myAnswer) ? "" : myAnswer.get(0);
                        quesSonObject.put(KEY_ANSWER, mJudge);
                    } else if (isBlank) {
                        // A blank answer has one entry per blank, counted from optionNum rather
                        // than from the map size. Missing or null values become "", and each
                        // answer is trimmed before formatting. For example, optionNum 2 with {0:"
                        // 3 "} gives answer ["3", ""] plus the matching formatted array.
                        int spaceSize = quesBean.getOptionNum();
                        int mapSize = CollectionUtil.isEmpty(myAnswerMap) ? 0 : myAnswerMap.size();
                        JSONArray childContentArray = new JSONArray();
                        JSONArray formatChildContentArray = new JSONArray();
                        for (int k = 0; k < spaceSize; k++) {
                            if (mapSize == 0) {
                                childContentArray.put(k, "");
                                formatChildContentArray.put(k, "");
                                continue;
                            }
                            String answer = myAnswerMap.get(k);
                            answer = TextUtils.isEmpty(answer) ? "" : answer;
                            answer = answer.trim();
                            String formatAnswer = AnswerRulesHelper.format(answer);
                            childContentArray.put(k, answer);
                            formatChildContentArray.put(k, formatAnswer);
                        }
                        quesSonObject.put(KEY_ANSWER, childContentArray);
                        quesSonObject.put(KEY_FORMAT_ANSWER, formatChildContentArray);
                    } else if (isSubjective) {
                        // A picture answer is one object per picture holding its online path and
                        // its width and height. When there are no pictures, the answer is an empty
                        // array.
                        JSONArray ansObjectAnswerArray = new JSONArray();
                        if (CollectionUtil.isEmpty(myPicAnswers)) {
                            quesSonObject.put(KEY_ANSWER, ansObjectAnswerArray);
                        } else {
                            int answerSize = CollectionUtil.size(myPicAnswers);
                            for (int k = 0; k < answerSize; k++) {
                                JSONObject answerObject = new JSONObject();
                                PicInfoModel picInfoModel = myPicAnswers.get(k);
                                answerObject.put("resType", 2);
                                answerObject.put("content", picInfoModel.getOnLinePath());
                                JSONObject infoObject = new JSONObject();
                                infoObject.put("w", picInfoModel.getWidth());
                                infoObject.put("h", picInfoModel.getHeight());
                                answerObject.put("info", infoObject);
                                ansObjectAnswerArray.put(answerObject);
                            }
                            quesSonObject.put(KEY_ANSWER, ansObjectAnswerArray);
                        }
                    }
                    quesArray.put(quesSonObject);
                }
            }
            result.put("ques", rootArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
