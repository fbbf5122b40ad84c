/*
 * Lists the micro-courses for a work id and/or a resource id string, and plays one when it is
 * tapped. The static start method puts both ids into the intent. initData reads them back into a
 * single list request and wraps MicroCourseApi in a PagedPresenter that feeds MicroCourseAdapter.
 * initView attaches that presenter to the paged view. A tap in the adapter calls back into
 * showMicroCourseVideo, which fetches a preview URL and opens the video player with the item's
 * cover.
 */
package com.iflytek.icola.student.modules.micro_course.activity;

import android.content.Context;
import android.content.Intent;

import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.core.IPagedResult;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.micro_course.adapter.MicroCourseAdapter;
import com.iflytek.icola.student.modules.micro_course.api.MicroCourseApi;
import com.iflytek.icola.student.modules.micro_course.iview.IMicroCourseListStuView;
import com.iflytek.icola.student.modules.micro_course.model.bean.MicroCourse;
import com.iflytek.icola.student.modules.micro_course.model.request.GetMicroCourseListRequest;
import com.iflytek.messagecenter.view.pagedview.PagedPresenter;
import com.iflytek.messagecenter.view.pagedview.PagedView;

public class MicroCourseStuActivity extends StudentBaseMvpActivity implements IMicroCourseListStuView {

    private PagedPresenter<MicroCourse> mPresenter;
    private PagedView mPagedView;
    private static final String EXTRA_WORK_ID = "extra_work_id";
    private static final String EXTRA_RESIDS = "extra_resIds";

    public static void start(Context context, String workId, String resIds) {
        // Launches when at least one id is non-empty; either id alone is enough, and the blank one
        // is still put into the intent as is.
        if (StringUtils.isEmpty(workId) && StringUtils.isEmpty(resIds)) return;
        Intent intent = new Intent(context, MicroCourseStuActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        intent.putExtra(EXTRA_RESIDS, resIds);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_micro_course_list;
    }

    @Override
    public void initData() {
        String workId = getIntent().getStringExtra(EXTRA_WORK_ID);
        String resIds = getIntent().getStringExtra(EXTRA_RESIDS);
        GetMicroCourseListRequest request = new GetMicroCourseListRequest(workId,resIds);
        // The loader below captures this one request object and re-pages it for every load, with
        // 100 items per page instead of the default 10.
        request.setPageSize(100);
        MicroCourseAdapter adapter = new MicroCourseAdapter(this);
        // Each load sets the requested page on the shared request and returns the Disposable from
        // MicroCourseApi to the presenter.
        mPresenter = new PagedPresenter<MicroCourse>(adapter, (page, pagedIOut) ->
                MicroCourseApi.getMicroCourseList(request.setPage(page), pagedIOut)) {
            @Override
            public void onSuccess(IPagedResult<MicroCourse> result) {
                super.onSuccess(result);
                // After any successful load, both pull-to-refresh and load-more are turned off, so
                // the list shows only what that first answer brought.
                mPagedView.getSwipeRefreshLayout().setEnableRefresh(false);
                mPagedView.getSwipeRefreshLayout().setEnableLoadMore(false);
            }
        };
    }

    @Override
    public void initView() {
        mHeader = $(R.id.header);
        setTitle(R.string.student_learning_resource);
        mPagedView = $(R.id.paged_view);
        // mPresenter is built in initData, so initData must have run before this; otherwise a null
        // presenter is attached.
        mPagedView.setPresenter(mPresenter);
        mPagedView.getSwipeRefreshLayout().setEnableRefresh(false);
    }

    @Override
    public void showMicroCourseVideo(String resId, String coverUrl) {
         // The returned Disposable is handed to the base activity; an empty URL or a failed call
         // opens nothing.
         addDisposable(MicroCourseApi.getResPreviewUrl(resId, new INetOut<String>() {
            @Override
            public void onSuccess(String url) {
                if (!StringUtils.isEmpty(url))
                VideoPlayActivity.startPlay(_this(), coverUrl, url);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        }));
    }
}
