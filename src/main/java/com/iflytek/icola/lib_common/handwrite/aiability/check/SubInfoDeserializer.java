/*
 * Gson adapter that turns a JSON object of named entries into a map from each key to a
 * SubInfoBean, parsing every value separately through GsonUtils. A JSON null yields an empty map
 * rather than null, so callers can iterate the result directly.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.check;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.iflytek.icola.lib_common.handwrite.aiability.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * json解析
 */
@Keep
public class SubInfoDeserializer implements JsonDeserializer<Map<String, CheckResponse.DataBean.ResultBean.SubInfoBean>> {
    @Override
    public Map<String, CheckResponse.DataBean.ResultBean.SubInfoBean> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Map<String, CheckResponse.DataBean.ResultBean.SubInfoBean> subInfoBeanMap = new HashMap<>();
        // An empty mutable map is returned here so later code needs no null check.
        if (json.isJsonNull()) {
            return subInfoBeanMap;
        }

        // Each value is written back to text and parsed again. For example, {"1":{...},"2":{...}}
        // gives a map with keys "1" and "2". A value or top-level element that is not a JSON
        // object makes getAsJsonObject throw, so the whole parse fails.
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            CheckResponse.DataBean.ResultBean.SubInfoBean subInfoBean = GsonUtils.changeJsonToBean(entry.getValue().getAsJsonObject().toString(), CheckResponse.DataBean.ResultBean.SubInfoBean.class);
            subInfoBeanMap.put(entry.getKey(), subInfoBean);
        }

        return subInfoBeanMap;
    }

}
