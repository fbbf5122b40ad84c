package com.iflytek.app.zxcorelib.plugactivator;

/**
 * The size check and the cleanup calls of IPlugRules and IPlugRulesEx both use this callback.
 */
public interface ClearableDataCallback
{
    /**
     * 功能说明：
     *     清理数据完成之后的回调
     *
     * @param result 清理数据的结果
     * @param size 将要清理掉的缓存数据大小
     */
    void onClearCallback(int result, float size);
}
