/*
 * Stand-in for the maker's servers (stubs/ server): uploads. oss/batchGetUploadToken (and
 * getUploadToken) hand out per-file credentials naming this server as the OSS endpoint; the
 * OSS SDK's object calls (PUT, and the multipart upload it uses past 500 KB) store the file
 * under the upload folder. oss/getResToken and v2/files/upload are the resource centre's
 * fallback path. Stored files are served back by GET at /BUCKET/KEY.
 * The object calls come path style (/BUCKET/KEY), or, when the SDK is given a host name (the
 * "oss.endPoint" setting of the data file, reached through this server as the HTTP proxy) or
 * the public OSS endpoint, with the bucket in the host and the key as the whole path; object
 * keys start with "student/" or "log/".
 * Credentials are checked by key id, security token, expiry and object key; request
 * signatures are not recomputed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Hands out upload credentials on login-checked API paths and records each one by access key id in
 * the store's credentials. Object writes are accepted only when their Authorization key id,
 * x-oss-security-token, expiry and path key all match one of those records. A single PUT stores
 * the body at once. A multipart upload keeps its parts in a per-uploadId map until a POST carrying
 * the uploadId joins the listed parts. Stored files go into the store's objects map by path, where
 * GET, HEAD and the /files/ route read them back without any credential, and objectUrl finds their
 * address. The resource-centre route keeps its own token records under an "epas:" prefix.
 */
public class UploadApi implements StubServer.Area {
    static final long TOKEN_LIFETIME = 3600_000L;

    private Store store;
    /** uploadId -> part number -> part file */
    private final Map<String, TreeMap<Integer, Path>> multiparts = new HashMap<>();
    private final Map<String, String> multipartKeys = new HashMap<>();

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("oss/batchGetUploadToken", true, this::batchToken);
        s.api("oss/getUploadToken", true, r -> {
            if (r.p("fileName").isEmpty()) {
                return Reply.fail(-1, "文件名为空");
            }
            return Reply.ok(credential(r, r.p("fileName")));
        });
        s.api("oss/getResToken", true, this::resToken);
        s.raw("/" + bucket() + "/", this::object);
        s.raw("/student/", this::object);
        s.raw("/log/", this::object);
        s.raw("/v2/files/upload", this::epasUpload);
        s.raw("/files/", this::served);
    }

    private String bucket() {
        return str(store.data.getAsJsonObject("oss"), "bucket");
    }

    /** The address of a file stored under an object key, or null when nothing was stored there. */
    public static String objectUrl(Store store, String key) {
        String path = "/" + str(store.data.getAsJsonObject("oss"), "bucket") + "/" + key;
        return store.objects.containsKey(path) ? store.url() + path : null;
    }

    /** fileNames is a JSON array of file names; one credential and object key per name. */
    private Reply batchToken(Req r) {
        JsonArray out = new JsonArray();
        JsonElement names;
        try {
            names = JsonParser.parseString(r.p("fileNames"));
        } catch (RuntimeException e) {
            return Reply.fail(-1, "fileNames 格式错误");
        }
        if (!names.isJsonArray() || names.getAsJsonArray().size() == 0) {
            return Reply.fail(-1, "fileNames 为空");
        }
        for (JsonElement n : names.getAsJsonArray()) {
            out.add(credential(r, n.getAsString()));
        }
        return Reply.ok(out);
    }

    private JsonObject credential(Req r, String fileName) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String folder = r.p("type").equals("0") ? "log" : "student";
        String key = folder + "/" + r.userId() + "/" + day + "/" + UUID.randomUUID().toString().substring(0, 8)
                + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject d = new JsonObject();
        d.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("securityToken", UUID.randomUUID().toString().replace("-", ""));
        d.addProperty("expiration", System.currentTimeMillis() + TOKEN_LIFETIME);
        d.addProperty("bucket", bucket());
        String endPoint = str(store.data.getAsJsonObject("oss"), "endPoint");
        d.addProperty("endPoint", endPoint.isEmpty() ? store.url() : endPoint);
        d.addProperty("objKey", key);
        d.addProperty("fileName", fileName);
        store.credentials.put(str(d, "accessKeyId"), d);
        return d;
    }

    private Reply resToken(Req r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject rec = new JsonObject();
        rec.addProperty("token", token);
        rec.addProperty("expires", String.valueOf(System.currentTimeMillis() + TOKEN_LIFETIME));
        rec.addProperty("appKey", r.p("appKey"));
        rec.addProperty("filePath", r.p("filePath"));
        rec.addProperty("userId", r.userId());
        store.credentials.put("epas:" + token, rec);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("expires", str(rec, "expires"));
        return Reply.ok(d);
    }

    /** Multipart: file, appKey, token, filePath, expires. Answers the stored file's url. */
    private Reply epasUpload(Req r) throws IOException {
        JsonObject rec = store.credentials.get("epas:" + r.p("token"));
        if (rec == null || Long.parseLong(str(rec, "expires")) < System.currentTimeMillis()
                || !str(rec, "appKey").equals(r.p("appKey"))) {
            return epasAnswer(-1, "token 无效或已过期", null);
        }
        byte[] file = r.files.get("file");
        if (file == null) {
            return epasAnswer(-1, "缺少文件", null);
        }
        Path p = store.newUploadFile(r.fileNames.get("file"));
        Files.write(p, file);
        String path = "/files/" + p.getParent().getFileName() + "/" + p.getFileName();
        store.objects.put(path, p);
        return epasAnswer(1, "success", store.url() + path);
    }

    private Reply epasAnswer(int code, String msg, String url) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (url != null) {
            o.addProperty("url", url);
        }
        Reply reply = Reply.json(o);
        // A refusal is an HTTP error, so the app's upload takes its failure path.
        return code == 1 ? reply : new Reply(403, reply.contentType, reply.body);
    }

    private Reply served(Req r) throws IOException {
        Path p = store.objects.get(r.path);
        if (p == null) {
            return Reply.text(404, "text/plain", "not found");
        }
        return new Reply(200, "application/octet-stream", Files.readAllBytes(p));
    }

    // ---- the OSS object API, path style: /BUCKET/KEY ----

    private Reply object(Req r) throws IOException {
        String prefix = "/" + bucket() + "/";
        String key = r.path.startsWith(prefix) ? r.path.substring(prefix.length()) : r.path.substring(1);
        String path = prefix + key;
        boolean read = "GET".equals(r.method) && !r.query.containsKey("uploadId") || "HEAD".equals(r.method);
        if (read) {
            Path p = store.objects.get(path);
            if (p == null) {
                return ossError(404, "NoSuchKey", "The specified key does not exist.");
            }
            byte[] b = Files.readAllBytes(p);
            return new Reply(200, "application/octet-stream", b).header("ETag", etag(b));
        }
        JsonObject cred = credentialOf(r);
        if (cred == null) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (num(cred, "expiration") < System.currentTimeMillis()) {
            return ossError(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
        if (!str(cred, "securityToken").equals(r.header("x-oss-security-token"))) {
            return ossError(403, "InvalidSecurityToken", "The security token you provided is invalid.");
        }
        if (!key.equals(str(cred, "objKey"))) {
            return ossError(403, "AccessDenied", "The credential does not grant this object key.");
        }
        String md5 = r.header("Content-MD5");
        if ("PUT".equals(r.method) && md5 != null && !md5.isEmpty()
                && !md5.equals(Base64.getEncoder().encodeToString(md5Bytes(r.body)))) {
            return ossError(400, "InvalidDigest", "The Content-MD5 you specified did not match what we received.");
        }
        if ("POST".equals(r.method) && r.query.containsKey("uploads")) {
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            multiparts.put(uploadId, new TreeMap<>());
            multipartKeys.put(uploadId, path);
            return xml("<InitiateMultipartUploadResult><Bucket>" + bucket() + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
        }
        String uploadId = r.query.get("uploadId");
        if (uploadId != null) {
            TreeMap<Integer, Path> parts = multiparts.get(uploadId);
            if (parts == null || !path.equals(multipartKeys.get(uploadId))) {
                return ossError(404, "NoSuchUpload", "The specified upload does not exist.");
            }
            return multipart(r, uploadId, parts, key, path);
        }
        if (!"PUT".equals(r.method)) {
            return ossError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
        store(path, key, r.body);
        return new Reply(200, null, new byte[0]).header("ETag", etag(r.body)).header("x-oss-request-id", requestId());
    }

    private Reply multipart(Req r, String uploadId, TreeMap<Integer, Path> parts, String key, String path) throws IOException {
        if ("PUT".equals(r.method)) {
            Path p = store.newUploadFile("part" + r.query.get("partNumber"));
            Files.write(p, r.body);
            parts.put(Integer.parseInt(r.query.get("partNumber")), p);
            return new Reply(200, null, new byte[0]).header("ETag", etag(r.body)).header("x-oss-request-id", requestId());
        }
        if ("GET".equals(r.method)) {
            // The parts list here always comes back whole, with IsTruncated false, whereas OSS
            // pages it by max-parts and part-number-marker. Each part's LastModified is the same
            // fixed time rather than its upload time.
            StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>" + bucket() + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + uploadId + "</UploadId><IsTruncated>false</IsTruncated>");
            for (Map.Entry<Integer, Path> e : parts.entrySet()) {
                byte[] b = Files.readAllBytes(e.getValue());
                sb.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
                        .append("2020-01-01T00:00:00.000Z</LastModified><ETag>").append(etag(b))
                        .append("</ETag><Size>").append(b.length).append("</Size></Part>");
            }
            return xml(sb.append("</ListPartsResult>").toString());
        }
        multiparts.remove(uploadId);
        multipartKeys.remove(uploadId);
        if ("DELETE".equals(r.method)) {
            return new Reply(204, null, new byte[0]);
        }
        // POST ?uploadId: complete, joining the parts the request lists, in part-number order.
        String list = new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
        // Completion reads only the PartNumber values and never checks the listed ETags or the
        // part sizes, unlike OSS, which answers InvalidPart for a part whose ETag does not match
        // and EntityTooSmall for a non-final part under 100 KB.
        List<Integer> numbers = new ArrayList<>();
        for (String chunk : list.split("<PartNumber>")) {
            int end = chunk.indexOf("</PartNumber>");
            if (end > 0) {
                numbers.add(Integer.parseInt(chunk.substring(0, end).trim()));
            }
        }
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        for (int n : numbers) {
            Path p = parts.get(n);
            if (p == null) {
                return ossError(400, "InvalidPart", "One or more of the specified parts could not be found.");
            }
            all.write(Files.readAllBytes(p));
        }
        byte[] b = all.toByteArray();
        store(path, key, b);
        // The ETag here is the MD5 of the joined bytes, whereas OSS gives an object made by
        // multipart upload an ETag that is not its content MD5.
        return xml("<CompleteMultipartUploadResult><Location>" + store.url() + path + "</Location><Bucket>" + bucket()
                + "</Bucket><Key>" + key + "</Key><ETag>" + etag(b) + "</ETag></CompleteMultipartUploadResult>");
    }

    private void store(String path, String key, byte[] body) throws IOException {
        Path p = store.newUploadFile(key.substring(key.lastIndexOf('/') + 1));
        try (OutputStream out = Files.newOutputStream(p)) {
            out.write(body);
        }
        store.objects.put(path, p);
    }

    /** The credential named in "Authorization: OSS <accessKeyId>:<signature>". */
    private JsonObject credentialOf(Req r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return null;
        }
        return store.credentials.get(auth.substring(4, auth.lastIndexOf(':')).trim());
    }

    private static byte[] md5Bytes(byte[] b) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(b);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String etag(byte[] b) {
        return "\"" + ServiceApi.md5(b).toUpperCase() + "\"";
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
    }

    private static Reply xml(String body) {
        return Reply.text(200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body)
                .header("x-oss-request-id", requestId());
    }

    private static Reply ossError(int status, String code, String message) {
        return Reply.text(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>" + requestId() + "</RequestId></Error>")
                .header("x-oss-request-id", requestId());
    }
}
