package com.iflytek.icola.lib_base.net;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.annotation.IgnoreIfNullOrEmpty;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A request's form fields are its own fields: each instance field of the subclasses (not static,
 * not synthetic, not a Context) becomes a field of the same name. A null value is sent as "",
 * unless the field is marked {@link IgnoreIfNullOrEmpty}, which leaves out a null or empty value.
 */
public class BaseRequest {
    /**
     * Whether the request is one the server checks the login of; the update check turns it off.
     * It is not a form field.
     */
    protected boolean mIsNeedVerification = true;

    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = getClass(); c != null && c != BaseRequest.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || Context.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(this);
                } catch (IllegalAccessException e) {
                    continue;
                }
                String text = value == null ? null : String.valueOf(value);
                if (TextUtils.isEmpty(text) && field.isAnnotationPresent(IgnoreIfNullOrEmpty.class)) {
                    continue;
                }
                if (!params.containsKey(field.getName())) {
                    params.put(field.getName(), text == null ? "" : text);
                }
            }
        }
        return params;
    }
}
