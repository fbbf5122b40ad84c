/*
 * Gson adapter that reads a JSON object of numbers into a String-to-Double map, returning an empty
 * map for JSON null.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.icola.lib_common.handwrite.aiability.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * json解析
 */
@Keep
public class SubScoresDeserializer implements JsonDeserializer<Map<String, Double>> {
    @Override
    public Map<String, Double> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) {
            return new HashMap<>();
        }
        // A fresh Gson has no custom adapters, so this parse does not loop back into this
        // deserializer. For example, {"a":1,"b":2.5} gives a→1.0 and b→2.5.
        Gson gson = new Gson();
        return gson.fromJson(GsonUtils.toJson(json), new TypeToken<Map<String, Double>>(){}.getType());
    }
}
