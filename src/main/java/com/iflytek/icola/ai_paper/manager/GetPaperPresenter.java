/*
 * Loads composition content for an ICompositionDetailView, either by work id or by resource id and
 * work type. Each call wraps its arguments in an anonymous BaseRequest, gets an Observable from
 * AIPaperServiceManager, sends it through NetWorks.commonSendRequest and subscribes a
 * MvpSafetyObserver built on the presenter's view reference. Both lookups report to the same pair
 * of view callbacks, so the callback alone does not tell the view which lookup produced the
 * result.
 */
package com.iflytek.icola.ai_paper.manager;

import com.iflytek.icola.ai_paper.iview.ICompositionDetailView;
import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/***
 *  根据workid 获取作文内容的控制器
 *
 */

public class GetPaperPresenter extends BasePresenter<ICompositionDetailView> {

    public GetPaperPresenter(ICompositionDetailView view) {
        super(view);
    }

    /***
     * 通过workId获取作文内容
     * @param workid
     */
    public void getCompositionByWorkId(final String workid) {
        // The argument is kept as a private field of this anonymous request; the manager posts
        // whatever request.getParams() returns as the form fields.
        BaseRequest request = new BaseRequest() {
            private String workId = workid;
        };

        Observable<Result<GetaicompositionResp>> observable = AIPaperServiceManager.getCompositionByWorkId(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<GetaicompositionResp>>(mView) {
            @Override
            protected void onSuccess(Result<GetaicompositionResp> result) {
                // result.response() is the Retrofit HTTP response, and its body is the parsed
                // GetaicompositionResp that is handed to the view.
                mView.get().onCompositionDetailReturn(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onCompositionDetailError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }

    /***
     * 通过resourceID获取作文图片及text信息
     * @param resourceWorkid
     * @param worktype
     */
    public void getCompositionDetail(final String resourceWorkid, final String worktype) {
        // Same flow as getCompositionByWorkId, but the request carries the resource id and work
        // type and goes to getCompositionDetail.
        BaseRequest request = new BaseRequest() {
            private String resourceid = resourceWorkid;
            private String workType = worktype;
        };

        Observable<Result<GetaicompositionResp>> observable = AIPaperServiceManager.getCompositionDetail(request);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(new MvpSafetyObserver<Result<GetaicompositionResp>>(mView) {
            @Override
            protected void onSuccess(Result<GetaicompositionResp> result) {
                mView.get().onCompositionDetailReturn(result.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onCompositionDetailError(e);
            }

            @Override
            protected void onDone() {

            }
        });
    }

}
