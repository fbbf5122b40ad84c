/*
 * Stand-in for the maker's AI platform (stubs/ server): a plain stand-in for its HTTP auth,
 * POST <auth path>/v2/token, which the app reaches by the host name AIUtility gives (through this
 * server as the JVM's proxy). The request is checked as the app signs it (Authorization =
 * md5(md5(appKey + timestamp) + body), lower-case hex) against the data file's aiApps; a good one
 * gets a fresh access token, anything else the platform's parameter error. The platform's gRPC
 * streams (AiCloudGrpc) are started with it, at the port the app names for them; its photo-maths
 * REST service is not stood in for here.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Store.str;

public class AiPlatformApi implements StubServer.Area {
    static final String SUCCESS = "000000";
    static final String PARAMETER_INVALID = "800004";
    /** The port of the platform's gRPC streams on its host (AIUtility's AI_SERVICE_PORT). */
    static final int GRPC_PORT = 8099;

    /** Access tokens issued, to the app id they were issued for. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.raw("/auth/v2/token", this::token);
        AiCloudGrpc grpc = new AiCloudGrpc(tokens);
        s.tunnel(GRPC_PORT, grpc.start(), grpc::stop);
    }

    private Reply token(Req r) {
        JsonObject answer = new JsonObject();
        String body = new String(r.body, StandardCharsets.UTF_8);
        JsonObject base;
        try {
            base = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("base");
        } catch (RuntimeException e) {
            base = null;
        }
        JsonObject app = base == null ? null : app(str(base, "appId"));
        String sign = app == null ? null
                : ServiceApi.md5((ServiceApi.md5((str(app, "appKey") + str(base, "timestamp")).getBytes(StandardCharsets.UTF_8))
                + body).getBytes(StandardCharsets.UTF_8));
        if (sign == null || !sign.equals(r.header("Authorization"))) {
            answer.addProperty("retCode", PARAMETER_INVALID);
            answer.addProperty("desc", "请求参数不合法");
            return Reply.json(answer);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(base, "appId"));
        answer.addProperty("retCode", SUCCESS);
        answer.addProperty("desc", "success");
        answer.addProperty("accessToken", token);
        return Reply.json(answer);
    }

    private JsonObject app(String appId) {
        for (com.google.gson.JsonElement e : store.arr("aiApps")) {
            if (appId.equals(str(e.getAsJsonObject(), "appId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
