/*
 * Callbacks for a hit-work list request: a start notice, the response, and an ApiException
 * failure. It also defines work-status codes 1 to 4, which are implicitly public, static and final
 * as interface fields.
 */
package com.iflytek.icola.student.modules.clock_homework.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;

public interface IHitWorkListView extends IAddPresenterView {
    //=进行中
    public final int WORK_STATUS_HIT = 1;
    //=待查看
    public final int WORK_STATUS_CHECK = 2;
    //=已结束
    public final int WORK_STATUS_END = 3;
    //全部
    public final int WORK_STATUS_ALREADY = 4;

    void onHitWorkListStart();

    void onHitWorkListReturned(HitWorkListResponse response);

    void onHitWorkListError(ApiException ex);
}
