/*
 * Callbacks a view implements for the user certification query. The presenter calls the start
 * notice first, then either passes the reply body or an ApiException.
 */
package com.iflytek.icola.real_name_auth.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.real_name_auth.QueryUserCertificationResponse;

public interface IQueryUserCertificationView extends IAddPresenterView {

    void onQueryUserCertificationStart();
    void onQueryUserCertificationReturned(QueryUserCertificationResponse response);
    void onQueryUserCertificationError(ApiException e);
}
