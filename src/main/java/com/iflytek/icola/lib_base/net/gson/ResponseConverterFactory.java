/*
 * Turns each response body into the requested type, first checking the code field of envelope
 * types. The body is read into a string once, so the same text can be inspected as a tree, then
 * bound by the Gson adapter, or kept in the exception.
 */
package com.iflytek.icola.lib_base.net.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.exception.ServerException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads answers with Gson. An answer whose type is a {@link BaseResponse} and whose code is not 1
 * fails with a {@link ServerException} that keeps the raw body.
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Decided once per converter from the raw type, so any subclass of BaseResponse is checked
        // as well.
        final boolean envelope = BaseResponse.class.isAssignableFrom(TypeToken.get(type).getRawType());
        return (Converter<ResponseBody, Object>) body -> {
            String json;
            try {
                json = body.string();
            } finally {
                // The body is closed even when reading it throws.
                body.close();
            }
            if (envelope) {
                JsonElement element = JsonParser.parseString(json);
                // A body that is not a JSON object, such as an array, skips the code check and
                // goes straight to the adapter.
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    // A missing code reads as 0 and so fails too; only an explicit 1 passes.
                    int code = object.has("code") ? object.get("code").getAsInt() : 0;
                    if (code != 1) {
                        // A missing or null msg becomes an empty message.
                        String msg = object.has("msg") && !object.get("msg").isJsonNull()
                                ? object.get("msg").getAsString() : "";
                        throw new ServerException(code, msg, json);
                    }
                }
            }
            return adapter.fromJson(json);
        };
    }
}
