/*
 * Sends text for translation through the shared AITranslateService and forwards its progress to a
 * caller's listener. Each instance keeps one TranslateInfoRequest: setParameter fills in its
 * source and target, and startTranslate adds the content and registers it, so parameters must be
 * set first. A failure is reported to the listener and then stops the service.
 */
package com.iflytek.api.translate;

import android.content.Context;

import com.iflytek.api.callback.exception.AiError;
import com.iflytek.serivces.grpc.translate.AITranslateCallback;
import com.iflytek.serivces.grpc.translate.AITranslateService;
import com.iflytek.serivces.grpc.translate.TranslateInfoRequest;
import com.iflytek.utils.PermissionUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 综合翻译SDK
 */
public class SpeechTranslate {

    private Context context;
    private TranslateInfoRequest request;

    private SpeechTranslate(@NotNull Context context){
        this.context = context;
        request = new TranslateInfoRequest();
    }


    public static SpeechTranslate createTranslator(Context context){
        return new SpeechTranslate(context);
    }

    /**
     * 翻译参数，目前支持 source 和 target
     * @param key 字段名
     * @param value 字段值
     */
    public void setParameter(String key, String value){
        // Null or empty keys and values are ignored, so any earlier setting is kept.
        if (key == null || key.equals("") || value == null || value.equals(""))
            return;
        // Keys other than source and target have no effect.
        if (key.equals("source")){
            request.setSource(value);
        }else if (key.equals("target")){
            request.setTarget(value);
        }
    }

    /**
     * 开始翻译
     * @param content 待翻译的内容
     * @param translateListener 翻译结果
     */
    public void startTranslate(String content,@NotNull TranslateListener translateListener){
        // Without all permissions the call returns silently, so the listener gets no callback at
        // all.
        if (!PermissionUtils.getInstance().hasAllPermissions(context))
            return;
        request.setContent(content);
        AITranslateService.getInstance().registerTranslateService(request, new AITranslateCallback() {
            @Override
            public void onStart() {
                translateListener.onStart();
            }

            @Override
            public void onProgress(String s, boolean b) {
                translateListener.onProgress(s,b);
            }

            @Override
            public void onFail(AiError error) {
                translateListener.onFail(error);
                // The service is stopped only after the listener is told, so the listener sees the
                // error first.
                SpeechTranslate.this.stopTranslate();
            }

            @Override
            public void onComplete() {
                translateListener.onComplete();
            }
        });
    }

    /**
     * 停止翻译
     */
    public void stopTranslate(){
        AITranslateService.getInstance().stopTranslateService(false);
    }
}
