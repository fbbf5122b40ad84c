/*
 * Carries a created view, a status code from CreateViewStatus and an info message. The code starts
 * as failed and becomes success once a non-null view is set.
 */
package com.iflytek.app.zxcorelib.plugactivator;

/**
 * 功能说明：
 *     创建视图结果
 *
 */
public class CreateViewResult<T>
{
    private T mView;
    private int mResultCode;
    private String mResultInfo;


    public CreateViewResult()
    {
        mResultCode = CreateViewStatus.VIEW_CREATE_FAILED;
    }

    public void setView(T view)
    {
        this.mView = view;
        // Setting a null view leaves the code unchanged. Calling setResultCode after setView
        // overrides it, for example with VIEW_NEED_UPDATE.
        if(mView != null)
        {
            mResultCode = CreateViewStatus.VIEW_CREATE_SUCCESS;
        }
    }

    public T getView() {
        return mView;
    }

    public void setResultCode(int resultCode)
    {
        this.mResultCode = resultCode;
    }

    public int getResultCode()
    {
        return this.mResultCode;
    }

    public void setResultInfo(String resultInfo)
    {
        this.mResultInfo = resultInfo;
    }

    public String getResultInfo()
    {
        return this.mResultInfo;
    }
}
