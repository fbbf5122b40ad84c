/*
 * Wraps three form-posted endpoints of the message centre behind static calls. Each call builds a
 * parameter map and gets the Retrofit service keyed by this class's name. It then passes the
 * observable and the caller's INetOut to NetWorks.simpleSendRequest and returns the Disposable
 * that call gives.
 */
package com.iflytek.messagecenter.model.api;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.core.AppNetResult;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.core.IPagedResult;
import com.iflytek.messagecenter.event.MessageUnreadUpdateEvent;
import com.iflytek.messagecenter.model.bean.Message;
import com.iflytek.messagecenter.model.response.PagedResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 消息中心接口. Each call is sent at once and answers on the main thread through its INetOut; the
 * returned Disposable cancels it.
 */
public class MessageApi {

    /**
     * Sent as pageSize with every list request.
     */
    public static final int PAGE_SIZE = 20;

    interface MessageService {
        @POST("messageCenter/getUnReadMessage")
        @FormUrlEncoded
        Observable<Result<AppNetResult<MessageUnreadUpdateEvent>>> getUnReadMessage(@FieldMap Map<String, String> params);

        @POST("messageCenter/getMessageList")
        @FormUrlEncoded
        Observable<Result<AppNetResult<PagedResult<Message>>>> getMessageList(@FieldMap Map<String, String> params);

        @POST("messageCenter/readMessage")
        @FormUrlEncoded
        Observable<Result<AppNetResult<Object>>> readMessage(@FieldMap Map<String, String> params);
    }

    /**
     * Kept with the app's Retrofit, so a new server address takes effect.
     */
    private static MessageService getService() {
        return RetrofitUtils.getServices(MessageApi.class.getName(), MessageService.class);
    }

    public static Disposable getUnReadMessage(String userId, INetOut<MessageUnreadUpdateEvent> out) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return NetWorks.simpleSendRequest(getService().getUnReadMessage(params), out);
    }

    /**
     * page starts at 1.
     */
    public static Disposable getMessageList(String userId, int page, final INetOut<IPagedResult<Message>> out) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Form fields are strings, so page 3 is sent as "3" and the size as "20".
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // An adapter listener is needed because an INetOut<PagedResult<Message>> is not an
        // INetOut<IPagedResult<Message>>, since generics are invariant. Success and failure pass
        // straight through to the caller.
        return NetWorks.simpleSendRequest(getService().getMessageList(params), new INetOut<PagedResult<Message>>() {
            @Override
            public void onSuccess(PagedResult<Message> result) {
                out.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                out.onFailure(code, msg);
            }
        });
    }

    public static Disposable readMessage(String messageId, INetOut<Object> out) {
        Map<String, String> params = new HashMap<>();
        // The id is the Message id as given in the list response.
        params.put("messageId", messageId);
        return NetWorks.simpleSendRequest(getService().readMessage(params), out);
    }
}
