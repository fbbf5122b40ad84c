/*
 * Presenter for doing a synchronous exercise. getDoWorkData tells the view that loading has
 * started and wraps the context, work id and vmTs in a DoWorkRequest. It sends the request through
 * NetWorks and SynchronousDoWorkServiceManager, then passes the body or the ApiException back to
 * the view. getCompleteCount and getTotalCount read the returned question list to give progress
 * figures, such as completed over total.
 */
package com.iflytek.icola.student.modules.math_homework.synchronous_exercise.presenter;

import android.content.Context;

import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.module_user_student.model.SynchronousDoWorkResponse;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.iview.ISynchronousDoWorkView;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.manager.SynchronousDoWorkServiceManager;
import com.iflytek.icola.student.modules.speech_homework.vo.request.DoWorkRequest;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class SynchronousDoWorkPresenter extends BasePresenter<ISynchronousDoWorkView> {

    public SynchronousDoWorkPresenter(ISynchronousDoWorkView iSynchronousDoWorkView) {
        super(iSynchronousDoWorkView);
    }

    public void getDoWorkData(Context context, String workId, String vmTs) {
        // The view must be attached when this runs, because mView.get() is used directly here and
        // in both callbacks.
        mView.get().onSynchronousDoWorkStart();
        DoWorkRequest mDoWorkRequest = new DoWorkRequest(context, workId, vmTs);
        NetWorks.getInstance().commonSendRequest(SynchronousDoWorkServiceManager.getDoWork(mDoWorkRequest))
                .subscribe(new MvpSafetyObserver<Result<SynchronousDoWorkResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<SynchronousDoWorkResponse> synchronousDoWorkResponseResult) {
                        // The body is forwarded as it comes, and this presenter makes no status or
                        // null check on it.
                        mView.get().onSynchronousWorkReturned(synchronousDoWorkResponseResult.response().body());
                    }

                    @Override
                    public void onError(ApiException e) {
                        mView.get().onSynchronousDoWorkError(e);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }

    /**
     * Counts the questions that are non-null and whose hasComplete flag is set. A null response,
     * null data, or a null or empty question list gives 0. For example, flags true, false, true
     * give 2.
     */
    public int getCompleteCount(SynchronousDoWorkResponse response) {
        int count = 0;
        if (response == null) {
            return 0;
        }
        SynchronousDoWorkResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return 0;
        }
        List<SynchronousDoWorkResponse.DataBean.QuesBean> ques = dataBean.getQues();
        if (ques == null || ques.isEmpty()) {
            return 0;
        }
        for (SynchronousDoWorkResponse.DataBean.QuesBean data:ques) {
            // Null entries in the list are skipped and not counted as complete.
            if (data!=null&&data.isHasComplete()) {
                count=count+1;
            }
        }
        return count;
    }
    /**
     * Returns the size of the question list, null entries included, or 0 when the response, its
     * data or its list is missing. With the example above it gives 3, so progress reads 2 of 3.
     */
    public int getTotalCount(SynchronousDoWorkResponse response) {
        int count = 0;
        if (response == null) {
            return 0;
        }
        SynchronousDoWorkResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return 0;
        }
        List<SynchronousDoWorkResponse.DataBean.QuesBean> ques = dataBean.getQues();
        if (ques == null || ques.isEmpty()) {
            return 0;
        }
        count=ques.size();
        return count ;
    }
}
