package com.iflytek.icola.ai_paper.iview;

import com.iflytek.icola.ai_paper.vo.AIReportResp;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 根据workId获取作文评语的接口回调
 *
 */

public interface IAIReportResultView extends IAddPresenterView {

    /***
     * AI Report 数据加载开始时的值回调
     */
    void onLoadReportDataStart();

    /***
     * AI Report 数据加载之后的回调
     */
    void onLoadReportDataComplete(AIReportResp aiReportResp);

    /****
     * AI Report 数据加载之后的异常回调
     */
    void onLoadReportDataError(ApiException error);


}
