/*
 * Checks the stub server over plain HTTP and through the app's Retrofit login service. It covers
 * login refusals and codes, the checking of token and safeid, filtering of the homework list, and
 * object uploads with issued credentials. One server serves every test in the class, started once
 * before them and stopped after all, so a change such as the hw103 submission stays in its store.
 * Most calls go through api, which form-encodes name/value pairs, adds token and safeid from a
 * session array and parses the JSON reply; login builds such an array from a login reply.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.net.gson.ResponseConverterFactory;
import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.module_user_student.UserService;
import com.iflytek.icola.module_user_student.login.vo.request.GetUserDetailInfoRequest;
import com.iflytek.icola.module_user_student.login.vo.request.LoginRequest;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.module_user_student.login.vo.response.LoginResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The stub server's rules, over HTTP on 127.0.0.1 as the app sends its requests. */
public class StubServerTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's own login request and answer classes, through Retrofit and the app's converter. */
    @Test
    public void loginAsTheAppSendsItIsCheckedAgainstTheDataFileAccounts() {
        // The base URL is the server address plus StubServer.API. With the app's converter and the
        // RxJava2 adapter, a refused call comes back as an error Result holding a ServerException,
        // as refusal expects.
        UserService users = new Retrofit.Builder().baseUrl(server.url() + StubServer.API)
                .addConverterFactory(ResponseConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(UserService.class);

        // The codes as the server answers them: a wrong password gives -1002, and so does the
        // right password sent unencrypted. An unknown account gives -1009, and a teacher account
        // with its correct password gives -1013.
        assertEquals(-1002, refusal(users.login(new LoginRequest(null, "stu001", CipherUtil.desEncrypt("wrong")).getParams()).blockingFirst()));
        assertEquals(-1002, refusal(users.login(new LoginRequest(null, "stu001", "abc12345").getParams()).blockingFirst()));
        assertEquals(-1009, refusal(users.login(new LoginRequest(null, "nobody", CipherUtil.desEncrypt("abc12345")).getParams()).blockingFirst()));
        assertEquals(-1013, refusal(users.login(new LoginRequest(null, "tea001", CipherUtil.desEncrypt("teach1357")).getParams()).blockingFirst()));

        // blockingFirst yields the Result wrapper; response().body() is the parsed LoginResponse.
        LoginResponse.DataBean login = users.login(new LoginRequest(null, "stu001", CipherUtil.desEncrypt("abc12345")).getParams())
                .blockingFirst().response().body().getData();
        assertEquals("s1001", login.getId());
        assertTrue(login.isHasAuth());
        assertFalse(login.isExpiry());
        // The detail call needs this login's token and safeid as headers, passed here as a map
        // because no interceptor adds them in this test.
        Map<String, String> headers = Map.of("token", login.getToken(), "safeid", login.getSafeid());
        GetUserDetailInfoResponse.DataBean detail = users.getUserDetailInfo(new GetUserDetailInfoRequest("s1001").getParams(), headers)
                .blockingFirst().response().body().getData();
        assertEquals("cls301", detail.getBankid());
        assertEquals("李小明", detail.getDisplayname());
    }

    /**
     * Fails unless the call was refused. It returns the ServerException code; any other kind of
     * error would fail with a ClassCastException.
     */
    private static int refusal(Result<?> result) {
        assertTrue(result.isError());
        return ((ServerException) result.error()).getCode();
    }

    @Test
    public void aTokenTheServerDidNotIssueGetsTokenInvalid() throws IOException {
        // Both missing headers and made-up ones get -103.
        assertEquals(-103, code(api("stuHomework/getStuWorkList", null, "page", "1")));
        assertEquals(-103, code(api("stuHomework/getStuWorkList", new String[]{"forged", "forged"}, "page", "1")));

        String[] s = login("stu002", "xyz67890");
        // A real token paired with a safeid other than the one issued with it is refused too, so
        // the server checks the two together.
        assertEquals(-103, code(api("stuHomework/getStuWorkList", new String[]{s[0], "other-safeid"}, "page", "1")));
        // After loginOut answers 1, the pair that was valid a moment ago is refused, so logging
        // out ends the token.
        assertEquals(1, code(api("user/loginOut", s, "userid", "s1002")));
        assertEquals(-103, code(api("stuHomework/getStuWorkList", s, "page", "1")));
    }

    @Test
    public void homeworkListFollowsClassSubjectAndStatus() throws IOException {
        String[] s1 = login("stu001", "abc12345");
        // Empty subject with status -1 is the widest query used here. stu001 sees hw101 of their
        // own class but not hw201 of another.
        List<String> all = workIds(s1, "", "-1");
        assertTrue(all.contains("hw101"));
        assertFalse("another class's homework", all.contains("hw201"));
        // stu003's class has exactly one homework.
        assertEquals(List.of("hw201"), workIds(login("stu003", "pass2468"), "", "-1"));

        for (String id : workIds(s1, "02", "-1")) {
            // Each listed id is checked against the stored homework record rather than the reply,
            // so the subject filter cannot just echo back.
            assertEquals("02", server.store().byId("homework", id).get("subject").getAsString());
        }
        // Exact ids and order for status 1 as the seeded data stands; hw103, submitted further
        // down, is not yet among them.
        assertEquals(List.of("hw112", "hw102", "hw17-1", "hw104", "hw20a"), workIds(s1, "", "1"));
        // hw102 is in the status 1 list, so it must be missing from status 0.
        assertFalse(workIds(s1, "", "0").contains("hw102"));

        JsonObject answers = new JsonObject();
        answers.addProperty("q103-1", "83");
        answers.addProperty("q103-2", "30");
        // The submission is written straight into the store, not over HTTP, with answers 83 and 30
        // for two questions of hw103.
        server.store().submit("hw103", "s1001", answers);
        assertTrue(workIds(s1, "02", "1").contains("hw103"));
        assertFalse(workIds(s1, "02", "0").contains("hw103"));
        // The list is read raw so that an item's rightrate can be checked; the reply nests the
        // list at data.data, and hw103 must be its first item.
        JsonObject item = api("stuHomework/getStuWorkList", s1, "userid", "s1001", "subject", "02",
                "submitstatus", "1", "page", "1", "pageSize", "10").getAsJsonObject("data").getAsJsonArray("data")
                .get(0).getAsJsonObject();
        assertEquals("hw103", item.get("workid").getAsString());
        assertEquals(0.2, item.get("rightrate").getAsDouble(), 1e-9);
    }

    @Test
    public void anOssUploadWithIssuedCredentialsLandsAsAFile() throws IOException {
        String[] s = login("stu001", "abc12345");
        // fileNames is a JSON array sent as text in one form field; the reply's data holds one
        // credential per name.
        JsonObject cred = api("oss/batchGetUploadToken", s, "fileNames", "[\"photo.jpg\"]")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The SDK sends to the endpoint the token names, KEY as the path; it reaches this server as the proxy.
        String objectUrl = cred.get("endPoint").getAsString() + "/" + cred.get("objKey").getAsString();
        byte[] photo = "a photo".getBytes(StandardCharsets.UTF_8);

        // A wrong security token gives 403, and so does an access key id the server did not issue;
        // only the issued pair gets 200. The text after the colon is just sig in every case, the
        // accepted one included.
        assertEquals(403, put(objectUrl, "OSS " + cred.get("accessKeyId").getAsString() + ":sig", "wrong-token", photo));
        assertEquals(403, put(objectUrl, "OSS STS.unknown:sig", cred.get("securityToken").getAsString(), photo));
        assertEquals(200, put(objectUrl, "OSS " + cred.get("accessKeyId").getAsString() + ":sig",
                cred.get("securityToken").getAsString(), photo));

        // objects is keyed by "/" + bucket + "/" + key, the path the PUT above was sent to.
        Path stored = server.store().objects.get("/" + cred.get("bucket").getAsString() + "/" + cred.get("objKey").getAsString());
        assertNotNull(stored);
        // Path.startsWith compares whole path components, so the stored file must lie inside the
        // uploads directory.
        assertTrue(stored.startsWith(server.store().uploadsDir()));
        assertEquals("a photo", new String(Files.readAllBytes(stored), StandardCharsets.UTF_8));
        // Given only the object key, the avatar call answers the full address: server URL, bucket,
        // then key.
        JsonObject avatar = api("user/setUserAvatorUrl", s, "userid", "s1001", "filepath", cred.get("objKey").getAsString());
        assertEquals(server.url() + "/" + cred.get("bucket").getAsString() + "/" + cred.get("objKey").getAsString(),
                avatar.get("data").getAsString());
    }

    // ---- helpers ----

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    private static String[] session(JsonObject loginReply) {
        JsonObject d = loginReply.getAsJsonObject("data");
        return new String[]{d.get("token").getAsString(), d.get("safeid").getAsString()};
    }

    private static String[] login(String account, String password) throws IOException {
        return session(api("user/login", null, "username", account, "password", CipherUtil.desEncrypt(password)));
    }

    private static List<String> workIds(String[] session, String subject, String status) throws IOException {
        JsonArray items = api("stuHomework/getStuWorkList", session, "userid", "", "subject", subject,
                "submitstatus", status, "page", "1", "pageSize", "50").getAsJsonObject("data").getAsJsonArray("data");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : items) {
            ids.add(e.getAsJsonObject().get("workid").getAsString());
        }
        return ids;
    }

    /** A form-encoded POST under /coleservice/ with the token and safeid headers the app's interceptor adds. */
    private static JsonObject api(String path, String[] session, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // Fields alternate name and value. For example, ("page", "1", "pageSize", "10") becomes
        // page=1&pageSize=10, with each part URL-encoded.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + StubServer.API + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (session != null) {
            c.setRequestProperty("token", session[0]);
            c.setRequestProperty("safeid", session[1]);
        }
        // Writing the body sends the request; the status and reply are read only afterwards.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Refusals also come back as HTTP 200 here, as the -103 checks show; the refusal is only
        // in the JSON code.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static int put(String url, String authorization, String securityToken, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", authorization);
        c.setRequestProperty("x-oss-security-token", securityToken);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        // Only the status is returned; the body of a 403 is never read.
        return c.getResponseCode();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read answers -1 at end of stream and blocks until at least one byte is available, so the
        // loop stops only at the end.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
