/*
 * Stand-in for the maker's servers (stubs/ server). One small HTTP server on 127.0.0.1 that
 * answers what the app's main API (/coleservice/...), its SSO service, the OSS object store
 * and the resource-centre upload would answer, from the data file it loads at start
 * (stubserver/data.json) and what the app sends while it runs. Not the maker's code.
 *
 * Areas register their endpoints in one place (AREAS below); module endpoints go in classes
 * of their own beside these that implement Area.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** The prefix of every main-API path (DebugActivity's custom address appends it). */
    public static final String API = "/coleservice/";

    /** One request's answer. */
    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** A group of endpoints (one area of the app) that registers itself on the server. */
    public interface Area {
        void register(StubServer server, Store store);
    }

    /** Every area served; module areas are added to this list. */
    private static final Area[] AREAS = {
            new AccountApi(),
            new HomeApi(),
            new ServiceApi(),
            new UploadApi(),
    };

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final Map<String, Handler> byPrefix = new HashMap<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new Store(this);
        for (Area area : AREAS) {
            area.register(this, store);
        }
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
    }

    /** Loads the data file and starts listening on 127.0.0.1 on a free port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        store.deleteUploads();
    }

    /**
     * A main-API endpoint under /coleservice/, answered as the app sends the path (case and
     * trailing space kept). With login, the token check runs first.
     */
    public void api(String path, boolean login, Handler h) {
        exact.put(API + path, h);
        needsLogin.put(API + path, login);
    }

    /** Any path starting with prefix (outside the main API: OSS, SSO, uploads, downloads). */
    public void raw(String prefix, Handler h) {
        prefixes.add(prefix);
        prefixes.sort((a, b) -> b.length() - a.length());
        byPrefix.put(prefix, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            reply = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(-1, "server error: " + e);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (reply.contentType != null) {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply dispatch(Req r) throws Exception {
        Handler h = exact.get(r.path);
        if (h != null) {
            synchronized (store) {
                if (needsLogin.get(r.path)) {
                    r.user = store.userByToken(r.header("token"), r.header("safeid"));
                    if (r.user == null) {
                        return Reply.fail(Store.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
                    }
                }
                return h.handle(r);
            }
        }
        for (String p : prefixes) {
            if (r.path.startsWith(p)) {
                synchronized (store) {
                    return byPrefix.get(p).handle(r);
                }
            }
        }
        return Reply.text(404, "text/plain;charset=UTF-8", "no such path: " + r.path);
    }

    /** The README's start command: runs until killed and prints the address and accounts. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("stub server: " + s.url() + "  (main API " + s.url() + API + ")");
        System.out.println(s.store.accountsSummary());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
