/*
 * Lists the current student's work packages under sticky day headers. initData builds the adapter,
 * a header decoration around it and a paged presenter whose loader fetches the package list for
 * the user's class. initView then attaches the decoration, registers an observer and hands the
 * presenter to the paged view. initView reads mHeadersDecor and mPagedPresenter, so it depends on
 * initData having run first. Every insert, remove or change in the adapter posts a header refresh,
 * so the cached sticky headers follow the new data.
 */
package com.iflytek.icola.student.modules.vocation.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.core.PagedResult;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.pagedview.PagedPresenter;
import com.iflytek.icola.lib_base.views.pagedview.PagedView;
import com.iflytek.icola.lib_common.work_package.model.api.WorkPackageApi;
import com.iflytek.icola.lib_common.work_package.model.bean.WorkPackage;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.vocation.adapter.WorkPackageAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class SpecialExercisesActivity extends StudentBaseMvpActivity {

    private PagedPresenter<WorkPackage> mPagedPresenter;
    private StickyRecyclerHeadersDecoration mHeadersDecor;

    /**
     * Shared by all four observer callbacks; the null check covers a run before initData has
     * created the decoration.
     */
    private final Runnable mInvalidateHeader = new Runnable() {
        @Override
        public void run() {
            if (mHeadersDecor != null) {
                mHeadersDecor.invalidateHeaders();
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, SpecialExercisesActivity.class));
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_special_exercises;
    }

    @Override
    public void initData() {
        WorkPackageAdapter adapter = new WorkPackageAdapter(this);
        mHeadersDecor = new StickyRecyclerHeadersDecoration(adapter);
        // The page argument is not used, so each load sends the same request and receives the
        // whole list.
        mPagedPresenter = new PagedPresenter<>(adapter, (page, out) -> {
            WorkPackageApi.getStuPackageList(new BaseRequest() {
                // The request's only field is the current user's class id, read when the request
                // object is built; getCurrentUserInfo must return a user at that point.
                private String classId = StudentModuleManager.getInstance().getCurrentUserInfo().getClassId();
            }, new INetOut<List<WorkPackage>>() {
                @Override
                public void onSuccess(List<WorkPackage> workPackageList) {
                    // The fetched list is passed on unchanged, with Integer.MAX_VALUE as the
                    // second PagedResult argument.
                    out.onSuccess(new PagedResult<>(workPackageList, Integer.MAX_VALUE));
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // Failures reach the presenter with their original code and message.
                    out.onFailure(errorCode, errorMsg);
                }
            });
        });


    }

    @Override
    public void initView() {
        // mHeader is inherited from the base activity.
        mHeader = $(R.id.header);
        PagedView pagedView = $(R.id.paged_view);
        pagedView.getRecyclerView().addItemDecoration(mHeadersDecor);


        mPagedPresenter.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Posting runs the refresh on the view's message queue after the current
                // notification is handled, so headers are rebuilt from data that is already
                // updated.
                pagedView.post(mInvalidateHeader);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                pagedView.post(mInvalidateHeader);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                pagedView.post(mInvalidateHeader);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                pagedView.post(mInvalidateHeader);
            }
        });
        // The presenter is set last, so the decoration and observer are already in place when the
        // first data arrives.
        pagedView.setPresenter(mPagedPresenter);
    }

}
