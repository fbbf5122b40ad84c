/*
 * Android answer-card screen for an H5 homework. It loads the work from the disk cache or the
 * network and lists its question groups under numbered section titles. It opens H5HwDoWorkActivity
 * for the chosen question, merges the progress that screen returns, and finally submits the
 * answers. mPageParam is the shared state: it holds the work, the revise flag and the question
 * index handed to the do-work screen. The code needs initData to run before initView, because
 * initView uses mPageParam and mAdapter, and initView to run before initEvent, because initEvent
 * uses tvSubmit. The stored execute time, read in onResume, decides the bottom button's label and
 * whether leaving asks for confirmation.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.h5hw.data.bean.H5HwPageParam;
import com.iflytek.icola.h5hw.data.bean.H5HwQues;
import com.iflytek.icola.h5hw.data.bean.H5HwWork;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.core.IPagedResult;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.util.NoDoubleClickUtils;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.api.H5HwApi;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event.H5HwStatusChangeEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view_binder.H5HwQuesTypeTitleBinder;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.view_binder.QuestionModelItemViewBinder;
import com.iflytek.icola.student.modules.micro_course.activity.MicroCourseStuActivity;
import com.iflytek.icola.student.modules.micro_course.api.MicroCourseApi;
import com.iflytek.icola.student.modules.micro_course.model.bean.MicroCourse;
import com.iflytek.icola.student.modules.micro_course.util.MicroCourseUtil;
import com.iflytek.icola.student.modules.micro_course.view.MicroCourseEntranceView;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.xrx.lib_header.LeftIconRightTextHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：作业答题卡页面
 */
public class H5HwAnswerCardActivity extends StudentBaseMvpActivity {
    /**
     * Intent keys. EXTRA_HW_WORK is the key onActivityResult reads for the updated work sent back
     * by the do-work screen.
     */
    private static final String EXTRA_HOME_WORK_ID = "extra_home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "extra_home_work_title";
    private static final String EXTRA_HOME_WORK_TEACHER_NAME = "extra_home_work_teacher_name";
    private static final String EXTRA_WORK_TYPE = "workType";
    private static final String EXTRA_PAGE_PARAM = "extraPageParam";
    private static final String EXTRA_HW_WORK = "extraHwWork";

    /**
     * Both launches of H5HwDoWorkActivity use this code, so onActivityResult treats them the same
     * way.
     */
    private static final int REQUEST_CODE_DO_WORK = 1;

    private MicroCourseEntranceView microCourseEntranceView;

    private MultiTypeAdapter mAdapter;
    private List<Object> mItems;

    private TextView tvSubmit;

    /**
     * Created or received in initData and mutated from then on: handleData stores the loaded work
     * in it, and the list and submit callbacks set its index before each launch.
     */
    private H5HwPageParam mPageParam;
    /**
     * Read from HomeWorkExecuteTimeSp in onResume. Zero is treated as "work not started", which
     * changes the button label and lets back leave without a dialog.
     */
    private int mExecuteTime;

    /**
     * Builds a launch from separate fields. initData turns them into an H5HwPageParam with the
     * revise flag false, so this path never runs in revise mode.
     */
    public static void start(Context context, String onlinePaperId, int workType, String title, String teacherName, boolean isClearTop) {
        Intent intent = new Intent(context, H5HwAnswerCardActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, onlinePaperId);
        intent.putExtra(EXTRA_WORK_TYPE, workType);
        intent.putExtra(EXTRA_HOME_WORK_TITLE, title);
        intent.putExtra(EXTRA_HOME_WORK_TEACHER_NAME, teacherName);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Builds a launch from a ready H5HwPageParam. If that parameter is present, initData uses it
     * in preference to the separate fields.
     */
    public static void start(Context context, H5HwPageParam param, boolean isClearTop) {
        Intent intent = new Intent(context, H5HwAnswerCardActivity.class);
        intent.putExtra(EXTRA_PAGE_PARAM, param);
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_synchronous_exercise_home_work;
    }

    /**
     * Event code 4 is the code submitHomeWork posts after a successful submission. Receiving it
     * closes this card unless it is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncH5HwStatusChangeEvent(UpdateHomeworkEvent<H5HwStatusChangeEvent> h5HwStatusChangeEvent) {
        if (h5HwStatusChangeEvent != null && h5HwStatusChangeEvent.event == 4 && !isFinishing()) {
            finish();
        }

    }


    @Override
    public void initData() {
        Intent intent = getIntent();

        // When no page parameter was passed, a null here sends initData to the fallback that
        // builds one from the individual extras.
        mPageParam = intent.getParcelableExtra(EXTRA_PAGE_PARAM);
        if (mPageParam == null) {
            //由单独参数构建
            String workId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
            int workType = intent.getIntExtra(EXTRA_WORK_TYPE, 0);
            String title = intent.getStringExtra(EXTRA_HOME_WORK_TITLE);
            String teacherName = intent.getStringExtra(EXTRA_HOME_WORK_TEACHER_NAME);
            mPageParam = new H5HwPageParam(workId, workType, title, teacherName, false);
        } else {
            // In revise mode the passed work is filtered in place before use, and the remaining
            // number of large questions is logged (0 when the list is null or empty).
            if (mPageParam.isRevise()) {
                if (mPageParam.getWork() != null) {
                    mPageParam.getWork().filter();
                    List<H5HwQues> ques = mPageParam.getWork().ques;
                    int continueQuesCount = CollectionUtil.isEmpty(ques) ? 0 : ques.size();
                    MyLogUtil.d(TAG + "->revise", "过滤后大题个数->" + continueQuesCount);
                }
            }
        }
        //非教师问题订正
        mPageParam.setTeacherReject(false);

        mItems = new ArrayList<>();

        int screenWidth = TDevice.getScreenWidth();
        int totalHPadding = getResources().getDimensionPixelSize(R.dimen.dimen_120);
        // Column count for each group's grid, using integer division. For example, a 1080 px
        // screen with 120 px of padding and 135 px cells gives (1080 - 120) / 135 = 7 columns.
        int spanCount = (screenWidth - totalHPadding) /
                getResources().getDimensionPixelSize(R.dimen.dimen_135);

        mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(String.class, new H5HwQuesTypeTitleBinder());
        // Tapping a question stores its index in mPageParam and opens the do-work screen for a
        // result, so the returned progress is merged by onActivityResult.
        mAdapter.register(H5HwWork.H5HwQuesGroup.class, new QuestionModelItemViewBinder(
                spanCount, index1 -> {
            mPageParam.setIndex(index1);
            H5HwDoWorkActivity.startForResult(this, REQUEST_CODE_DO_WORK, mPageParam);
        }));
        // The adapter keeps this same list. handleData later clears and refills mItems in place
        // and then calls notifyDataSetChanged rather than replacing the list.
        mAdapter.setItems(mItems);
    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        microCourseEntranceView = $(R.id.micro_course_entrance_view);
        // The cast requires the layout's header view to be a LeftIconRightTextHeader. The title
        // comes from mPageParam, so initData must already have run.
        LeftIconRightTextHeader header = (LeftIconRightTextHeader) this.mHeader;
        header.getTvTitle().setText(mPageParam.getTitle());
        TextView tvRight = header.getTvRight();
        // The header's submit text is hidden here. Its click handler shows a confirm dialog with
        // the work's total and completed counts and calls submitHomeWork on confirm.
        tvRight.setVisibility(View.GONE);
        tvRight.setTextColor(getResources().getColor(R.color.student_color_app_status_bar));
        tvRight.setText(getResources().getString(R.string.student_btn_submit_text));
        tvRight.setOnClickListener(v -> {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setMessage(getResources().getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text,
                            (mPageParam.getWork().getTotalCount()), (mPageParam.getWork().getCompleteCount())))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text), view -> submitHomeWork())
                    .build().show();
        });
        RecyclerView recyclerView = $(R.id.recycler_view);
        tvSubmit = $(R.id.btn_submit);
        recyclerView.setAdapter(mAdapter);

        // A work already present in the page parameter, as on the revise path, is shown directly
        // with no loading.
        if (mPageParam.getWork() == null) {
            requestQues();
        } else {
            handleData(mPageParam.getWork());
        }
    }

    private void requestQues() {
        // A cached copy stored under the work id is used first. The network request runs only when
        // the cache returns null.
        H5HwWork work = DiskCacheManager.getInstance().getCacheData(H5HwWork.class, mPageParam.getWorkId());
        if (work != null) {
            handleData(work);
            return;
        }

        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));
        addDisposable(H5HwApi.doH5Work(mPageParam.getWorkId(),
                mPageParam.isSyncWorkType(), new INetOut<H5HwWork>() {
                    @Override
                    public void onSuccess(H5HwWork ret) {
                        dismissDefaultLoadingDialog();
                        handleData(ret);
                    }

                    @Override
                    public void onFailure(int errNo, String err) {
                        // On failure the loading dialog is closed, a toast is shown, and the
                        // bottom button is disabled so the user can only go back.
                        dismissDefaultLoadingDialog();
                        ToastHelper.showCommonToast(H5HwAnswerCardActivity.this,
                                getResources().getString(R.string.student_loading_error));
                        // 异常只允许返回
                        tvSubmit.setEnabled(false);
                    }
                }));
    }

    /**
     * 检查关联微课是否存在
     */
    private void checkMicroCourseExist(H5HwWork data) {
        //1.非作业type过滤
        if (mPageParam == null) {
            return;
        }

        // Micro-course lookup is skipped for work types that MicroCourseUtil.checkWorkType
        // rejects.
        if (!MicroCourseUtil.checkWorkType(mPageParam.getWorkType())) {
            return;
        }
        String workId = null;
        String resIds = null;
        //2.是否作业订正
        if (mPageParam.isRevise()) {
            //错题id拼接
            List<String> revisedWorkIds = new ArrayList<>();
            // In revise mode, the id of every question whose isRight is false, across all groups,
            // is collected. These are joined with commas, so ids "a" and "b" become "a,b".
            if (CollectionUtil.notEmpty(data.getGroupList())) {
                for (int i = 0; i < data.getGroupList().size(); i++) {
                    H5HwWork.H5HwQuesGroup h5HwQuesGroup = data.getGroupList().get(i);
                    if (CollectionUtil.notEmpty(h5HwQuesGroup.quesList)) {
                        for (int m = 0; m < h5HwQuesGroup.quesList.size(); m++) {
                            //收集错题
                            if (!h5HwQuesGroup.quesList.get(m).isRight) {
                                revisedWorkIds.add(h5HwQuesGroup.quesList.get(m).questionId);
                            }
                        }
                    }

                }
            }

            resIds = TextUtils.join(",", revisedWorkIds);
        } else {
            //为同步测试
            if(MicroCourseUtil.isSyncWorkType(mPageParam.getWorkType())){
                return;
            }
            // Outside revise mode the lookup is by work id, except for sync work types, which
            // return just before this.
            workId = mPageParam.getWorkId();
        }

        //无查询参数

        if (StringUtils.isEmpty(workId) && StringUtils.isEmpty(resIds)) {
            return;
        }

        // Copies into effectively final locals so the click lambda below can capture them.
        String finalWorkId = workId;
        String finalResIds = resIds;
        addDisposable(MicroCourseApi.checkMicroCourseExist(workId, resIds,
                new INetOut<IPagedResult<MicroCourse>>() {
            @Override
            public void onSuccess(IPagedResult<MicroCourse> ret) {
                //3.是否存在
                if (ret != null && CollectionUtil.notEmpty(ret.getList())) {
                    // The entrance is shown only when the lookup returns a non-empty list; an
                    // empty or null result hides it.
                    microCourseEntranceView.setVisibility(View.VISIBLE);
                    microCourseEntranceView.setEntranceClickListener(v -> {
                        //4.跳转防抖校验
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            return;
                        }

                        MicroCourseStuActivity.start(_this(), finalWorkId, finalResIds);
                    });
                } else {
                    microCourseEntranceView.setVisibility(View.GONE);
                }
            }

            // A failed lookup changes nothing, so the entrance keeps its layout visibility.
            @Override
            public void onFailure(int errNo, String err) {

            }
        }));

    }

    /**
     * Single path for showing loaded work, whether it came from the page parameter, the cache or
     * the network. A null or empty question list ends the screen with a toast. Otherwise the work
     * is stored in mPageParam, the list is rebuilt, the button is updated and the micro-course
     * check runs.
     */
    private void handleData(H5HwWork ques) {
        if (ques.ques == null || ques.ques.isEmpty()) {
            ToastHelper.showCommonToast(this,
                    getResources().getString(R.string.student_comment_alert_data_invalid));
            finish();
            return;
        }

        mPageParam.setWork(ques);

        mItems.clear();

        List<H5HwWork.H5HwQuesGroup> quesGroups = ques.getGroupList();
        for (int i = 0; i < quesGroups.size(); i++) {
            H5HwWork.H5HwQuesGroup quesGroup = quesGroups.get(i);
            // Each group adds two items, a title string and the group itself, so N groups give 2N
            // rows. The title is the group's 1-based position turned into a Chinese index string,
            // then "、", then the type name.
            String typeTitle = CommonUtils.getChineseIndexStr(i + 1) + "、" + quesGroup.type.getName();
            mItems.add(typeTitle);
            mItems.add(quesGroup);
        }

        mAdapter.notifyDataSetChanged();

        updateSubmitStatus();

        checkMicroCourseExist(ques);
    }

    @Override
    public void initEvent() {
        $(R.id.v_left).setOnClickListener(v -> onBackPressed());

        // The selected state, set only by updateSubmitStatus when everything is done, means
        // "submit". Otherwise the do-work screen opens at the work's last unfinished index.
        tvSubmit.setOnClickListener(v -> {
            if (tvSubmit.isSelected()) {
                submitHomeWork();
            } else {
                //开始作业
                mPageParam.setIndex(mPageParam.getWork().getLastUndoIndex());
                H5HwDoWorkActivity.startForResult(this, REQUEST_CODE_DO_WORK,
                        mPageParam);
            }
        });
    }

    private void submitHomeWork() {
        try {
            JSONObject ret = new JSONObject();
            // Revise submissions always send 0 for times. Normal ones send the time stored for
            // this work id.
            int times = mPageParam.isRevise() ? 0 : new HomeWorkExecuteTimeSp(mPageParam.getWorkId()).get();
            ret.put("times", times);
            // The payload has the shape {"times": n, "ques": ...}. Both put and toSubmitJSON can
            // throw the JSONException handled below.
            ret.put("ques", mPageParam.getWork().toSubmitJSON(mPageParam.isSyncWorkType()));

            showDefaultLoadingDialog("提交作业...");
            addDisposable(H5HwApi.submitWork(mPageParam.getWorkId(), ret, mPageParam.isRevise(),
                    mPageParam.isSyncWorkType(), new INetOut<H5HwStatusChangeEvent>() {
                        @Override
                        public void onSuccess(H5HwStatusChangeEvent ret) {
                            // On success the local cache and stored time are cleared, and an event
                            // with status 2 and code 4 is posted for listeners. Then the report
                            // screen opens and this screen finishes with RESULT_OK.
                            deleteHwCache();
                            ret.setHwId(mPageParam.getWorkId());
                            ret.setHwStatus(2);
                            EventBus.getDefault().post(new UpdateHomeworkEvent<>(4, ret));

                            dismissDefaultLoadingDialog();
                            H5HwReportActivity.start(getContext(), mPageParam, true);

                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(int errNo, String err) {
                            dismissDefaultLoadingDialog();
                            showToast(err);
                        }
                    }));
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("数据解析错误");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The time is re-read on each resume. The button is refreshed only once work exists, since
        // updateSubmitStatus dereferences the work.
        mExecuteTime = new HomeWorkExecuteTimeSp(mPageParam.getWorkId()).get();
        if (mPageParam.getWork() != null) {
            updateSubmitStatus();
        }
    }

    @Override
    public void onBackPressed() {
        //未做作业
        if (mExecuteTime == 0) {
            // With no recorded time, back leaves at once. Otherwise a dialog asks for confirmation
            // and finishes on confirm.
            super.onBackPressed();
        } else {
            new CommonAlertDialog.Builder(_this())
                    .setTitle(getResources().getString(R.string.dialog_hint_text))
                    .setMessage(getResources().getString(R.string.student_dialog_message_text))
                    .setNegativeText(getResources().getString(R.string.dialog_cancel_text))
                    .setPositiveText(getResources().getString(R.string.dialog_confirm_text),
                            view -> finish()).build().show();
        }
    }

    /**
     * 更新提交状态
     */
    private void updateSubmitStatus() {
        // Maps progress to the button. Normal mode: time 0 gives "start"; time recorded but work
        // incomplete gives "continue"; complete gives "submit" (selected). Revise mode compares
        // counts instead: 0 done gives "revise", 3 of 5 done gives "continue revising", 5 of 5
        // gives "submit revision" (selected).
        if (!mPageParam.isRevise()) {
            if (mExecuteTime == 0) {
                tvSubmit.setText(getString(R.string.student_start_do_work));
                tvSubmit.setSelected(false);
            } else {
                if (!mPageParam.getWork().isComplete()) {
                    tvSubmit.setText(getString(R.string.student_go_on_do_work));
                    tvSubmit.setSelected(false);
                } else {
                    tvSubmit.setText(getString(R.string.student_submit_work));
                    tvSubmit.setSelected(true);
                }
            }
        } else {
            int completeCount = mPageParam.getWork().getCompleteCount();
            int totalCount = mPageParam.getWork().getTotalCount();
            if (completeCount == 0) {
                tvSubmit.setText(getString(R.string.student_revise_work));
                tvSubmit.setSelected(false);
            } else {
                if (completeCount < totalCount) {
                    tvSubmit.setText(getString(R.string.student_go_on_revise_work));
                    tvSubmit.setSelected(false);
                } else {
                    tvSubmit.setText(getString(R.string.student_submit_revise_work));
                    tvSubmit.setSelected(true);
                }
            }
        }
    }

    /**
     * Copies progress from the returned work onto the existing question objects, which the
     * displayed groups hold, instead of replacing them. It relies on the returned work having the
     * same question layout, because it looks up questions by position.
     */
    private void updateHwWork(H5HwWork ques) {
        if (ques == null || ques.ques == null || mPageParam == null
                || mPageParam.getWork() == null || CollectionUtil.isEmpty(mPageParam.getWork().ques)) {
            return;
        }

        for (H5HwQues oldQues : mPageParam.getWork().ques) {
            // index.up is a 1-based position, so up = 3 reads ques.ques.get(2). Sub-questions are
            // looked up the same way through index.sub.
            H5HwQues newQues = ques.ques.get(oldQues.getIndex().up - 1);
            oldQues.isComplete = newQues.isComplete;
            oldQues.isRight = newQues.isRight;

            if (oldQues.isMultiQues()) {
                for (H5HwQues oldSubQues : oldQues.subQues) {
                    H5HwQues newSubQues = newQues.subQues.get(oldSubQues.getIndex().sub - 1);
                    oldSubQues.isComplete = newSubQues.isComplete;
                    oldSubQues.isRight = newSubQues.isRight;
                    oldSubQues.provideAnswer = newSubQues.provideAnswer;
                }
            } else {
                oldQues.provideAnswer = newQues.provideAnswer;
            }
        }

        mAdapter.notifyDataSetChanged();

        updateSubmitStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_FIRST_USER carries an updated work for this request. Other result codes for
        // it are ignored, and other request codes go to the superclass.
        if (requestCode == REQUEST_CODE_DO_WORK) {
            if (resultCode == RESULT_FIRST_USER) {
                if (data == null) {
                    return;
                }

                H5HwWork ques = data.getParcelableExtra(EXTRA_HW_WORK);
                if (ques == null) {
                    return;
                }
                updateHwWork(ques);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 缓存清理
     */
    private void deleteHwCache() {
        //清除本地缓存
        if (!mPageParam.isRevise()) {
            // Only non-revise work clears state. It removes the cached work stored under the work
            // class and id, and the stored execute time, so a later visit starts clean.
            DiskCacheManager.getInstance().clearDiskCache(mPageParam.getWork().getClass(), mPageParam.getWorkId());
            HomeWorkExecuteTimeSp homeWorkExecuteTimeSp = new HomeWorkExecuteTimeSp(mPageParam.getWorkId());
            homeWorkExecuteTimeSp.removeTime();
        }
    }

}
