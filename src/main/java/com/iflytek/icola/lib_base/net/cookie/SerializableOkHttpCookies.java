/*
 * Wraps an OkHttp cookie so it can go through Java serialization. writeObject writes the cookie's
 * fields one by one. readObject rebuilds a Cookie from them into a separate field. getCookies
 * returns the rebuilt cookie when there is one, and otherwise the cookie given to the constructor.
 */
package com.iflytek.icola.lib_base.net.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * @Title: SerializableOkHttpCookies
 * @Package com.iflytek.icola.lib_base.net.cookie
 */

public class SerializableOkHttpCookies implements Serializable {
    /**
     * Only readObject sets this. The final field can't be assigned during deserialization, so the
     * rebuilt cookie is kept here.
     */
    private transient Cookie clientCookies;
    /**
     * Being transient and not restored, this is null after deserialization; only clientCookies
     * then holds the cookie.
     */
    private final transient Cookie cookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * This field order is the stream format that readObject must mirror; the persistent flag is
     * written too.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // 读入对象顺序必须跟写入顺序一致

        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent 标志只读取，不使用
        in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        // Cookie.Builder.expiresAt also marks the cookie persistent, so every restored cookie
        // reports persistent.
        builder = builder.expiresAt(expiresAt);
        // A host-only cookie matches only the exact domain, while a domain cookie also matches its
        // subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
