/*
 * Stand-in for the maker's servers (stubs/ server): the HTTP/1.1 transport. A small server
 * of its own rather than the JDK's com.sun.net.httpserver, because that one rewrites header
 * names ("ETag" becomes "Etag") and the OSS SDK reads the part ETags of a multipart upload by
 * their exact name. Keep-alive, Content-Length and chunked request bodies, "Expect:
 * 100-continue", absolute-form targets (requests sent through this server as a proxy), and
 * CONNECT to the ports that tunnels name, or to the https hosts that Tls serves (any other is
 * refused).
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Listens on a free loopback port; each accepted connection runs on a pooled daemon thread, where
 * exchange() parses the request line, headers and body, passes a Request to the handler and writes
 * its Reply, looping until either side asks to close. A CONNECT is either piped to the local port
 * listed in tunnels or handed to Tls to be served over TLS on the same connection. stop() closes
 * the listener, every open socket and the pool.
 */
class HttpCore {
    /** One parsed request: method, target (path and query, as sent), headers (any case), body. */
    static final class Request {
        final String method;
        final String target;
        final Map<String, String> headers;
        final byte[] body;

        Request(String method, String target, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.target = target;
            this.headers = headers;
            this.body = body;
        }
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<>());
    private final Function<Request, Reply> handler;
    /** CONNECT target port to the local port its tunnel goes to. */
    final Map<Integer, Integer> tunnels = new java.util.concurrent.ConcurrentHashMap<>();

    HttpCore(Function<Request, Reply> handler) throws IOException {
        this.handler = handler;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    int port() {
        return socket.getLocalPort();
    }

    void start() {
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    open.add(s);
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (open) {
            for (Socket s : open) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
        pool.shutdownNow();
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(60_000);
            exchange(sock, new BufferedInputStream(sock.getInputStream()), sock.getOutputStream());
        } catch (SocketException e) {
            // the client or stop() closed the connection
        } catch (IOException e) {
            // a broken or idle connection ends
        } finally {
            open.remove(s);
        }
    }

    /** Requests and replies on one connection (or one TLS tunnel) until either side closes. */
    private void exchange(Socket sock, InputStream in, OutputStream out) throws IOException {
        while (true) {
            String line = readLine(in);
            while (line != null && line.isEmpty()) {
                line = readLine(in);
            }
            if (line == null) {
                return;
            }
            String[] parts = line.split(" ");
            if (parts.length < 3) {
                return;
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) {
                    headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            if (parts[0].equals("CONNECT")) {
                tunnel(sock, parts[1], in, out);
                return;
            }
            byte[] body = readBody(in, headers);
            String target = parts[1];
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            Reply reply = handler.apply(new Request(parts[0], target, headers, body));
            boolean close = "close".equalsIgnoreCase(headers.get("Connection")) || parts[2].equals("HTTP/1.0");
            write(out, parts[0], reply, close);
            if (close) {
                return;
            }
        }
    }

    /**
     * Answers a CONNECT: pipes the connection both ways to the tunnel's local port until one side
     * ends; else, for an https host that Tls serves, answers inside the tunnel over TLS.
     */
    private void tunnel(Socket sock, String authority, InputStream in, OutputStream out) throws IOException {
        Integer local = null;
        try {
            local = tunnels.get(Integer.parseInt(authority.substring(authority.lastIndexOf(':') + 1)));
        } catch (NumberFormatException ignored) {
            // no port: refused below
        }
        if (local == null) {
            Socket tls = Tls.tunnel(sock, authority, out);
            if (tls != null) {
                exchange(tls, new BufferedInputStream(tls.getInputStream()), tls.getOutputStream());
            }
            return;
        }
        Socket to = new Socket(InetAddress.getLoopbackAddress(), local);
        try (Socket closed = to) {
            open.add(to);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream back = to.getInputStream();
            pool.execute(() -> {
                pipe(back, out);
                try {
                    out.close();
                } catch (IOException ignored) {
                    // already closed
                }
            });
            pipe(in, to.getOutputStream());
        } finally {
            open.remove(to);
        }
    }

    private static void pipe(InputStream from, OutputStream to) {
        byte[] buf = new byte[8192];
        try {
            for (int n = from.read(buf); n >= 0; n = from.read(buf)) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private static void write(OutputStream out, String method, Reply reply, boolean close) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        head.append("Date: ").append(date.format(new Date())).append("\r\n");
        if (reply.contentType != null) {
            head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        boolean noBody = reply.status == 204 || reply.status == 304;
        if (!noBody) {
            head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        }
        head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!noBody && !"HEAD".equals(method)) {
            out.write(reply.body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            // Statuses not listed here get "OK" below 400 and "Error" from 400 up, so 401 or 500
            // go out with "Error" rather than the reason phrases HTTP/1.1 names for them.
            default: return status < 400 ? "OK" : "Error";
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    throw new IOException("chunked body ended early");
                }
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers are dropped
                    }
                    return body.toByteArray();
                }
                copy(in, body, n);
                readLine(in);
            }
        }
        String length = headers.get("Content-Length");
        if (length != null) {
            copy(in, body, Long.parseLong(length.trim()));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to, long n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body ended early");
            }
            to.write(buf, 0, r);
            n -= r;
        }
    }

    /** A CRLF- (or LF-) ended line in ISO-8859-1, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                byte[] bytes = line.toByteArray();
                int len = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
                return new String(bytes, 0, len, StandardCharsets.ISO_8859_1);
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
    }
}
