/*
 * Shows a homework answer card for revision and submits the revised answers. A presenter loads the
 * card, and convertData turns its question groups into mixed rows for a RecyclerView. Cached
 * answers from an earlier visit replace the server's answers. Each answer a student enters is
 * written into the shared question list mQuesBeanXList and saved to the disk cache straight away.
 * Submitting follows a fixed callback chain: collect subjective pictures, compress them, upload
 * them, write the online paths back into the questions, build the JSON and submit. On success the
 * cache is cleared, an update event is posted and a report screen opens.
 */
package com.iflytek.icola.student.modules.answer_card.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.answer_card.event.AddSubjectivePictureEvent;
import com.iflytek.icola.answer_card.model.ChoiceItemModel;
import com.iflytek.icola.answer_card.model.SingleBlankSpaceModel;
import com.iflytek.icola.answer_card.model.SmallChoiceQuesModel;
import com.iflytek.icola.answer_card.model.SmallJudgeQuesModel;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.iview.ICompressPicView;
import com.iflytek.icola.lib_common.presenter.CompressPicPresenter;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_oss.OSSUploadHelper;
import com.iflytek.icola.lib_oss.OSSUploadListener;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.answer_card.cache.AnswerCardHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.answer_card.iview.IAnswerCardDoWorkView;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardCacheModel;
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
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardQuesHintBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardQuesTitleViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardSubjectiveViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.AnswerCardTextTipViewBinder;
import com.iflytek.icola.student.modules.answer_card.view_binder.NotDoQueViewBinder;
import com.iflytek.icola.student.modules.answer_card.vo.response.AnswerCardDoWorkResponse;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.speech_homework.iview.ISubmitWorkView;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.utils.AnswerRulesHelper;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.io.File;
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
 * Presenters and helpers call back into the screen through the interfaces it implements. Loading
 * ends in onAnswerCardDoWork*, compression in onCompressPic*, and submission in onSubmitWork*.
 */
public class ReviseAnswerCardActivity extends StudentBaseMvpActivity implements View.OnClickListener, IAnswerCardDoWorkView, ISubmitWorkView, ICompressPicView {

    /**
     * Intent extra keys, written by start and read back in initData.
     */
    private static final String EXTRA_HOME_WORK_TYPE = "workType";
    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    /**
     * 答案的key
     */
    private static final String KEY_ANSWER = "answer";
    /**
     * 格式化后的答案key
     */
    private static final String KEY_FORMAT_ANSWER = "formatAnswer";

    /**
     * Puts the work type, work id, subject code and title into the intent. When clearTop is true
     * it adds FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of this activity above others in
     * the task is reused rather than stacked again.
     */
    public static void start(Context _this, int homeWorkType, String homeWorkId, String subjectCode, String homeWorkTitle, boolean clearTop) {
        Intent intent = new Intent(_this, ReviseAnswerCardActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_TYPE, homeWorkType);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, homeWorkTitle);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        _this.startActivity(intent);
    }


    /**
     * Read from the intent and defaults to 96 when the extra is absent. onSubmitWorkReturned
     * compares it with 94 to choose which report screen to open.
     */
    private int mWorkType;
    private String mWorkId;
    private String mTitleName;
    private String mSubjectCode;

    private View mBottomView;
    private View mIvDrag;
    private View mViewBlueLIne;
    private AnswerCardQuestionPicView mAnswerCardQuestionPicView;
    private MultiTypeAdapter mAdapter;
    private AnswerCardDoWorkPresenter mAnswerCardDoWorkPresenter;
    private SubmitAnswerCardWorkPresenter mSubmitAnswerCardWorkPresenter;
    /**
     * Row models bound by mAdapter. It is the same list instance the adapter holds, so convertData
     * clears and refills it in place, and showDetail only has to notify.
     */
    private List<Object> mItems;
    private CompressPicPresenter mCompressPicPresenter;
    /**
     * Flat list of every subjective picture, in question traversal order. The compress and upload
     * results are checked against its size before paths are matched back by index.
     */
    private List<PicInfoModel> mNeedCompressPicInfoModels;
    private OSSUploadHelper mOSSUploadHelper;
    private AnswerCardCacheModel mAnswerCardCacheModel;
    private RecyclerView mRvQuestion;
    /**
     * Question groups whose inner QuesBean objects hold the student's current answers and
     * completion flags. Every update method edits it, the cache stores it, and getSubmitJson
     * serialises it.
     */
    private List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> mQuesBeanXList;
    /**
     * Question image URLs handed to the picture view and to ImagePreviewActivity, which receives
     * the tapped index into this list.
     */
    private List<String> mPicUrls = new ArrayList<>();
    /**
     * Maps the ordinal of each subjective question (0, 1, 2, … across all groups) to that
     * question's picture list. It is rebuilt on every submit and used to put uploaded paths back
     * in order.
     */
    private HashMap<Integer, List<PicInfoModel>> mPicHashMap = new HashMap<>();
    /**
     * Filled only by getStudentIsCompleteAll and shown in the partial-submit dialog. Ignored
     * questions are left out of both counts.
     */
    private int mNoCompleteCount;
    private int mAllQuesCount;

    @Override
    public int layoutId() {
        return R.layout.student_activity_revise_answer_card;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 96 when the caller gave no work type.
            mWorkType = intent.getIntExtra(EXTRA_HOME_WORK_TYPE, 96);
            mWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            mTitleName = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            // Loads any answers cached for this work id earlier. The same work id and true flag
            // are used when saving and when clearing, so load, save and clear all refer to one
            // cache entry.
            mAnswerCardCacheModel = AnswerCardHomeWorkDisCacheUtil.getCurrentAnswerCardHomeWorkCache(mWorkId, true);
        }
    }

    @Override
    public void initView() {
        LeftIconHeader header = (LeftIconHeader) $(R.id.header);
        header.getTvTitle().setText(mTitleName);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        mBottomView = $(R.id.bottomView);
        mIvDrag = $(R.id.iv_drag);
        mViewBlueLIne = $(R.id.view_blue_line);
        TextView tvSubmit = (TextView) $(R.id.tv_submit);
        mAnswerCardQuestionPicView = (AnswerCardQuestionPicView) $(R.id.answer_card_question_pic_view);
        mRvQuestion = (RecyclerView) $(R.id.rv_question);
        tvSubmit.setOnClickListener(this);
        // The request is sent only after every view field is looked up, because convertData
        // changes the visibility of these views and fills the RecyclerView.
        requestAnswerCardHomeWorkData();
    }

    @Override
    public void initEvent() {
        // Runs during event setup, before any submit can reach getSubmitJson, which calls
        // AnswerRulesHelper.format on fill-in-the-blank answers.
        AnswerRulesHelper.ensureExist(this);
        // A tap on a question picture passes its index, and the preview opens on mPicUrls at that
        // index. Nothing happens while no URLs have been loaded.
        mAnswerCardQuestionPicView.setOnCallBackListener((int index) -> {
            if (CollectionUtil.isEmpty(mPicUrls)) {
                return;
            }
            ImagePreviewActivity.actionStart(_this(), index, mPicUrls);

        });
    }

    /**
     * Back, including the header's left button, only asks for confirmation. Only the positive
     * button calls finish. Cancelling leaves the screen and its cached answers as they are.
     */
    @Override
    public void onBackPressed() {
        CommonAlertDialog build = new CommonAlertDialog.Builder(_this())
                .setTitle(getString(R.string.warm_hint))
                .setMessage(getString(R.string.clock_homework_no_submit_leave))
                .setNegativeText(getString(R.string.cancel_text))
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .build();
        build.show();
    }

    /**
     * @description 提交按钮
     */
    @Override
    public void onClick(View v) {
        // getStudentIsCompleteAll must run before the dialog is built, because it resets and fills
        // mAllQuesCount and mNoCompleteCount. Both branches call submitData on confirm and differ
        // only in their text. For example, 10 answerable questions with 3 unfinished make the
        // second dialog show 10 and 7.
        int id = v.getId();
        if (id == R.id.tv_submit) {
            //判断是否做完全部的题
            boolean isCompleteAll = getStudentIsCompleteAll();
            if (isCompleteAll) {
                CommonAlertDialog build = new CommonAlertDialog.Builder(_this())
                        .setTitle(R.string.work_submit_dialog_hint)
                        .setMessage(R.string.work_submit_dialog_message)
                        .setNegativeText(R.string.work_submit_dialog_cancel)
                        .setPositiveText(R.string.work_submit_dialog_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitData();
                            }
                        })
                        .build();
                build.show();
            } else {
                CommonAlertDialog build = new CommonAlertDialog.Builder(_this())
                        .setTitle(getResources().getString(R.string.dialog_hint_text))
                        .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                        .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text, mAllQuesCount, mAllQuesCount - mNoCompleteCount))
                        .setPositiveText(getResources().getString(R.string.dialog_confirm_text), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitData();
                            }
                        }).build();
                build.show();
            }
        }
    }

    /**
     * A new presenter is made when none exists or the old one has detached from this view. The
     * revise request is then sent for mWorkId.
     */
    private void requestAnswerCardHomeWorkData() {
        if (mAnswerCardDoWorkPresenter == null || mAnswerCardDoWorkPresenter.isDetached()) {
            mAnswerCardDoWorkPresenter = new AnswerCardDoWorkPresenter(this);
        }
        mAnswerCardDoWorkPresenter.doReviseAnswerCardWork(_this(), mWorkId);
    }

    @Override
    public void onAnswerCardDoWorkStart() {
        // The loading dialog opened here is closed by either onAnswerCardDoWorkReturned or
        // onAnswerCardDoWorkError.
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
    }

    @Override
    public void onAnswerCardDoWorkReturned(AnswerCardDoWorkResponse response) {
        AnswerCardDoWorkResponse.DataBean data = response.getData();
        // A failed response or an empty data block closes the screen, since there is no card to
        // revise.
        if (!response.isOK() || data == null) {
            dismissDefaultLoadingDialog();
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_loading_error));
            finish();
            return;
        }
        convertData(data);
        dismissDefaultLoadingDialog();
    }

    /**
     * Any load error also closes the screen. The server's display message is shown when it is
     * non-empty, otherwise a generic loading-error text.
     */
    @Override
    public void onAnswerCardDoWorkError(ApiException e) {
        dismissDefaultLoadingDialog();
        String displayMessage = e.getDisplayMessage();
        if (!TextUtils.isEmpty(displayMessage)) {
            ToastHelper.showCommonToast(_this(), displayMessage);
        } else {
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_loading_error));
        }
        finish();
    }

    /**
     * Builds the row list in a fixed order: an optional tips row, one hint row, then for each
     * group a title row followed by one row per question. The picture strip and its drag handle
     * and divider are shown only when the card has question image URLs.
     */
    private void convertData(AnswerCardDoWorkResponse.DataBean data) {
        List<String> url = data.getUrl();
        if (CollectionUtil.isEmpty(url)) {
            mBottomView.setVisibility(View.GONE);
            mIvDrag.setVisibility(View.GONE);
            mViewBlueLIne.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mIvDrag.setVisibility(View.VISIBLE);
            mViewBlueLIne.setVisibility(View.VISIBLE);
            // mPicUrls starts non-null, so it is replaced only when it is empty. Otherwise it is
            // cleared in place before taking the new URLs.
            if (CollectionUtil.isEmpty(mPicUrls)) {
                mPicUrls = new ArrayList<String>();
            } else {
                mPicUrls.clear();
            }
            mPicUrls.addAll(url);
            mAnswerCardQuestionPicView.setQuestions(_this(), mPicUrls);
            mAnswerCardQuestionPicView.setQuestions(_this(), url);
        }
        if (mItems == null) {
            mItems = new ArrayList<>();
        } else {
            mItems.clear();
        }
        String require = data.getRequire();
        if (!TextUtils.isEmpty(require)) {
            TipsModel tipsModel = new TipsModel(require);
            mItems.add(tipsModel);
        }
        // The hint row is added whether or not a tips row came first.
        mItems.add(new AnswerCardQuesHintModel());
        mQuesBeanXList = data.getQues();
        // With no questions the method returns before showDetail. The adapter is then neither
        // created nor notified, so the tips and hint rows built above are not shown on a first
        // load.
        if (CollectionUtil.isEmpty(mQuesBeanXList)) {
            return;
        }
        //加载数据的时候判断有没有上次保存至本地的本地数据
        if (mAnswerCardCacheModel != null) {
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX> quesBeanXList = mAnswerCardCacheModel.getQuesBeanXList();
            if (!CollectionUtil.isEmpty(quesBeanXList)) {
                mQuesBeanXList.clear();
                mQuesBeanXList.addAll(quesBeanXList);
            }
        }
        // For each group the title row is added even when the group has no questions.
        int quesXSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < quesXSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            String qtype = quesBeanX.getQtype();
            String title = quesBeanX.getTitle();
            AnswerCardQuesTitleModel answerCardQuesTitleModel = new AnswerCardQuesTitleModel(title);
            mItems.add(answerCardQuesTitleModel);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            if (CollectionUtil.isEmpty(ques)) {
                continue;
            }
            int quesSize = CollectionUtil.size(ques);
            for (int j = 0; j < quesSize; j++) {
                // isLast marks the final question of its group and is passed into each row model.
                boolean isLast = false;
                if (j == quesSize - 1) {
                    isLast = true;
                }
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                boolean ignore = quesBean.isIgnore();
                // Ignored questions always become a not-done row, whatever the group type. A
                // non-ignored question whose group type matches none of the four codes below adds
                // no row at all.
                if (ignore) {
                    addNotDoQues(ignore, quesBean.getQueSort(), isLast);
                } else if (TextUtils.equals(qtype, "020300")) {
                    SmallChoiceQuesModel smallChoiceQuesModel = new SmallChoiceQuesModel(quesBean.getQueSort(), ignore, quesBean.getOptionNum());
                    smallChoiceQuesModel.setQuesId(quesBean.getId());
                    smallChoiceQuesModel.setMyAnswer(quesBean.getMyAnswer());
                    AnswerChoiceModel answerChoiceModel = new AnswerChoiceModel(smallChoiceQuesModel, isLast);
                    mItems.add(answerChoiceModel);
                } else if (TextUtils.equals(qtype, "020307")) {
                    // For a judge group only the first saved answer is used. An empty or missing
                    // answer list gives "".
                    String judgeAnswer = "";
                    List<String> myAnswer = quesBean.getMyAnswer();
                    if (!CollectionUtil.isEmpty(myAnswer)) {
                        judgeAnswer = myAnswer.get(0);
                    }
                    SmallJudgeQuesModel smallJudgeQuesModel = new SmallJudgeQuesModel(quesBean.getQueSort(), ignore, judgeAnswer);
                    smallJudgeQuesModel.setQuesId(quesBean.getId());
                    AnswerJudgeModel answerJudgeModel = new AnswerJudgeModel(smallJudgeQuesModel, isLast);
                    mItems.add(answerJudgeModel);
                } else if (TextUtils.equals(qtype, "020301")) {
                    // One blank model per option. Blanks are numbered from 1 while the saved map
                    // is keyed from 0. For example, with optionNum 3 and map {0:"a", 2:"c"} the
                    // blanks 1, 2, 3 get "a", null (no key 1), "c". The row is flagged as
                    // multi-blank when optionNum is greater than 1.
                    int optionNum = quesBean.getOptionNum();
                    HashMap<Integer, String> myAnswerMap = quesBean.getMyAnswerMap();
                    List<SingleBlankSpaceModel> singleBlankSpaces = new ArrayList<>();
                    for (int k = 0; k < optionNum; k++) {
                        SingleBlankSpaceModel singleBlankSpaceModel = new SingleBlankSpaceModel(k + 1, "", CollectionUtil.isEmpty(myAnswerMap) ? "" : myAnswerMap.get(k), false, true);
                        singleBlankSpaces.add(singleBlankSpaceModel);
                    }
                    BlankSpaceModel blankSpaceModel = new BlankSpaceModel(quesBean.getId(), quesBean.getQueSort() + "、", optionNum > 1, singleBlankSpaces, isLast);
                    mItems.add(blankSpaceModel);
                } else if (TextUtils.equals(qtype, "020308")) {
                    // Subjective rows carry the saved picture answers so the binder can show them.
                    SubjectiveModel subjectiveModel = new SubjectiveModel(quesBean.getId(), quesBean.getQueSort() + "、", ignore, quesBean.getMyPicAnswers(), isLast);
                    mItems.add(subjectiveModel);
                }
            }
        }
        showDetail();
    }

    private void addNotDoQues(boolean ignore, int queSort, boolean isEnd) {
        if (ignore) {
            NotDoQueModel notDoQueModel = new NotDoQueModel(String.valueOf(queSort), isEnd);
            mItems.add(notDoQueModel);
        }
    }

    /**
     * The first call builds the adapter and registers one binder per row model class, then
     * attaches it to the RecyclerView. Later calls only notify, since mItems is the same list
     * instance the adapter already holds. Every answer binder reports changes back through one of
     * the updateData overloads.
     */
    private void showDetail() {
        if (mAdapter == null) {
            mAdapter = new MultiTypeAdapter(mItems);
            mAdapter.register(TipsModel.class, new AnswerCardTextTipViewBinder());
            mAdapter.register(AnswerCardQuesTitleModel.class, new AnswerCardQuesTitleViewBinder());
            mAdapter.register(AnswerCardQuesHintModel.class, new AnswerCardQuesHintBinder());
            mAdapter.register(AnswerChoiceModel.class, new AnswerCardChoiceViewBinder(new AnswerCardChoiceViewBinder.OnClickQuesItemListener() {
                @Override
                public void clickQuesItem(SmallChoiceQuesModel smallChoiceQuesModel) {
                    updateData(smallChoiceQuesModel);
                }
            }));
            mAdapter.register(AnswerJudgeModel.class, new AnswerCardJudgeViewBinder(new AnswerCardJudgeViewBinder.OnClickQuesItemListener() {
                @Override
                public void clickQuesItem(SmallJudgeQuesModel smallJudgeQuesModel) {
                    updateData(smallJudgeQuesModel);
                }
            }));
            mAdapter.register(BlankSpaceModel.class, new AnswerCardFillBlankViewBinder(new AnswerCardFillBlankViewBinder.OnClickQuesItemListener() {
                @Override
                public void clickQuesItem(int quesId, List<SingleBlankSpaceModel> singleBlankSpaceModels, int position) {
                    updateData(quesId, singleBlankSpaceModels, position);
                }
            }));
            // The subjective binder receives this activity, and picture-picking results return
            // through onActivityResult below.
            mAdapter.register(SubjectiveModel.class, new AnswerCardSubjectiveViewBinder(this, new AnswerCardSubjectiveViewBinder.OnClickQuesItemListener() {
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

    /**
     * @description 把选图结果通过事件总线发给主观题
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && (data != null)) {
            EventBus.getDefault().post(new AddSubjectivePictureEvent(requestCode, resultCode, data));
        }
    }

    /**
     * Collects the choice letters of checked items in item order. With two of four options
     * checked, for example, the list holds those two choices. When the model has no items the
     * method returns, and the stored answer stays as it was.
     */
    private void updateData(SmallChoiceQuesModel smallChoiceQuesModel) {
        int quesId = smallChoiceQuesModel.getQuesId();
        List<ChoiceItemModel> itemModels = smallChoiceQuesModel.getItemModels();
        if (CollectionUtil.isEmpty(itemModels)) {
            return;
        }
        List<String> list = new ArrayList<>();
        int size = CollectionUtil.size(itemModels);
        for (int i = 0; i < size; i++) {
            ChoiceItemModel choiceItemModel = itemModels.get(i);
            boolean checked = choiceItemModel.isChecked();
            if (checked) {
                list.add(choiceItemModel.getChoice());
            }
        }
        // Passing a null map makes modifyData take the list branch.
        modifyData(quesId, list, null);
    }

    /**
     * The judge answer is always stored as a one-element list.
     */
    private void updateData(SmallJudgeQuesModel smallJudgeQuesModel) {
        int mQuesId = smallJudgeQuesModel.getQuesId();
        String answer = smallJudgeQuesModel.getAnswer();
        List<String> list = new ArrayList<>();
        list.add(answer);
        modifyData(mQuesId, list, null);
    }

    /**
     * Builds a map from 0-based blank index to non-empty text. For example, blanks "x", "", "z"
     * give {0:"x", 2:"z"}. That map's size is 2, not 3, so modifyData marks the question
     * incomplete.
     */
    private void updateData(int mQuesId, List<SingleBlankSpaceModel> singleBlankSpaceModels, int position) {
        HashMap<Integer, String> stringStringHashMap = new HashMap<>();
        int size = CollectionUtil.size(singleBlankSpaceModels);
        for (int i = 0; i < size; i++) {
            SingleBlankSpaceModel singleBlankSpaceModel = singleBlankSpaceModels.get(i);
            String answerStr = singleBlankSpaceModel.getAnswerStr();
            if (!TextUtils.isEmpty(answerStr)) {
                stringStringHashMap.put(i, answerStr);
            }
        }
        modifyData(mQuesId, null, stringStringHashMap);
    }

    /**
     * 修改数据
     */
    private void modifyData(int mQuesId, List<String> list, HashMap<Integer, String> stringStringHashMap) {
        if (CollectionUtil.isEmpty(mQuesBeanXList)) {
            return;
        }
        int quesXSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < quesXSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            if (CollectionUtil.isEmpty(ques)) {
                continue;
            }
            int quesSize = CollectionUtil.size(ques);
            for (int j = 0; j < quesSize; j++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                int id = quesBean.getId();
                if (id == mQuesId) {
                    if (stringStringHashMap == null) {
                        quesBean.setMyAnswer(list);
                        // A choice or judge question counts as complete when its answer list is
                        // non-empty.
                        quesBean.setHasComplete(!CollectionUtil.isEmpty(list));
                    } else {
                        quesBean.setMyAnswerMap(stringStringHashMap);
                        // A blank question is complete only when every blank has non-empty text.
                        // The map then has exactly optionNum entries, because updateData skips
                        // empty strings.
                        quesBean.setHasComplete(!CollectionUtil.isEmpty(stringStringHashMap) && stringStringHashMap.size() == quesBean.getOptionNum());
                    }
                }
            }
        }
        // A cache model is built from the current list and saved under mWorkId on every change, so
        // leaving and reopening the screen restores these answers through initData and
        // convertData.
        mAnswerCardCacheModel = new AnswerCardCacheModel(mQuesBeanXList);
        if (mAnswerCardCacheModel == null) {
            mAnswerCardCacheModel = new AnswerCardCacheModel(mQuesBeanXList);
        } else {
            mAnswerCardCacheModel.setQuesBeanXList(mQuesBeanXList);
        }
        // 保存答题卡缓存
        AnswerCardHomeWorkDisCacheUtil.saveAnswerCardHomeWorkCache(mAnswerCardCacheModel, mWorkId, true);
    }

    /**
     * Reads the picture list from the subjective row and stores it on the matching question.
     */
    private void updateData(SubjectiveModel subjectiveModel) {
        int quesId = subjectiveModel.getQuesId();
        List<PicInfoModel> myPicAnswers = subjectiveModel.getMyPicAnswers();
        modifySubjectiveData(quesId, myPicAnswers);
    }

    /**
     * Sets the picture answers on every question with this id across all groups. A question is
     * complete when its picture list is non-empty. The updated list is then saved to the cache
     * like other answers.
     */
    private void modifySubjectiveData(int mQuesId, List<PicInfoModel> myPicAnswers) {
        if (CollectionUtil.isEmpty(mQuesBeanXList)) {
            return;
        }
        int quesXSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < quesXSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            if (CollectionUtil.isEmpty(ques)) {
                continue;
            }
            int quesSize = CollectionUtil.size(ques);
            for (int j = 0; j < quesSize; j++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                int id = quesBean.getId();
                if (id == mQuesId) {
                    quesBean.setMyPicAnswers(myPicAnswers);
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
        // 保存答题卡缓存
        AnswerCardHomeWorkDisCacheUtil.saveAnswerCardHomeWorkCache(mAnswerCardCacheModel, mWorkId, true);
    }

    /**
     * Returns false when any question's hasComplete flag is false. That includes ignored
     * questions, although they are not counted in either total. For example, 4 answerable
     * questions with 1 unfinished and 1 ignored question give mAllQuesCount 4 and mNoCompleteCount
     * 1, and the result is false.
     */
    private boolean getStudentIsCompleteAll() {
        boolean isCompleteAll = true;
        mAllQuesCount = 0;
        mNoCompleteCount = 0;
        int quesXSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < quesXSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            int quesSize = CollectionUtil.size(ques);
            for (int j = 0; j < quesSize; j++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                boolean hasComplete = quesBean.isHasComplete();
                if (!hasComplete) {
                    if (!quesBean.isIgnore()) {
                        mNoCompleteCount++;
                    }
                    isCompleteAll = false;
                }
                if (!quesBean.isIgnore()) {
                    mAllQuesCount++;
                }
            }
        }
        return isCompleteAll;
    }

    /**
     * Shows a loading dialog that stays open until the submit result arrives or a compress, upload
     * or submit step fails. If any subjective picture exists, submission goes on through the
     * compress and upload callbacks. Otherwise the JSON is submitted straight away.
     */
    private void submitData() {
        showDefaultLoadingDialog(getString(R.string.submit_hint));
        if (mSubmitAnswerCardWorkPresenter == null) {
            mSubmitAnswerCardWorkPresenter = new SubmitAnswerCardWorkPresenter(this);
        }
        List<PicInfoModel> needCompressPics = getNeedCompressPics();
        if (!CollectionUtil.isEmpty(needCompressPics)) {
            compressPicList(needCompressPics);
        } else {
            mSubmitAnswerCardWorkPresenter.submitReviseWork(_this(), mWorkId, getSubmitJson());
        }
    }

    /**
     * 图片需要压缩
     */
    private List<PicInfoModel> getNeedCompressPics() {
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
        int i = 0;
        int quesXSize = CollectionUtil.size(mQuesBeanXList);
        for (int j = 0; j < quesXSize; j++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(j);
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            int quesSize = CollectionUtil.size(ques);
            for (int k = 0; k < quesSize; k++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(k);
                // The group type is checked per question, so every question in a subjective group
                // gets a map key.
                boolean isSubjective = TextUtils.equals(quesBeanX.getQtype(), "020308");
                if (isSubjective) {
                    List<PicInfoModel> myPicAnswers = quesBean.getMyPicAnswers();
                    mPicHashMap.put(i, myPicAnswers);
                    i++;
                    if (!CollectionUtil.isEmpty(myPicAnswers)) {
                        mNeedCompressPicInfoModels.addAll(myPicAnswers);
                    }
                }
            }
        }
        return mNeedCompressPicInfoModels;
    }

    /**
     * 压缩图片
     */
    private void compressPicList(List<PicInfoModel> needCompressPics) {
        if (mCompressPicPresenter == null || mCompressPicPresenter.isDetached()) {
            mCompressPicPresenter = new CompressPicPresenter(this);
        }
        List<String> srcPathList = new ArrayList<>();
        List<String> desPathList = new ArrayList<>();
        File tempDir = FileUtil.getExternalFilesDir(_this(), "temp");
        for (PicInfoModel picInfoModel : needCompressPics) {
            String localPath = picInfoModel.getLocalPath();
            srcPathList.add(localPath);
            // 随机数+_+时间+后缀名
            String desPath = UUID.randomUUID() + "_" + System.currentTimeMillis() + "." + FileUtil.getExtension(localPath);
            desPathList.add(new File(tempDir, desPath).getAbsolutePath());
        }
        mCompressPicPresenter.compressPic(srcPathList, desPathList, new NativeUtil.onCompressPictureProgressListener() {
            @Override
            public void onStartPicture(int postureId) {
            }
        });
    }

    @Override
    public void onCompressPicStart() {

    }

    @Override
    public void onCompressPicReturned(List<String> desPathList) {
        if (CollectionUtil.size(desPathList) != CollectionUtil.size(mNeedCompressPicInfoModels)) {
            dismissDefaultLoadingDialog();
            MyLogUtil.d("DoAnswerCard_Revise_Compress", "answer_card_Compress_fail" + "部分图片压缩失败");
            ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
            return;
        }
        startUploadPics(desPathList);
    }

    /**
     * Compression failure closes the loading dialog and ends the submit. The cached answers are
     * left as they are.
     */
    @Override
    public void onCompressPicError(Throwable t) {
        MyLogUtil.d("DoAnswerCard_Revise_Compress", "answer_card_Compress_fail" + t.getMessage());
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
    }

    /**
     * Uploads the compressed files. A success must again return one path per collected picture
     * before the paths are written back. Any upload failure closes the loading dialog and ends the
     * submit with a toast.
     */
    private void startUploadPics(List<String> desPathList) {
        if (mOSSUploadHelper == null) {
            mOSSUploadHelper = new OSSUploadHelper(this);
        }
        mOSSUploadHelper.startUpload(desPathList);
        mOSSUploadHelper.setOSSUploadListener(new OSSUploadListener() {

            @Override
            public void onOSSUploadStart() {
            }

            @Override
            public void onOSSUploadProcess(int progress) {
            }

            @Override
            public void onOSSUploadSuccess(List<String> pathList) {
                if (CollectionUtil.size(pathList) != CollectionUtil.size(mNeedCompressPicInfoModels)) {
                    dismissDefaultLoadingDialog();
                    MyLogUtil.d("DoAnswerCard_Revise_Upload", "answer_card_Upload_fail" + "部分图片上传失败");
                    ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
                    return;
                }
                addOnlinePicPath2Model(pathList);
            }

            @Override
            public void onOSSUploadFail(Exception e) {
                dismissDefaultLoadingDialog();
                MyLogUtil.d("DoAnswerCard_Revise_Upload", "answer_card_Upload_fail" + e.getMessage());
                ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
            }
        });
    }

    /**
     * Walks the map keys 0 to size-1 in order, giving each picture the next uploaded path through
     * the running index m. This is the same order that built the flat list. For example, map
     * {0:[a,b], 1:empty, 2:[c]} with paths [p0,p1,p2] gives a=p0, b=p1, c=p2.
     */
    private void addOnlinePicPath2Model(List<String> pathList) {
        if (mPicHashMap != null && mPicHashMap.size() != 0) {
            int size = mPicHashMap.size();
            int m = 0;
            for (int j = 0; j < size; j++) {
                List<PicInfoModel> picInfoModels = mPicHashMap.get(j);
                int picInfoModelsSize = CollectionUtil.size(picInfoModels);
                for (int i = 0; i < picInfoModelsSize; i++) {
                    PicInfoModel picInfoModel = picInfoModels.get(i);
                    picInfoModel.setOnLinePath(pathList.get(m));
                    m++;
                }
            }
            setOnlineUrl();
        }
    }

    /**
     * Walks the subjective questions in the same order as getNeedCompressPics and gives each one
     * its map entry, so every question holds the pictures that now carry online paths. Then it
     * submits. The submit presenter was already created in submitData.
     */
    private void setOnlineUrl() {
        int index = 0;
        int quesXSize = CollectionUtil.size(mQuesBeanXList);
        for (int i = 0; i < quesXSize; i++) {
            AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
            String qtype = quesBeanX.getQtype();
            List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> ques = quesBeanX.getQues();
            int quesSize = CollectionUtil.size(ques);
            for (int j = 0; j < quesSize; j++) {
                boolean isSubjective = TextUtils.equals(qtype, "020308");
                if (isSubjective) {
                    List<PicInfoModel> picInfoModels = mPicHashMap.get(index);
                    index++;
                    AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = ques.get(j);
                    quesBean.setMyPicAnswers(picInfoModels);
                }
            }
        }
        mSubmitAnswerCardWorkPresenter.submitReviseWork(_this(), mWorkId, getSubmitJson());
    }

    @Override
    public void onSubmitWorkStart() {
    }

    @Override
    public void onSubmitWorkReturned(SubmitWorkResponse response) {
        dismissDefaultLoadingDialog();
        AnswerCardHomeWorkDisCacheUtil.clearCurrentAnswerCardHomeWorkCache(mWorkId,true);
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(11, response, mWorkId));
        if (mWorkType == 94){
            NewAnswerCardReportActivity.start(_this(),mWorkType,mWorkId,mSubjectCode,mTitleName,false,0,false);
        } else {
            AnswerCardReportActivity.start(_this(),mWorkType,mWorkId,mSubjectCode,mTitleName,false,0);
        }
        finish();
    }

    @Override
    public void onSubmitWorkError(ApiException e) {
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), getResources().getString(R.string.student_submit_fail));
    }

    /**
     * Builds {"times": n, "ques": [group...]}. Each group is {id, qType, ques: [question...]}, and
     * each question is {id, ignore, answer} plus formatAnswer for blanks. Questions of an
     * unrecognised type carry only id and ignore. Returns "" when there are no questions. A
     * JSONException is only printed, and whatever was built so far is returned.
     */
    private String getSubmitJson() {
        int times = new AnswerCardHomeWorkExecuteTimeSp(mWorkId).get();
        if (CollectionUtil.isEmpty(mQuesBeanXList)) {
            return "";
        }
        JSONObject submitJson = new JSONObject();
        JSONArray quesArray = new JSONArray();
        try {
            // The number comes from the per-work AnswerCardHomeWorkExecuteTimeSp store keyed by
            // mWorkId.
            submitJson.put("times", times);
            int quesXSize = CollectionUtil.size(mQuesBeanXList);
            for (int i = 0; i < quesXSize; i++) {
                AnswerCardDoWorkResponse.DataBean.QuesBeanX quesBeanX = mQuesBeanXList.get(i);
                int id = quesBeanX.getId();
                String qtype = quesBeanX.getQtype();
                JSONObject quesObj = new JSONObject();
                JSONArray ques = new JSONArray();
                quesObj.put("id", id);
                quesObj.put("qType", quesBeanX.getQtype());
                quesObj.put("ques", ques);
                // The group object is added before its inner array is filled. Later puts into that
                // same JSONArray still appear in the output, because the object holds a reference
                // to it.
                quesArray.put(quesObj);

                List<AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean> quesList = quesBeanX.getQues();
                int quesSize = CollectionUtil.size(quesList);
                for (int j = 0; j < quesSize; j++) {
                    AnswerCardDoWorkResponse.DataBean.QuesBeanX.QuesBean quesBean = quesList.get(j);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", quesBean.getId());
                    jsonObject.put("ignore", quesBean.isIgnore());

                    List<String> myAnswer = quesBean.getMyAnswer();
                    HashMap<Integer, String> myAnswerMap = quesBean.getMyAnswerMap();
                    List<PicInfoModel> myPicAnswers = quesBean.getMyPicAnswers();

                    boolean checkChoice = TextUtils.equals(qtype, "020300");
                    boolean checkJudge = TextUtils.equals(qtype, "020307");
                    boolean checkBlank = TextUtils.equals(qtype, "020301");
                    boolean checkSubjective = TextUtils.equals(qtype, "020308");

                    // Choice answers become a string array in stored order, with null entries
                    // turned into "".
                    if (checkChoice) {
                        int choiceQuesSize = CollectionUtil.size(myAnswer);
                        JSONArray answerArray = new JSONArray();
                        for (int k = 0; k < choiceQuesSize; k++) {
                            String choiceAnswer = myAnswer.get(k);
                            choiceAnswer = (choiceAnswer == null) ? "" : choiceAnswer;
                            choiceAnswer = TextUtils.isEmpty(choiceAnswer) ? "" : choiceAnswer;
                            answerArray.put(k, choiceAnswer);
                        }
                        jsonObject.put(KEY_ANSWER, answerArray);
                    } else if (checkJudge) {
                        boolean answerList = CollectionUtil.isEmpty(myAnswer);
                        String judgeAnswer = answerList ? "" : myAnswer.get(0);
                        jsonObject.put(KEY_ANSWER, judgeAnswer);
                    } else if (checkBlank) {
                        int optionNum = quesBean.getOptionNum();
                        int size = CollectionUtil.isEmpty(myAnswerMap) ? 0 : myAnswerMap.size();
                        JSONArray answer = new JSONArray();
                        JSONArray formatAnswer = new JSONArray();
                        for (int i1 = 0; i1 < optionNum; i1++) {
                            if (size == 0) {
                                answer.put(i1, "");
                                formatAnswer.put(i1, "");
                            } else {
                                String blankSpaceAnswer = myAnswerMap.get(i1);
                                String formatBlankSpaceAnswer;
                                blankSpaceAnswer = (TextUtils.isEmpty(blankSpaceAnswer)) ? "" : blankSpaceAnswer.trim();
                                formatBlankSpaceAnswer = AnswerRulesHelper.format(blankSpaceAnswer);
                                answer.put(i1, blankSpaceAnswer);
                                formatAnswer.put(i1, formatBlankSpaceAnswer);
                            }
                        }
                        jsonObject.put(KEY_ANSWER, answer);
                        jsonObject.put(KEY_FORMAT_ANSWER, formatAnswer);
                    } else if (checkSubjective) {
                        JSONArray picAnswerArray = new JSONArray();
                        if (CollectionUtil.isEmpty(myPicAnswers)) {
                            jsonObject.put(KEY_ANSWER, picAnswerArray);
                        } else {
                            int size = CollectionUtil.size(myPicAnswers);
                            for (int k = 0; k < size; k++) {
                                JSONObject picAnswer = new JSONObject();
                                PicInfoModel picInfoModel = myPicAnswers.get(k);
                                picAnswer.put("resType", 2);
                                picAnswer.put("content", picInfoModel.getOnLinePath());
                                JSONObject info = new JSONObject();
                                info.put("w", picInfoModel.getWidth());
                                info.put("h", picInfoModel.getHeight());
                                picAnswer.put("info", info);
                                picAnswerArray.put(picAnswer);
                            }
                            jsonObject.put(KEY_ANSWER, picAnswerArray);
                        }
                    }
                    ques.put(jsonObject);
                }
            }
            submitJson.put("ques", quesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return submitJson.toString();
    }
}
