/*
 * Subject selection screen for self-learning: it shows the remaining practice count and a list of
 * subjects, and opens SelfLearningShowUnitActivity for a tapped subject. Each onResume asks
 * GetSelfLearningSubjectListPresenter for fresh data. The callbacks move InternalLoadingWidget
 * between loading, hidden and error states, and tapping the error state repeats the request.
 */
package com.iflytek.icola.student.modules.self_learning.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesLinearLayoutItemDecoration;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.self_learning.adapter.SelfLearningSubjectListAdapter;
import com.iflytek.icola.student.modules.self_learning.iview.IGetSelfLearningSubjectListView;
import com.iflytek.icola.student.modules.self_learning.model.response.GetSelfLearningSubjectListResponse;
import com.iflytek.icola.student.modules.self_learning.presenter.GetSelfLearningSubjectListPresenter;

/**
 * DES 自主学习 科目选择
 */
public class SelfLearningShowSubjectActivity extends StudentBaseMvpActivity implements View.OnClickListener, InternalLoadingWidget.ActionListener, IGetSelfLearningSubjectListView {

    private TextView mTvUsedCount;

    private RecyclerView mRcySubject;

    private InternalLoadingWidget mLoadWidget;

    private SelfLearningSubjectListAdapter mAdapter;

    private GetSelfLearningSubjectListPresenter mGetSubjectListPresenter;

    /**
     * Used only as the format argument of the "practices used up" message.
     */
    private static final int PASS_DEFAULT_COUNT = 5;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelfLearningShowSubjectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_self_learning_show_subject;
    }


    @Override
    public void initData() {

    }

    @Override
    public int setStatusBarColorIfSupport() {
        return ContextCompat.getColor(this, R.color.autonomous_learning_status_color);
    }

    @Override
    public void initView() {
        $(R.id.iv_back).setOnClickListener(this);
        mTvUsedCount = $(R.id.tv_used_count);
        mRcySubject = $(R.id.rcy_subject);
        mLoadWidget = $(R.id.loading_widget);

        mLoadWidget.setActionListener(this);

        // Added once here and not on each refresh, because onResume reloads the data again and
        // again and each added decoration would add its spacing again.
        mRcySubject.addItemDecoration(new SpacesLinearLayoutItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimen_24), true, true));
    }

    @Override
    public void onErrorClicked() {
        requestSubjectList();
    }

    @Override
    protected void onResume() {
        // initView makes no request, so this call also loads the first data, and returning from a
        // later screen refreshes the count and subjects.
        super.onResume();
        // 页面重新激活时，需刷新科目列表
        requestSubjectList();
    }

    private void requestSubjectList() {
        // A new presenter is made only when none exists or the old one is detached.
        if (null == mGetSubjectListPresenter || mGetSubjectListPresenter.isDetached()) {
            mGetSubjectListPresenter = new GetSelfLearningSubjectListPresenter(this);
        }
        mGetSubjectListPresenter.getSubjectList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onGetSubjectListStart() {
        mLoadWidget.showLoading(R.string.student_self_learning_get_subject_list_start);
    }

    @Override
    public void onGetSubjectListSuc(GetSelfLearningSubjectListResponse response) {
        // A response that is not OK goes to the error state with the server message, and the
        // widget stays visible.
        if (!response.isOK()) {
            showFaiMsg(response.msg);
            return;
        }
        mLoadWidget.hide();
        GetSelfLearningSubjectListResponse.DataBean data = response.getData();
        int selfPracticeCount = data.getSelfPracticeCount();
        boolean isCanPractice = selfPracticeCount > 0;
        // A negative count is shown as 0.
        mTvUsedCount.setText(isCanPractice ? String.valueOf(selfPracticeCount) : String.valueOf(0));
        // The adapter is built on the first success and refilled with the new subjects afterwards;
        // it is attached to the list again each time.
        if (null == mAdapter) {
            mAdapter = new SelfLearningSubjectListAdapter(this, data.getSubjectCondition());
        } else {
            mAdapter.setSubjectList(data.getSubjectCondition());
        }
        // The listener is replaced on every success, so clicks use the latest isCanPractice value;
        // with no practices left, a click only shows the dialog.
        mAdapter.setOnClickItemListener(new SelfLearningSubjectListAdapter.OnClickItemListener() {
            @Override
            public void clickQuesItem(String subjectCode) {
                if (isCanPractice) {
                    // 如果大于0次，可以进行学习，否则弹窗提示
                    SelfLearningShowUnitActivity.start(SelfLearningShowSubjectActivity.this, subjectCode);
                } else {
                    showTipDialog();
                }
            }
        });
        mRcySubject.setAdapter(mAdapter);
    }

    private void showTipDialog() {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog.Builder(_this())
                .setTitle(R.string.student_self_learning_count_finish_tip_title)
                .setShowNegativeBtn(false)
                .setMessage(getResources().getString(R.string.student_self_learning_count_finish_tip_msg, PASS_DEFAULT_COUNT))
                .setPositiveText(R.string.label_known, v -> {

                }).build();
        commonAlertDialog.show();
    }

    @Override
    public void onGetSubjectListFai(ApiException e) {
        showFaiMsg(e.getDisplayMessage());
    }

    /**
     * A null or empty message falls back to the generic failure string.
     */
    private void showFaiMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mLoadWidget.showError(msg);
        } else {
            mLoadWidget.showError(R.string.student_self_learning_get_subject_list_fail);
        }
    }
}
