/*
 * A process-wide singleton that turns caller arguments into request objects, sends them
 * asynchronously through Retrofit service interfaces built by ServiceGenerator, and hands the
 * outcome to a caller callback. init must run first, because every request method reads mContext
 * to build the common Base block, the device id or the screen DPI. getToken signs an auth request
 * and saves its base fields under BASE_JSON; on success it also saves the returned token under
 * ACCESS_TOKEN. The other request methods share one pattern: missing required fields give a
 * synchronous onResponse carrying REQUEST_PARAMETER_MISSING, a reply without a body becomes
 * onFailure with the HTTP status, and transport errors become onFailure with CODE_HTTP_ERROR. All
 * of them except correctChineseComposition first return silently on a null callback.
 */
package com.iflytek.serivces;

import android.content.Context;

import com.code19.library.AppUtils;
import com.google.gson.Gson;
import com.iflytek.api.AICallBack;
import com.iflytek.api.ServiceGenerator;
import com.iflytek.api.aiinterface.IAuthService;
import com.iflytek.api.aiinterface.ICorrectService;
import com.iflytek.api.aiinterface.IOCRService;
import com.iflytek.api.aiinterface.ITranslateService;
import com.iflytek.api.aiinterface.IWRService;
import com.iflytek.api.callback.AIInitCallback;
import com.iflytek.api.callback.exception.AIException;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.enums.ErrorCodeEnum;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.mode.request.auth.AuthRequest;
import com.iflytek.mode.request.auth.BaseBean;
import com.iflytek.mode.request.fanyi.TranslateRequest;
import com.iflytek.mode.request.ocr.OcrRequest;
import com.iflytek.mode.request.pigai.ChineseCorrectRequest;
import com.iflytek.mode.request.pigai.CorrectRequest;
import com.iflytek.mode.request.wr.TrajectoryRequest;
import com.iflytek.mode.response.auth.AuthResponse;
import com.iflytek.mode.response.fanyi.TranslateResponse;
import com.iflytek.mode.response.guiji.TrajectoryResponse;
import com.iflytek.mode.response.ocr.OcrResponse;
import com.iflytek.mode.response.pigai.ChineseCorrectionResponse;
import com.iflytek.mode.response.pigai.CorrectiongResponse;
import com.iflytek.model.request.correctiong.CorrectionChineseRequest;
import com.iflytek.model.request.correctiong.CorrectiongRequest;
import com.iflytek.model.request.wr.WrRequest;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.utils.AppUtil;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.DeviceUtils;
import com.iflytek.utils.LogcatUtil;
import com.iflytek.utils.SharedPreferenceUtil;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AI能力的服务类
 */
public class AIService extends BaseService {
    /**
     * The holder class is loaded only on the first getInstance call, and the JVM's class
     * initialization makes creating the single instance thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final AIService instance = new AIService();
    }

    public static AIService getInstance() {
        return AIService.SingletonHolder.instance;
    }


    /**
     * Private, so the holder's instance is the only one this class creates; state such as mContext
     * is therefore shared by all callers.
     */
    private AIService() {

    }

    //Context
    protected Context mContext;

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context){
        // Stores the context that every later request reads; calling a request method before this
        // passes a null mContext to createBase, DeviceUtils or AppUtil.
        mContext = context;
        LogcatUtil.init(mContext);
    }

    /**
     * 获取Context
     * @return
     */
    public Context getContext(){
        return mContext;
    }


    /**
     * 获取用于鉴权后续的token
     *
     * @param appId 用于之后验证的appId
     * @param Key   用于签名的key
     * @param uid   用于验证的uid，如果不为空则以传入为准
     * @param df    用于验证的df，如果不为空则以传入为准
     * @param aiInitCallback
     */
    public void getToken(String appId, final String Key, String uid, String df, final AIInitCallback aiInitCallback) {
        // uid and df are each replaced with the device default only when that value is empty. If
        // createBase returns null, both keep the caller's values, which may be empty.
        if (BaseUtils.isEmptyStr(uid) || BaseUtils.isEmptyStr(df)) {
            Base base = createBase(mContext);
            if (null != base) {
                if (BaseUtils.isEmptyStr(uid)) {
                    uid = base.getUid();
                }
                if (BaseUtils.isEmptyStr(df)) {
                    df = base.getDf();
                }
            }
        }
        // The auth request carries its own BaseBean rather than createBase's result: app id,
        // device id, the resolved uid and df, the app version and a millisecond timestamp.
        AuthRequest request = new AuthRequest();
        BaseBean BaseBean = new BaseBean();
        BaseBean.setAppId(appId);
        BaseBean.setDeviceId(DeviceUtils.getDeviceId(mContext));
        BaseBean.setDf(df);
        BaseBean.setUid(uid);
        BaseBean.setVersion(AppUtils.getAppVersionName(mContext, AppUtil.getAppProcessName(mContext)));
        // The same timestamp string goes into the body and into getSign, so both must come from
        // this single value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        BaseBean.setTimestamp(timestamp);
        request.setBase(BaseBean);
        // Authentication goes to AUTHURL, while the other requests use BASEURL.
        IAuthService authService = ServiceGenerator.createService(AUTHURL, IAuthService.class);

        // getSign receives the timestamp, the key and the fully built request; the key is used
        // only here and reaches the server only through the sign argument.
        String sign = getSign(timestamp, Key, request);
        Call<AuthResponse> call = authService.getAccessToken(sign, request);
        // The base fields are saved before the call is enqueued, so BASE_JSON is overwritten even
        // when authentication later fails.
        SharedPreferenceUtil.getInstance(mContext).putString("BASE_JSON", new Gson().toJson(BaseBean));
        // enqueue returns at once; getToken itself reports nothing, and the outcome reaches
        // aiInitCallback only from these handlers.
        call.enqueue(new Callback<AuthResponse>() {

            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                // A missing response or an empty body is reported as CODE_NO_DATA, kept apart from
                // the transport failure path below.
                if (null == response || null == response.body()) {
                    if (null != aiInitCallback) {
                        aiInitCallback.initFail(new AIException(AiErrorCodeMsg.CODE_NO_DATA,AiErrorCodeMsg.FAIL_NO_DATA));
                    }
                }else {
                    // Success means retCode equals ErrorCodeEnum.SUCCESS. Only then is the token
                    // stored under ACCESS_TOKEN, so a failed attempt leaves any earlier token in
                    // place. Other codes are passed to initFail unchanged.
                    if (response.body().getRetCode().equals(ErrorCodeEnum.SUCCESS.getCode())) {
                        //保存token
                        SharedPreferenceUtil.getInstance(mContext).putString("ACCESS_TOKEN", response.body().getAccessToken());
                        if (null != aiInitCallback) {
                            aiInitCallback.initSuccess();
                        }
                    } else {
                        if (null != aiInitCallback) {
                            aiInitCallback.initFail(new AIException(response.body().getRetCode(),"初始化失败"));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                // Network or conversion errors land here with CODE_HTTP_ERROR and the throwable's
                // message, which may be null.
                Logcat.e(t.getMessage());
                if (null != aiInitCallback) {
                    aiInitCallback.initFail(new AIException(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                }
            }


        });
    }

    /**
     * 翻译服务，返回TranslateResponse
     *
     * @param content  文本内容
     * @param type     类型
     * @param callBack 翻译结果的回调处理
     */
    public void translate(final String content, final String type, final AICallBack<TranslateResponse> callBack) {
        // A null callback ends the call silently: no request is sent and nothing is reported.
        if (null == callBack) {
            return;
        }

        // Only null is checked here, so empty content or an empty type is still sent to the
        // server.
        if (type != null && content != null) {
            TranslateRequest request = new TranslateRequest();
            request.setContent(content);
            request.setType(type);
            request.setBase(createBase(mContext));
            ITranslateService translateService = ServiceGenerator.createService(BASEURL, ITranslateService.class);
            translateService.itrans(request).enqueue(new Callback<TranslateResponse>() {
                @Override
                public void onResponse(Call<TranslateResponse> call, Response<TranslateResponse> response) {
                    if (null != callBack) {
                        // Any parsed body goes to onResponse, even one whose code reports a
                        // server-side error, so callers must inspect the code there.
                        if (null != response.body()) {
                            callBack.onResponse(response.body());
                            Logcat.i(response.body().getDesc());
                        } else {
                            // A null body, as with a non-2xx status, becomes onFailure with the
                            // status as a string; for example, a 500 reply yields the code "500"
                            // and the HTTP reason phrase.
                            callBack.onFailure(new AiError(String.valueOf(response.code()), response.message()));

                            Logcat.i(response.raw().code() + " ---  " + response.raw().message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<TranslateResponse> call, Throwable t) {
                    if (null != callBack) {
                        callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                    }
                    Logcat.i(t.getMessage());
                }
            });

        } else {
            // Missing arguments are reported synchronously through onResponse, not onFailure, with
            // REQUEST_PARAMETER_MISSING as the code and no other fields set by this method.
            TranslateResponse TranslateResponse = new TranslateResponse();
            TranslateResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            callBack.onResponse(TranslateResponse);
        }

    }

    /**
     * 用标注文本类型的ocr服务
     *
     * @param image    base64的图片
     * @param type     文本类型
     * @param callBack ocr结果的回调处理
     * @param dpi      dpi，为0时使用屏幕dpi
     */
    public void ocr(String image, final String type, int dpi, final AICallBack<OcrResponse> callBack) {
        if (null == callBack) {
            return;
        }
        if (image != null && type != null) {
            OcrRequest request = new OcrRequest();
            request.setBase(createBase(mContext));
            request.setImage(image);
            request.setType(type);
            // A dpi of 0 is replaced with the screen's DPI, so 0 on a screen reporting 480 sends
            // 480; any other value, including a negative one, is sent as given.
            if (0 == dpi) {
                dpi = AppUtil.getScreenDPI(mContext);
            }
            request.setDpi(dpi);

            // A new service proxy is created through ServiceGenerator on every call; nothing is
            // cached in this class.
            IOCRService ocrService = ServiceGenerator.createService(BASEURL, IOCRService.class);

            ocrService.ocr(request).enqueue(new Callback<OcrResponse>() {
                @Override
                public void onResponse(Call<OcrResponse> call, Response<OcrResponse> response) {
                    if (null != callBack) {
                        // Same split as translate: a parsed body goes to onResponse, and a null
                        // body goes to onFailure with the status code, logged at error level here.
                        if (null != response.body()) {
                            callBack.onResponse(response.body());
                        } else {
                            callBack.onFailure(new AiError(String.valueOf(response.code()), response.message()));
                            Logcat.e(response.raw().code() + " ---  " + response.raw().message());

                        }
                    }
                }

                @Override
                public void onFailure(Call<OcrResponse> call, Throwable t) {
                    if (null != callBack) {
                        callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                    }
                    Logcat.e(t.getMessage());
                }
            });

        } else {
            // Reached when image or type is null; the caller gets an OcrResponse whose only field
            // set here is the missing-parameter code.
            OcrResponse ocrResponse = new OcrResponse();
            ocrResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            callBack.onResponse(ocrResponse);
        }
    }

    /**
     * 查询手写识别结果
     *
     * @param wrRequest 手写识别请求的参数
     * @param callBack 手写识别结果的回调处理
     */
    public void handWriting(final WrRequest wrRequest, final AICallBack<TrajectoryResponse> callBack) {
        if (null == callBack) {
            return;
        }
        // wrRequest, its content and its type are required; ext and rect are optional and are
        // copied even when null.
        if (wrRequest != null && wrRequest.getContent() != null && wrRequest.getType() != null) {
            TrajectoryRequest request = new TrajectoryRequest();
            request.setBase(createBase(mContext));
            request.setContent(wrRequest.getContent());
            request.setExt(wrRequest.getExt());
            request.setType(wrRequest.getType());
            request.setRect(wrRequest.getRect());
            IWRService wrService = ServiceGenerator.createService(BASEURL, IWRService.class);

            wrService.wr(request).enqueue(new Callback<TrajectoryResponse>() {
                @Override
                public void onResponse(Call<TrajectoryResponse> call, Response<TrajectoryResponse> response) {
                    if (null != callBack) {
                        if (null != response.body()) {
                            // The whole body is logged as JSON before it is delivered.
                            Logcat.i(BaseUtils.getJson(response.body()));
                            callBack.onResponse(response.body());
                        } else {
                            callBack.onFailure(new AiError(String.valueOf(response.code()), response.message()));
                            Logcat.e(response.raw().code() + " ---  " + response.raw().message());

                        }
                    }
                }

                @Override
                public void onFailure(Call<TrajectoryResponse> call, Throwable t) {
                    if (null != callBack) {
                        callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                    }
                    Logcat.e(t.getMessage());

                }
            });

        } else {
            // Missing input yields a synchronous TrajectoryResponse carrying only
            // REQUEST_PARAMETER_MISSING.
            TrajectoryResponse trajectoryResponse = new TrajectoryResponse();
            trajectoryResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            callBack.onResponse(trajectoryResponse);
        }
    }

    /**
     * 批改服务
     *
     * @param correctiongRequest 批改请求的参数
     * @param callBack 批改结果的回调处理
     */
    public void correctiong(CorrectiongRequest correctiongRequest, final AICallBack<CorrectiongResponse> callBack) {
        if (null == callBack) {
            return;
        }
        // topicList and topicType are required; userId is copied as given and may be null.
        if (correctiongRequest != null && correctiongRequest.getTopicList() != null && correctiongRequest.getTopicType() != null) {
            CorrectRequest correctRequest = new CorrectRequest();
            correctRequest.setBase(createBase(mContext));
            correctRequest.setTopicList(correctiongRequest.getTopicList());
            correctRequest.setTopicType(correctiongRequest.getTopicType());
            correctRequest.setUserId(correctiongRequest.getUserId());
            ICorrectService mathCorrectService = ServiceGenerator.createService(BASEURL, ICorrectService.class);
            // Requests of every topic type go through the mathJieDa endpoint of ICorrectService.
            mathCorrectService.mathJieDa(correctRequest).enqueue(new Callback<CorrectiongResponse>() {
                @Override
                public void onResponse(Call<CorrectiongResponse> call, Response<CorrectiongResponse> response) {
                    if (null != callBack) {
                        if (null != callBack) {
                            if (null != response.body()) {
                                callBack.onResponse(response.body());
                            } else {
                                // The failure message comes from the raw OkHttp response, the same
                                // reason phrase that response.message() returns.
                                callBack.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                                Logcat.e(response.raw().code() + " ---  " + response.raw().message());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CorrectiongResponse> call, Throwable t) {
                    if (null != callBack) {
                        callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                    }
                    Logcat.e(t.getMessage());

                }
            });

        } else {
            CorrectiongResponse correctiongResponse = new CorrectiongResponse();
            correctiongResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            callBack.onResponse(correctiongResponse);
        }

    }

    /**
     * 语文作文批改
     *
     * @param request
     * @param callBack
     */
    public void correctChineseComposition(CorrectionChineseRequest request, @NotNull final AICallBack<ChineseCorrectionResponse> callBack) {
        // Unlike the methods above, this one has no null-callback guard, so callBack is required.
        // type and image are rejected when empty as well as when null, through isEmptyStr.
        if (null == request || BaseUtils.isEmptyStr(request.getType()) || BaseUtils.isEmptyStr(request.getImage())) {
            ChineseCorrectionResponse correctiongResponse = new ChineseCorrectionResponse();
            correctiongResponse.setCode(ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getCode());
            callBack.onResponse(correctiongResponse);
            return;
        }
        ChineseCorrectRequest chineseCorrectRequest = new ChineseCorrectRequest();
        chineseCorrectRequest.setBase(createBase(mContext));
        // compressedFormat and extParams are optional and are forwarded unchecked.
        chineseCorrectRequest.setCompressedFormat(request.getCompressedFormat());
        chineseCorrectRequest.setType(request.getType());
        chineseCorrectRequest.setImage(request.getImage());
        chineseCorrectRequest.setExtParams(request.getExtParams());

        ICorrectService chineseCorrectService = ServiceGenerator.createService(BASEURL, ICorrectService.class);
        // ICorrectService serves both correction methods, each through a different endpoint.
        chineseCorrectService.chineseCompositionCorrect(chineseCorrectRequest).enqueue(new Callback<ChineseCorrectionResponse>() {
            @Override
            public void onResponse(Call<ChineseCorrectionResponse> call, Response<ChineseCorrectionResponse> response) {

                // A parsed body is logged as JSON and then delivered unchanged, whatever code it
                // carries.
                if (null != response.body()) {
                    Logcat.i(BaseUtils.getJson(response.body()));
                    callBack.onResponse(response.body());
                } else {
                    Throwable t = new Throwable(response.raw().message());
                    callBack.onFailure(new AiError(String.valueOf(response.code()), response.raw().message()));
                    Logcat.e(response.raw().code() + " ---  " + response.raw().message());
                }
            }

            @Override
            public void onFailure(Call<ChineseCorrectionResponse> call, Throwable t) {
                // Transport errors map to CODE_HTTP_ERROR, and the full throwable, not just its
                // message, is logged.
                callBack.onFailure(new AiError(AiErrorCodeMsg.CODE_HTTP_ERROR, t.getMessage()));
                Logcat.e(t);
            }
        });
    }
}
