package com.iflytek.app.zxcorelib.plugactivator;

/**
 * 功能说明：
 *     创建视图完成之后的回调
 */
public interface CreateViewCallback
{
    <T> void viewCallback(CreateViewResult<T> result);

}
