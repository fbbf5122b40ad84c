/*
 * Stores cached data as a Java object stream and reads it back. A failure in either direction
 * comes back as null or false instead of an exception, so a missing or corrupt cache entry looks
 * the same as an empty one.
 */
package com.iflytek.base.http.cache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Caches responses with Java serialization; the data must be Serializable.
 */
public class SerializableDiskConverter implements IDiskConverter {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            // The type argument is not used. A stored object of another class passes the unchecked
            // cast and only fails with ClassCastException where the caller uses it. The stream is
            // left open for the caller to close.
            return (T) new ObjectInputStream(source).readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            // Data that is not Serializable throws NotSerializableException, an IOException, which
            // makes this return false. Flushing pushes the buffered bytes into sink, and closing
            // sink is left to the caller.
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
