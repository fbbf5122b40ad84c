/*
 * Lets a student mark which dictated words they got wrong, grouped by question type, then hands
 * the marks to ReportDictationResultsActivity as a SubmitJsonModel. initData reads the launch
 * extras and any disk cache for the work id. initView either restores the cached models and
 * selection state or builds them from the prepare response in initList, then binds them through
 * DictationCheckAdapter. Row views report marks through addSelect and decSelect, which keep
 * mChooseItemCount and the all-right switch in step. Leaving through the dialog saves this state,
 * and UpdateHomeworkEvent code 16 clears it and closes the screen.
 */
package com.iflytek.icola.student.modules.report_dictation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.report_dictation.model.DictationCheckModel;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationCheckDataCacheModel;
import com.iflytek.icola.student.modules.report_dictation.model.SubmitJsonModel;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationCheckDataDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.view.FlowLayoutView;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 听写检查对错界面
 */
public class ReportDictationCheckActivity extends StudentBaseMvpActivity implements View.OnClickListener {
    /**
     * Intent keys shared by start and initData; each value written in start is read back under the
     * same key.
     */
    private static final String EXTRA_RESPONSE = "extra_response";
    private static final String EXTRA_WORK_ID = "extra_work_id";
    private static final String EXTRA_COST_TIME = "extra_cost_time";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SUBJECT_CODE = "extra_subject_code";
    private static final String EXTRA_WORK_TYPE = "extra_work_type";

    /**
     * Created once by the first initRcy call and bound to the list passed at that time.
     */
    private DictationCheckAdapter mAdapter;

    private ReportDictationPrepareResponse.DataBean mDataBean;
    /**
     * Flat list shown by the adapter: header models with a non-empty qType, each followed by row
     * models holding one word list per big question; setData2NextActivity walks it in this same
     * order.
     */
    private List<DictationCheckModel> mDictationCheckModels;

    /**
     * Key for both the check-data disk cache and the later submit; null if the screen was started
     * without the extra.
     */
    private String mWorkId;
    /**
     * Copied unchanged into the cache model and the submit model; 0 when the extra is missing.
     */
    private int mCostTime;
    private String mTitle;
    private String mSubjectCode;
    private int mWorkType;


    private ImageView mIvAllSelect;
    private RecyclerView mRvWord;
    /**
     * Every FlowLayoutView bound so far, each added once; allSelect walks it to reset marks, so
     * rows that were never bound are not in it.
     */
    private List<FlowLayoutView> mFlowLayoutViews;

    //是否是全部全对
    private boolean isChooseAllRight;
    /**
     * Number of marked words. addSelect raises it, decSelect lowers it, allSelect zeroes it and
     * the cache restores it. Together with isChooseAllRight it decides whether upload is allowed.
     */
    private int mChooseItemCount;

    /**
     * Replaced in initData by the cached value for the work id, which may be null; initList then
     * creates a fresh one when nothing was cached.
     */
    private ReportDictationCheckDataCacheModel mReportDictationCheckDataCacheModel = new ReportDictationCheckDataCacheModel();

    /**
     * Launches the screen; dataBean travels as a Parcelable extra, and workId keys the cache read
     * in initData.
     */
    public static void start(Context context, ReportDictationPrepareResponse.DataBean dataBean, String workId, int costTime, String title, String subjectId, int workType) {
        Intent intent = new Intent(context, ReportDictationCheckActivity.class);
        intent.putExtra(EXTRA_RESPONSE, dataBean);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putExtra(EXTRA_COST_TIME, costTime);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectId);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_report_dictation_check;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mDataBean = intent.getParcelableExtra(EXTRA_RESPONSE);
            mWorkId = intent.getStringExtra(EXTRA_WORK_ID);
            mCostTime = intent.getIntExtra(EXTRA_COST_TIME, 0);
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            mWorkType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
        }
        // Runs after the extras are read because the cache is keyed by mWorkId; a null result
        // makes initView build the list from mDataBean instead.
        mReportDictationCheckDataCacheModel = ReportDictationCheckDataDiskCacheUtil.getCurrentReportDictationPrepareCache(mWorkId);
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        // The header back arrow shows the same leave dialog as the back key instead of finishing
        // directly.
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                createDialog();
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        $(R.id.ll_container).setOnClickListener(this);
        $(R.id.rl_upload_results).setOnClickListener(this);
        mIvAllSelect = $(R.id.iv_all_select);
        mRvWord = $(R.id.rv_word);

        // Ensures initList has a list to append to; the cached branch below replaces it anyway.
        if (mDictationCheckModels == null){
            mDictationCheckModels = new ArrayList<>();
        }

        // Restore path: reuses the cached models, including each word's mark, along with the saved
        // all-right flag and mark count, so the screen reopens as it was left.
        if (mReportDictationCheckDataCacheModel != null) {
            mDictationCheckModels = mReportDictationCheckDataCacheModel.getmDictationCheckModels();
            boolean flag = mReportDictationCheckDataCacheModel.isChoose();
            mIvAllSelect.setSelected(flag);
            isChooseAllRight = flag;
            mChooseItemCount = mReportDictationCheckDataCacheModel.getChooseItemCount();
            initRcy(mDictationCheckModels);
        } else {
            mIvAllSelect.setSelected(false);
            initList();
        }

    }

    /**
     * 全选
     */
    private void allSelect() {
        // Toggles the all-right switch. Turning it off only clears the flag and leaves marks and
        // count as they are. Turning it on zeroes the count and calls setAllSelectOperate(false)
        // on each tracked row view, so upload is then allowed through the flag alone.
        if (mIvAllSelect.isSelected()) {
            isChooseAllRight = false;
            mIvAllSelect.setSelected(false);
        } else {
            isChooseAllRight = true;
            mIvAllSelect.setSelected(true);
            mChooseItemCount = 0;

            if (!CollectionUtil.isEmpty(mFlowLayoutViews)) {
                for (FlowLayoutView flowLayoutView : mFlowLayoutViews) {
                    flowLayoutView.setAllSelectOperate(false);
                }
            }
        }
    }

    private void initList() {
        // Without the prepare response the list stays empty and the cache model is left as
        // initData set it.
        if (mDataBean == null) {
            return;
        }

        // Holds the qType of the previous big question, so a header is added only when the type
        // changes. Example: big questions with qtypes A, A, B give header A, row, row, header B,
        // row, which is five models.
        String qType = "";


        for (ReportDictationPrepareResponse.DataBean.BigQuesDataBean item : mDataBean.getQues()) {
            //添加分组的标题
            if (!qType.equals(item.getQtype())) {
                DictationCheckModel headerModel = new DictationCheckModel();
                headerModel.setqType(item.getQtype());
                // The header count is the number of small questions in the first big question of
                // its run; later big questions with the same qtype add rows but do not change it.
                headerModel.setCount(CollectionUtil.size(item.getQues()));
                mDictationCheckModels.add(headerModel);
                qType = item.getQtype();
            }

            DictationCheckModel normalModel = new DictationCheckModel();
            List<DictationCheckModel.WordInfo> wordInfos = new ArrayList<>();

            for (ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean itemLittle : item.getQues()) {
                //添加小题目中的内容
                ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean.Source source = itemLittle.getSource();
                // Maps the qtype string to the source field that holds the word text; a qtype not
                // listed leaves type at -1, so the row is still added but with an empty word list.
                int type = -1;

                switch (item.getQtype()) {
                    case "30106":
                        type = 1;
                        break;
                    case "30107":
                        type = 2;
                        break;
                    case "30109":
                        type = 4;
                        break;
                    case "20114":
                        type = 0;
                        break;
                    case "20116":
                        type = 3;
                        break;
                    default:
                        break;
                }

                int id = itemLittle.getId();
                String rescode = itemLittle.getRescode();
                // Each small question becomes one WordInfo carrying its id, text and rescode, and
                // it starts unmarked (false).
                switch (type) {
                    case 0:
                        String name = source.getName();
                        wordInfos.add(new DictationCheckModel.WordInfo(id, name, false, rescode));
                        break;
                    case 1:
                        String oldword = source.getWord();
                        wordInfos.add(new DictationCheckModel.WordInfo(id, oldword, false, rescode));
                        break;
                    case 2:
                        String summnThi = source.getTerm();
                        wordInfos.add(new DictationCheckModel.WordInfo(id, summnThi, false, rescode));
                        break;
                    case 3:
                    case 4:
                        String content = itemLittle.getContent();
                        wordInfos.add(new DictationCheckModel.WordInfo(id, content, false, rescode));
                        break;
                    default:
                        break;
                }
            }

            normalModel.setWordInfos(wordInfos);
            mDictationCheckModels.add(normalModel);
        }


        // A new cache model holding the cost time and response; saveCache later fills in the
        // models and selection state.
        mReportDictationCheckDataCacheModel = new ReportDictationCheckDataCacheModel();
        mReportDictationCheckDataCacheModel.setCostTime(mCostTime);
        mReportDictationCheckDataCacheModel.setmDataBean(mDataBean);

        initRcy(mDictationCheckModels);
    }


    private void initRcy(List<DictationCheckModel> dictationCheckModels) {
        // Later calls only refresh the existing adapter, which keeps the list it was created with.
        if (mAdapter == null) {
            mAdapter = new DictationCheckAdapter(dictationCheckModels);
            mRvWord.setFocusable(false);
            mRvWord.setNestedScrollingEnabled(false);
            mRvWord.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_container) {
            allSelect();
        } else if (id == R.id.rl_upload_results) {
            // Upload needs at least one marked word or the all-right switch; otherwise a toast is
            // shown and nothing is sent.
            if (mChooseItemCount > 0 || isChooseAllRight) {
                ReportDictationResultsActivity.start(_this(), mWorkId, setData2NextActivity(), mTitle, mSubjectCode, mWorkType);
            } else {
                ToastHelper.showCommonToast(_this(), R.string.student_check_result_is_null, 1);
            }
        }
    }

    /**
     * 组织 传递到下个界面的数据
     */
    private SubmitJsonModel setData2NextActivity() {
        // An empty list yields an empty model with no cost time or questions set.
        if (CollectionUtil.isEmpty(mDictationCheckModels)) {
            return new SubmitJsonModel();
        }

        SubmitJsonModel submitJsonModel = new SubmitJsonModel();
        List<SubmitJsonModel.MainQues> mainQuesList = new ArrayList<>();


        int size = CollectionUtil.size(mDictationCheckModels);
        String qTypes = "";
        // A header sets the qType for the rows after it. A row's marks are read from its own word
        // list, which the FlowLayoutView bound to it updates in place.
        for (int i = 0; i < size; i++) {
            SubmitJsonModel.MainQues mainQues = new SubmitJsonModel.MainQues();
            DictationCheckModel model = mDictationCheckModels.get(i);

            if (!StringUtils.isEmpty(mDictationCheckModels.get(i).getqType())) {
                qTypes = mDictationCheckModels.get(i).getqType();
            } else {
                List<DictationCheckModel.WordInfo> listFront = model.getWordInfos();

                int sizeWords = CollectionUtil.size(listFront);
                List<SubmitJsonModel.MainQues.SubQues> subQuesList = new ArrayList<>();
                for (int m = 0; m < sizeWords; m++) {
                    DictationCheckModel.WordInfo w = listFront.get(m);

                    SubmitJsonModel.MainQues.SubQues subQues = new SubmitJsonModel.MainQues.SubQues();
                    subQues.setId(w.getId());
                    subQues.setResCode(w.getResCode());

                    boolean flag = w.isChoose();

                    // A marked word counts as wrong, so right is the inverse of the mark. Example:
                    // a row of three words where only the second is marked submits right = true,
                    // false, true.
                    subQues.setRight(!flag);
                    subQuesList.add(subQues);
                }

                // Each row becomes one MainQues tagged with the qType of the nearest header above
                // it; headers themselves add no entry.
                mainQues.setSubQues(subQuesList);
                mainQues.setType(qTypes);
                mainQuesList.add(mainQues);
            }
        }
        submitJsonModel.setCostTime(mCostTime);
        submitJsonModel.setMainQues(mainQuesList);

        return submitJsonModel;
    }


    public class DictationCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types chosen by getItemViewType: a model with a non-empty qType is a header, and
         * any other model is a word row.
         */
        private static final int HEADER = 0;
        private static final int NORMAL = 1;
        private List<DictationCheckModel> dictationCheckModels;

        DictationCheckAdapter(List<DictationCheckModel> dictationCheckModels) {
            this.dictationCheckModels = dictationCheckModels;

            // The shared view list is created by the first adapter only and is kept across
            // rebinds.
            if (mFlowLayoutViews == null) {
                mFlowLayoutViews = new ArrayList<>();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == HEADER) {
                return new HeaderHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.student_item_report_dictation_check_header, parent, false)
                );
            } else {
                return new ItemHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.student_item_report_dictation_check_normal, parent, false)
                );
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).bindData(position);
            } else {
                ((ItemHolder) holder).bindData(position);
                holder.itemView.setTag(position);

            }

        }

        @Override
        public int getItemCount() {
            return getSize();
        }

        /**
         * Counts one position for each model, header or row.
         */
        private int getSize() {
            return CollectionUtil.size(dictationCheckModels);
        }

        @Override
        public int getItemViewType(int position) {
            if (StringUtils.isEmpty(dictationCheckModels.get(position).getqType())) {
                return NORMAL;
            } else {
                return HEADER;
            }
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView tvCount;

            HeaderHolder(View itemView) {
                super(itemView);
                tvCount = itemView.findViewById(R.id.tv_count);
            }

            public void bindData(int position) {
                DictationCheckModel m = dictationCheckModels.get(position);
                int count = m.getCount();
                if (!StringUtils.isEmpty(m.getqType())) {
                    int type = -1;
                    String qType = m.getqType();
                    // Maps qType to one of four count strings, each formatted with the header's
                    // count; an unlisted qType leaves tvCount unchanged.
                    switch (qType) {
                        case "30106":
                            type = 0;
                            break;
                        case "30107":
                            type = 1;
                            break;
                        case "30109":
                            type = 4;
                            break;
                        case "20114":
                            type = 2;
                            break;
                        case "20116":
                            type = 3;
                            break;
                        default:
                            break;
                    }

                    switch (type) {
                        case 0:
                            tvCount.setText(getString(R.string.student_a_little_character, count));
                            break;
                        case 1:
                            tvCount.setText(getString(R.string.student_a_little_word_chinese, count));
                            break;
                        case 2:
                            tvCount.setText(getString(R.string.student_a_little_word_english, count));
                            break;
                        case 3:
                        case 4:
                            tvCount.setText(getString(R.string.student_a_little_diy_dictation, count));
                            break;
                        default:
                            break;
                    }
                }

            }
        }

        class ItemHolder extends RecyclerView.ViewHolder implements FlowLayoutView.OnCallBack {
            FlowLayoutView flowLayoutView;

            ItemHolder(View itemView) {
                super(itemView);
                flowLayoutView = itemView.findViewById(R.id.fv_flow_layout);
            }

            void bindData(int position) {
                DictationCheckModel m = dictationCheckModels.get(position);
                flowLayoutView.setData(m.getWordInfos());
                // Routes this row's mark changes to addSelect and decSelect, which keep the
                // activity-wide count.
                flowLayoutView.setOnCallBack(this);
                // Each view is kept once, however often it is bound; allSelect updates them all.
                if (!mFlowLayoutViews.contains(flowLayoutView)) {
                    mFlowLayoutViews.add(flowLayoutView);
                }
            }

            @Override
            public void addSelect() {
                // A new mark turns the all-right switch off, so the flag and a marked word are not
                // both active after any mark.
                mChooseItemCount++;
                if (mIvAllSelect.isSelected() && mChooseItemCount > 0) {
                    mIvAllSelect.setSelected(false);
                    isChooseAllRight = false;
                }
            }

            @Override
            public void decSelect() {
                // Unmarking only lowers the count; it never turns the all-right switch back on.
                mChooseItemCount--;
            }
        }
    }

    /**
     * Saves the models, plus the all-right flag and marked count, under the work id. The
     * FlowLayoutView bound to a row updates that row's word list in place, so the models already
     * hold each word's state, also for rows whose view was recycled or never bound.
     */
    private void saveCache() {
        mReportDictationCheckDataCacheModel.setDictationCheckModels(mDictationCheckModels);
        mReportDictationCheckDataCacheModel.setChoose(isChooseAllRight);
        mReportDictationCheckDataCacheModel.setChooseItemCount(mChooseItemCount);
        // Written under mWorkId, the same key initData reads on the next launch.
        ReportDictationCheckDataDiskCacheUtil.saveReportDictationPrepareCache(mReportDictationCheckDataCacheModel, mWorkId);
    }

    private void clearCache() {
        // Removes only the check-screen cache; the results screen clears its own caches
        // separately.
        ReportDictationCheckDataDiskCacheUtil.clearCurrentReportDictationCheckDataCache(mWorkId);
    }

    private void createDialog() {
        // Cancel keeps the screen open; confirm saves the current marks before finishing, so the
        // next launch with this work id restores them.
        new CommonAlertDialog.Builder(_this())
                .setTitle(getString(R.string.warm_hint))
                .setMessage(getString(R.string.student_homework_no_complete_are_you_sure_to_leave))
                .setNegativeText(getString(R.string.cancel_text))
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveCache();
                        finish();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirm-and-save dialog.
        createDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitChinesSynchronousExerciseFinishEvent(UpdateHomeworkEvent<Boolean> updateHomeworkEvent) {
        // Code 16 is what ReportDictationResultsActivity posts after a successful submit. The
        // saved marks are then dropped instead of saved, and the screen closes; any other code is
        // ignored.
        if (updateHomeworkEvent != null
                && updateHomeworkEvent.event == 16) {
            clearCache();
            finish();
        }
    }
}
