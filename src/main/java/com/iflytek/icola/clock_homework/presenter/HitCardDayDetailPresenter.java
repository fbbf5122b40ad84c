/*
 * Loads the per-day hit card detail for a user, class and date, page by page, and delivers it to
 * the view. Both public methods build a HitCardDayDetailRequest, pass it through
 * HitWorkServiceManager.getHitCardDayDetail and send it via NetWorks. Both report through the same
 * two callbacks, onHitCardDayDetailSuc and onHitCardDayDetailFai. The view therefore cannot tell
 * from a callback which method issued the request. Only the second method signals a start first,
 * and only it adds the isCommentOrLike flag to the request.
 */
package com.iflytek.icola.clock_homework.presenter;

import com.iflytek.icola.clock_homework.HitWorkServiceManager;
import com.iflytek.icola.clock_homework.iview.IHitCardDayDetailView;
import com.iflytek.icola.clock_homework.model.request.HitCardDayDetailRequest;
import com.iflytek.icola.clock_homework.model.response.HitCardDayDetailResponse;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

public class HitCardDayDetailPresenter extends BasePresenter<IHitCardDayDetailView> {

    public HitCardDayDetailPresenter(IHitCardDayDetailView iHitCardDayDetailView) {
        super(iHitCardDayDetailView);
    }

    /**
     * This path uses the six-argument request constructor and does not notify the view before
     * sending. pageNum and size pass straight into the request without checks here.
     */
    public void startGetHitCardDayDetail(String userId, String date, String token, int pageNum,
            int size, String classId) {
        HitCardDayDetailRequest hitCardDayDetailRequest = new HitCardDayDetailRequest(userId, date,
                token, pageNum, size, classId);
        Observable<Result<HitCardDayDetailResponse>> observable = HitWorkServiceManager
                .getHitCardDayDetail(hitCardDayDetailRequest);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(
                new MvpSafetyObserver<Result<HitCardDayDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<HitCardDayDetailResponse> value) {
                        // The deserialized HitCardDayDetailResponse body goes to the same success
                        // callback the other method uses.
                        mView.get().onHitCardDayDetailSuc(value.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // Failures are forwarded as ApiException through the callback shared with
                        // requestHitCardSetCommentOrLikeDetail.
                        mView.get().onHitCardDayDetailFai(exception);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }

    /**
     * This method matches startGetHitCardDayDetail except for two things: it calls
     * onHitCardDayDetailStart first, and it passes isCommentOrLike through the seven-argument
     * constructor.
     */
    public void requestHitCardSetCommentOrLikeDetail(String userId, String date, String token,
            int pageNum, int size, String classId, boolean isCommentOrLike) {
        // The start callback is reached through mView.get() without the isDetached check that
        // several sibling presenters use.
        mView.get().onHitCardDayDetailStart();
        HitCardDayDetailRequest hitCardDayDetailRequest = new HitCardDayDetailRequest(userId, date,
                token, pageNum, size, classId, isCommentOrLike);
        Observable<Result<HitCardDayDetailResponse>> observable = HitWorkServiceManager
                .getHitCardDayDetail(hitCardDayDetailRequest);
        NetWorks.getInstance().commonSendRequest(observable).subscribe(
                new MvpSafetyObserver<Result<HitCardDayDetailResponse>>(mView) {
                    @Override
                    protected void onSuccess(Result<HitCardDayDetailResponse> value) {
                        // The result lands in onHitCardDayDetailSuc, the same place as a plain
                        // detail load, so any difference must come from the response contents.
                        mView.get().onHitCardDayDetailSuc(value.response().body());
                    }

                    @Override
                    public void onError(ApiException exception) {
                        mView.get().onHitCardDayDetailFai(exception);
                    }

                    @Override
                    protected void onDone() {
                    }
                });
    }

}
