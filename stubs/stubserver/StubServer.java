/*
 * Stand-in for the maker's servers (stubs/ server). One small HTTP server on 127.0.0.1 that
 * answers what the app's main API (/coleservice/...), its SSO service, the OSS object store
 * and the resource-centre upload would answer, from the data file it loads at start
 * (stubserver/data.json) and what the app sends while it runs. Not the maker's code.
 *
 * Areas register their endpoints in one place (AREAS below); module endpoints go in classes
 * of their own beside these that implement Area.
 *
 * start() also makes this server the JVM's HTTP proxy (http.proxyHost/http.proxyPort) for
 * hosts outside this machine: the OSS SDK, given the host name that the upload token names,
 * reaches it that way (the SDK cannot send to a bare loopback address without a Host setting
 * the app does not make), and no outside host the app names is called. It is the https proxy
 * too, for the CONNECT tunnels that areas open (tunnel()): the AI platform's gRPC channel reaches
 * its stand-in that way; and for the https hosts that areas serve through Tls. stop() undoes it.
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
            new HomeworkModulesApi(),
            new AiPlatformApi(),
            new AnswerSheetApi(),
            new CompositionApi(),
            new ErrorBookApi(),
            new SelfStudyApi(),
            new WorkApi(),
            new ClassCircleApi(),
            new ReciteApi(),
            new RapidCalcCorrectApi(),
            new InteractApi(),
            new MicroCourseApi(),
            new HitWorkApi(),
            new MathOcrApi(),
            new RapidCalcApi(),
            new ClassCircleDetailApi(),
            new MagazineApi(),
            new EnglishApi(),
            new WorkPackageApi(),
            new ColorfulApi(),
            new H5WorkApi(),
            new PersonalWorkApi(),
            new DictationApi(),
            new OnlineDictationApi(),
            new ChineseReadApi(),
    };

    private final HttpCore http;
    private final Store store;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Boolean> needsLogin = new HashMap<>();
    private final List<String> prefixes = new ArrayList<>();
    private final Map<String, Handler> byPrefix = new HashMap<>();
    private final List<Runnable> onStop = new ArrayList<>();

    private StubServer() throws IOException {
        http = new HttpCore(this::serve);
        store = new Store(this);
        for (Area area : AREAS) {
            area.register(this, store);
        }
    }

    /** Loads the data file and starts listening on 127.0.0.1 on a free port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.http.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(s.http.port()));
            Tls.trustRun();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + http.port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        if (String.valueOf(http.port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        http.stop();
        onStop.forEach(Runnable::run);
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

    /**
     * A CONNECT through this server as the proxy to any host at port is tunnelled to
     * 127.0.0.1:localPort (a stand-in server of an area); stop runs when this server stops.
     */
    public void tunnel(int port, int localPort, Runnable stop) {
        http.tunnels.put(port, localPort);
        onStop.add(stop);
    }

    private Reply serve(HttpCore.Request request) {
        try {
            return dispatch(new Req(request));
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.fail(-1, "server error: " + e);
        }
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
        System.out.println("an app in another JVM reaches the OSS host through it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + s.http.port());
        System.out.println(s.store.accountsSummary());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
