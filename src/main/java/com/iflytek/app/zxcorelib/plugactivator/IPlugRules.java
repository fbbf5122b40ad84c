package com.iflytek.app.zxcorelib.plugactivator;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

/**
 * This interface uses the framework android.app.Fragment, while IPlugRulesEx uses the androidx
 * Fragment. The two types cannot be swapped for one another.
 */
public interface IPlugRules {


    /**
     * Module ids must stay distinct. APP_MAIN (0x18) is listed out of order after 0x23, so check
     * every value here before adding a new id.
     */
    int APP_ID = 0x08;
    int MARK_ID = 0x09;
    int REPORT_ID = 0x0A;
    int HOMEWORK_ID = 0x0B;
    int ONLINETEACH_ID = 0x0C;
    int SUPERVISION_ID = 0x0D;
    int LESSONCOACH_ID = 0x0E;
    int MENTIONTREASURE_ID = 0x0F;
    int ZKK_ID = 0x10;
    int ZYSH_ID = 0x11;
    int ONLINEEXAM_ID = 0x12;
    int PERSONAL_ID = 0x13;
    int XIAOXIN_THIRD_APP_ID = 0x14;
    int XIAOXIN_CONTACT_ID = 0x15;
    int XIAOXIN_IM = 0x16;
    int XIAOXIN_CLASS = 0x19;
    int XIAOXIN_LOGIN = 0x23;
    int APP_MAIN = 0x18;

    /**
     * These ids sit below the block above; 0x00 to 0x02 are not assigned in this interface.
     */
    int STUDY_ID = 0x03;
    int PAPER_ID = 0x04;
    int POCKET_ID = 0x05;
    int TFB_ID = 0x06;
    int ZPG_ID = 0x07;

    /**
     * 功能说明：启动模块的app
     *
     * @param context  上下文
     * @param moduleAliasName 业态ID
     * @param reserved 预留参数
     * @return   业态跳转提示，如果返回null，成功，其他，有错误信息
     */
    String startApp(Context context, String moduleAliasName, String reserved);

    /**
     * 功能说明：开始第三方APP的功能，在模块内启动
     *
     * @param context 上下文对象
     * @param action 动作标识
     * @param extras 扩展参数
     * @param callback 结果回调函数
     * @return 按设定的结果返回
     */
    Object startFunction(Context context,String action,String editionId,
                         String params, String serialNum, Bundle extras, ProductFunctionCallback callback);

    /**
     * The ViewResult wraps a framework Fragment for the given phase key. Unlike getObject, it is
     * typed to Fragment.
     */
    ViewResult<Fragment> getMainTabFragment(Context context, String phaseKey,
                                            String extraParams, String reserved);

    /**
     * 功能说明：处理任务跳转
     * @param context 上下文
     * @param fromModuleId 模块key或ID
     * @param object 数据对象
     * @param serialNum 序列号
     */
    void handleMission(Context context,String fromModuleId,String object,String serialNum);

    /**
     * 功能说明：处理进入更多页面请求
     * @param context 上下文
     * @param fromModuleId 模块key或ID
     * @param reserved 预留参数
     */
    void handleMoreMission(Context context,String fromModuleId,String reserved);

    /**
     * 功能说明：
     *     检测模块待清理数据的大小。
     * @param callback 检测之后的回调
     */
    void sizeOfClearableData(ClearableDataCallback callback);

    /**
     * 功能说明：
     *     处理模块待清理的缓存（清理缓存提示对话框已经显示，待点"确定"后的操作。）
     */
    void disposeOfClearableData(ClearableDataCallback callback);

    /**
     * 功能说明：
     *     启动对应模块首页
     *
     * @param context 上下文
     * @param type 模块类型
     * @return 是否启动对应模块首页成功
     */
    boolean startModuleHome(Context context, String type);

    /**
     * 功能说明：
     *  获取模块对应的视图对象。
     *
     * @param aliasName 业态别名，或者称别名key
     * @param reserved 预留参数
     * @return 获取对应的视图结果，包括状态码、提示信息和对应的view对象
     */
    ViewResult getObject(Context context, String aliasName, String reserved);

}
