/*
 * View callbacks for loading complaint info: the presenter calls onApplicationComplaintsStart
 * first, then onApplicationComplaintsReturned with the response body on success, or
 * onApplicationComplaintsError on failure.
 */
package com.iflytek.icola.application_complaints.iview;

import com.iflytek.icola.application_complaints.ApplicationComplaintsResponse;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IApplicationComplaintsView extends IAddPresenterView{

	/**
	 * 投诉信息开始获取
	 */
	void onApplicationComplaintsStart();

	/**
	 * 投诉信息返回
	 *
	 * @param complaints 投诉信息
	 */
	void onApplicationComplaintsReturned(ApplicationComplaintsResponse complaints);

	/**
	 * 投诉信息获取异常
	 *
	 * @param apiException 获取过程中的网络异常
	 */
	void onApplicationComplaintsError(ApiException apiException);
}
