/*
 * Sends one blocking HTTP POST and wraps the outcome in a MathAutoAssessHttpDataResponse. doPost2
 * opens the connection, sets timeouts and headers, writes the UTF-8 body, then reads either the
 * success stream or the error stream through readAll. The connection is disconnected when doPost2
 * ends, whether it returns or throws.
 */
package com.iflytek.icola.module_math.util;

import com.iflytek.icola.module_math.net.vo.response.MathAutoAssessHttpDataResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP for the recognition service, on the caller's thread.
 */
public class HttpUtil {
    /**
     * Used for both the connect and the read timeout; each is a separate limit in milliseconds.
     */
    private static final int TIMEOUT_MS = 20000;

    private HttpUtil() {
    }

    /**
     * POSTs body (UTF-8) with the given headers and answers the status, its message and the
     * response text (the error stream's text when the status is not a success).
     */
    public static MathAutoAssessHttpDataResponse doPost2(String url, Map<String, String> header, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Must be set before getOutputStream so the request can carry a body.
            conn.setDoOutput(true);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Closing the stream finishes the body before the status is read. body must not be
            // null.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // An error status such as 404 does not throw here; connection failures and timeouts
            // still throw IOException to the caller.
            int code = conn.getResponseCode();
            // Only a 2xx status reads the normal stream, which would throw for an error status.
            // getErrorStream may return null, which readAll turns into an empty string.
            InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            return new MathAutoAssessHttpDataResponse(code, conn.getResponseMessage(), readAll(in));
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Reads to the end in 4096-byte chunks, closes the stream and decodes the bytes as UTF-8,
     * whatever charset the response declares.
     */
    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
