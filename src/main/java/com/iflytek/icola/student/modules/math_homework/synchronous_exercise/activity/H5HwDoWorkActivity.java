/*
 * Runs an H5 synchronous-exercise homework screen that hosts H5HwDoWorkFragment and tracks answers
 * in the H5HwPageParam passed in by the launching intent. The fragment reports back through the
 * H5HwDoWorkView callbacks. updateResult copies its answers into the shared work object,
 * recomputes right and complete flags, moves the progress bar and caches non-revise work to disk.
 * A submit result asks for confirmation, then posts the answers and elapsed time. On success it
 * clears the cache and timer, broadcasts an update event, opens the report and finishes with
 * RESULT_OK. Back instead returns result code 1 carrying the work.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.iflytek.base.thread.ThreadUtils;
import com.iflytek.icola.h5hw.data.bean.Answer;
import com.iflytek.icola.h5hw.data.bean.H5HwPageParam;
import com.iflytek.icola.h5hw.data.bean.H5HwQues;
import com.iflytek.icola.h5hw.data.bean.H5HwResult;
import com.iflytek.icola.h5hw.data.bean.ProvideAnswer;
import com.iflytek.icola.h5hw.ui.contract.H5HwDoWorkView;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.data.api.H5HwApi;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event.H5HwStatusChangeEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.fragment.H5HwDoWorkFragment;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.icola.student.view.HeaderNewWidget;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步练习
 */
public class H5HwDoWorkActivity extends StudentBaseMvpActivity implements HeaderNewWidget.OnHeaderHeaderListener,
        H5HwDoWorkView {
    /**
     * Intent keys: the page param arrives under the first via startForResult, and the edited work
     * is returned under the second by onBackPressed.
     */
    private static final String EXTRA_PAGE_PARAM = "extraPageParam";
    private static final String EXTRA_HW_WORK = "extraHwWork";
    private H5HwPageParam mPageParam;
    private HeaderNewWidget mHeaderWidget;
    private ProgressBar mProgressBar;

    /**
     * The caller receives RESULT_OK after a successful submit, or result code 1 with the work
     * under EXTRA_HW_WORK when the user backs out.
     */
    public static void startForResult(Activity activity, int requestCode, H5HwPageParam bundle) {
        Intent intent = new Intent(activity, H5HwDoWorkActivity.class);
        intent.putExtra(EXTRA_PAGE_PARAM, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int layoutId() {
        // requestWindowFeature only takes effect before content is set, so this relies on layoutId
        // being called before the layout is applied.
        if (TDevice.isLandscape(this)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setStatusTransparent();
        }
        return R.layout.student_activity_synchronous_exercise_do_work;
    }

    /**
     * Returning false leaves the status bar to setStatusTransparent in portrait and to the
     * fullscreen flag in landscape.
     */
    @Override
    protected boolean needSetStatusBar() {
        return false;
    }

    private void setStatusTransparent() {
        final Window window = getWindow();
        // On API 21+ the layout-stable and layout-fullscreen flags let content draw under a
        // transparent status bar; older versions fall back to a translucent bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int statusVisibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(statusVisibility);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void initData() {
        mPageParam = getIntent().getParcelableExtra(EXTRA_PAGE_PARAM);
        dealData();
    }

    private void dealData() {
        // Missing param, work or question list is treated as fatal, so the activity crashes
        // instead of showing an empty fragment.
        if (mPageParam == null || mPageParam.getWork() == null || mPageParam.getWork().ques == null) {
            throw new RuntimeException("数据错误");
        }
        H5HwDoWorkFragment fragment = H5HwDoWorkFragment.newInstance(mPageParam);
        // replace keeps exactly one fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .commit();
    }

    /**
     * Reads mPageParam, so initData must have run first. Progress starts at the zero-based main
     * index plus one, e.g. index 0 shows 1 of getTotalCount().
     */
    @Override
    public void initView() {
        mHeaderWidget = (HeaderNewWidget) $(R.id.header_widget);
        mProgressBar = (ProgressBar) $(R.id.ques_progress_bar);
        mProgressBar.setMax(mPageParam.getWork().getTotalCount());

        // Revise mode also passes the title to the header.
        if (!mPageParam.isRevise()) {
            mHeaderWidget.initData(mPageParam.getWorkId(), this);
        } else {
            mHeaderWidget.initData(mPageParam.getWorkId(), mPageParam.getTitle(), this);
        }
        // 初始化进度
        mProgressBar.setProgress(mPageParam.getIndex().main + 1);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onTimeOver() {

    }

    @Override
    public void onBackAction() {
        onBackPressed();
    }

    @Override
    public void onClickRightAction() {
        // Reports a resource problem for the question currently shown, identified by work id and
        // question id.
        ResourceErrorActivity.start(this, mPageParam.getWorkId(), mPageParam.getCurQues().queId,
                mPageParam.getWorkType(), 0);
    }

    @Override
    protected void onDestroy() {
        // The header widget is released before super.onDestroy.
        if (null != mHeaderWidget) {
            mHeaderWidget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void startTimer() {
        // The fragment decides when timing starts; the null check covers a call before initView.
        if (mHeaderWidget != null) {
            mHeaderWidget.startTimeTask();
        }
    }

    @Override
    public void updateResult(H5HwResult result) {
        // Each answer is looked up in result.queAnswerArray by the question's main index. A
        // question is right only if every Answer in every ProvideAnswer is right. An empty
        // provideAnswer list leaves it right.
        if (result.isChangedAnswer || result.isSubmit) {
            for (H5HwQues ques : mPageParam.getWork().ques) {
                // For a composite question the parent starts right and complete, and each
                // sub-question can only clear those flags. For example, subs judged right and
                // wrong leave the parent not right.
                if (ques.isMultiQues()) {
                    ques.isRight = true;
                    ques.isComplete = true;
                    for (H5HwQues q : ques.subQues) {
                        H5HwQues que = result.queAnswerArray.get(q.getIndex().main);
                        q.provideAnswer = que.provideAnswer;
                        q.isComplete = que.isComplete;
                        q.isRight = true;
                        for (ProvideAnswer pa : que.provideAnswer) {
                            // Stops scanning further ProvideAnswer entries once one wrong Answer
                            // has been found.
                            if (!q.isRight) {
                                break;
                            }
                            for (Answer an : pa.answer) {
                                if (!an.isRight) {
                                    q.isRight = false;
                                    break;
                                }
                            }
                        }
                        // These two checks make the parent flags the AND of all sub-question
                        // flags.
                        if (ques.isRight && !q.isRight) {
                            ques.isRight = false;
                        }
                        if (ques.isComplete && !q.isComplete) {
                            ques.isComplete = false;
                        }
                    }
                } else {
                    // A plain question is judged the same way, using its own main index.
                    H5HwQues que = result.queAnswerArray.get(ques.getIndex().main);
                    ques.isRight = true;
                    for (ProvideAnswer pa : que.provideAnswer) {
                        if (!ques.isRight) {
                            break;
                        }
                        for (Answer an : pa.answer) {
                            if (!an.isRight) {
                                ques.isRight = false;
                                break;
                            }
                        }
                    }
                    // Answers and completion are copied only after the right flag has been
                    // computed from them.
                    ques.provideAnswer = que.provideAnswer;
                    ques.isComplete = que.isComplete;
                }
            }
            // 更新进度
            mProgressBar.setProgress(result.currentIndex);
            // 缓存
            if (!mPageParam.isRevise()) {
                // Revise sessions are never written to the disk cache, which is why deleteHwCache
                // skips them too.
                DiskCacheManager.getInstance().saveCacheData(mPageParam.getWork(), mPageParam.getWorkId());
            }
        }
        // Runs after the flags above are updated, so the confirmation dialog shows counts from the
        // latest answers.
        if (result.isSubmit) {
            // 提交作业
            requestSubmitWork();
        }
    }

    private void requestSubmitWork() {
        // The message shows total and completed counts. Only the positive button calls
        // submitHomeWork; cancel just closes the dialog.
        new CommonAlertDialog.Builder(_this()).setTitle(getResources().getString(R.string.dialog_hint_text))
                .setNegativeText(getResources().getString(R.string.dialog_cancel_text)).setMessage(getResources()
                        .getString(R.string.student_dialog_input_ques_all_count_has_complete_count_message_text,
                                mPageParam.getWork().getTotalCount(), mPageParam.getWork().getCompleteCount()))
                .setPositiveText(getResources().getString(R.string.dialog_confirm_text), view -> submitHomeWork())
                .build().show();

    }

    private void submitHomeWork() {
        try {
            JSONObject jo = new JSONObject();
            // Revise submissions send 0 as the time; otherwise the elapsed time stored for this
            // work id is sent.
            jo.put("times", mPageParam.isRevise() ? 0 : new HomeWorkExecuteTimeSp(mPageParam.getWorkId()).get());
            jo.put("ques", mPageParam.getWork().toSubmitJSON(mPageParam.isSyncWorkType()));
            showDefaultLoadingDialog("提交作业...");
            // Registered with addDisposable so the request is tied to this activity.
            addDisposable(H5HwApi.submitWork(mPageParam.getWorkId(), jo, mPageParam.isRevise(),
                    mPageParam.isSyncWorkType(), new INetOut<H5HwStatusChangeEvent>() {
                        @Override
                        public void onSuccess(H5HwStatusChangeEvent event) {
                            // Clears the local cache and stored time first, so a successful submit
                            // leaves no resumable draft.
                            deleteHwCache();
                            mHeaderWidget.clearTimeLength();
                            // On a background thread the loading dialog is dismissed, then a 200
                            // ms pause follows. The finally block still runs if the sleep is
                            // interrupted: it marks the homework status as 2, posts the update
                            // event, and then, back on the UI thread, opens the report and
                            // finishes with RESULT_OK.
                            ThreadUtils.getInstance().getSingleThreadRun(() -> {
                                try {
                                    runOnUiThread(() -> dismissDefaultLoadingDialog());
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    MyLogUtil.i(TAG, "通知首页更新列表数据");
                                    event.setHwId(mPageParam.getWorkId());
                                    event.setHwStatus(2);
                                    EventBus.getDefault().post(new UpdateHomeworkEvent<>(0x00000004, event));
                                    runOnUiThread(() -> {
                                        H5HwReportActivity.start(getContext(), mPageParam, event.getBean(), true);
                                        setResult(RESULT_OK);
                                        finish();
                                    });
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            // On failure the user stays on this screen with the server message and
                            // can submit again.
                            dismissDefaultLoadingDialog();
                            showToast(errorMsg);
                        }
                    }));
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("数据解析错误");
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 1 rather than RESULT_OK tells the caller the work was left unsubmitted,
        // while still handing back the edited work.
        setResult(1, new Intent().putExtra(EXTRA_HW_WORK, mPageParam.getWork()));
        super.onBackPressed();
    }

    private void deleteHwCache() {
        // Non-revise work is removed from the disk cache by its class and work id, and its stored
        // elapsed time is removed as well.
        if (!mPageParam.isRevise()) {
            DiskCacheManager.getInstance().clearDiskCache(mPageParam.getWork().getClass(), mPageParam.getWorkId());
            new HomeWorkExecuteTimeSp(mPageParam.getWorkId()).removeTime();
        }
    }
}
