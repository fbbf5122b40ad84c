package com.iflytek.icola.ai_paper.iview;

import com.iflytek.icola.ai_paper.vo.GetaicompositionResp;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 获取作文内容相关的 view
 *
 */

public interface ICompositionDetailView extends IAddPresenterView {


    /***
     * 作文内容加载之后的回调
     */
    void onCompositionDetailReturn(GetaicompositionResp getaicompositionResp);

    /****
     * 作文内容加载之后的异常回调
     */
    void onCompositionDetailError(ApiException error);

}
