/*
 * A Gson factory that claims only the String type and gives it an adapter turning a JSON null into
 * the empty string; every other type falls through to Gson's own adapters.
 */
package com.iflytek.icola.lib_base.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a JSON null where a String is expected as "".
 */
public class NullString2EmptyAdapterFactory<T> implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // Returning null tells Gson that this factory does not handle the type, so Gson asks the
        // next factory.
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<R>) new StringAdapter();
    }

    private static class StringAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                // The null token must be consumed before returning, or the reader would stay on
                // it.
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writer.value(value);
        }
    }
}
