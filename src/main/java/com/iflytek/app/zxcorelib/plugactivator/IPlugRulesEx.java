package com.iflytek.app.zxcorelib.plugactivator;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 功能说明：
 *     对外提供服务的接口类
 *
 */
public interface IPlugRulesEx
{

    /**
     * 功能说明：启动模块的app
     * @param context  上下文
     * @param params   启动的参数
     * @return   业态跳转提示，如果返回null，成功，其他，有错误信息
     */
    String startApp(Context context,ModuleCooperationParams params);


    /**
     * This overload returns its fragment synchronously; the getFragment overload at the end of the
     * interface delivers it through CreateViewCallback instead. Fragment here is the androidx
     * type, not the framework Fragment used by IPlugRules and IZXModule. Implementations of both
     * interfaces therefore need separate fragment classes.
     */
    Fragment getFragment(Context context,ModuleCooperationParams params);

    /**
     * 功能说明：开始第三方APP的功能，在模块内启动
     *
     * @param context 上下文对象
     * @param phaseId 业态Id
     * @param action 动作标识
     * @param extras 扩展参数
     * @param callback 结果回调函数
     * @return 按设定的结果返回
     */
    Object startFunction(Context context, String phaseId, String action,
                         String params, String serialNum, Bundle extras, ProductFunctionCallback callback);

    /**
     * 功能说明：
     *     检测模块待清理数据的大小。
     * @param callback 检测之后的回调
     */
    void sizeOfClearableData(ClearableDataCallback callback);

    /**
     * 功能说明：
     *     处理模块待清理的缓存（清理缓存提示对话框已经显示，待点"确定"后的操作。）
     * @param callback 检测之后的回调
     */
    void disposeOfClearableData(ClearableDataCallback callback);

    /**
     * 功能说明：
     *  获取View，结果通过异步回调返回。
     *
     * @param aliasName 业态别名，或者称别名key
     * @param callback 异步回调
     */
    void getView(Context context, String aliasName, String params, String reserved,
                                    CreateViewCallback callback);

    /**
     * 功能说明：
     *     获取Fragment和WebView注入Js的功能，结果通过异步回调返回
     */
    void getWebViewFragment(Context context, ModuleCooperationParams appPayLoad,
                            CreateViewCallback callback );

    /**
     * 功能说明：
     *  直接启动webview的跳转。
     * @param context 上下文对象
     * @param params 协同对象参数
     */
    String startWebViewActivity(Context context, ModuleCooperationParams params);

    /**
     * 功能说明：获取异步回调
     * @param context 上下文
     * @param params 协同参数
     * @param callback 执行结果回调
     */
    void getFragment(Context context,ModuleCooperationParams params,CreateViewCallback callback);

    /**
     * 功能说明：用户登录之后调用
     */
    void onLogined();
}
