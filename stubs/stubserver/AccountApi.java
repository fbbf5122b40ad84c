/*
 * Stand-in for the maker's servers (stubs/ server): accounts. The main API's user/* calls
 * and a plain stand-in for the SSO sign-in service, which the app's LoginManager posts to at
 * the API base itself (StateControlParamsConst.getUrl), told apart by the form field "method".
 * Logins are checked against the data file's accounts. Passwords travel in the form the app
 * sends (CipherUtil.desEncrypt: DES, hex); the server puts the data file's password in the
 * same form (its "passwordCipher" setting) and compares the two. The forgotten-password page
 * (/forget) is served here too.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.Store.bool;
import static stubserver.Store.num;
import static stubserver.Store.str;

public class AccountApi implements StubServer.Area {
    // The login error codes LoginResponse names and the login screens branch on.
    static final int USER_NOT_EXIST = -1001;
    static final int PWD_ERROR = -1002;
    static final int USER_NAME_ERROR = -1009;
    static final int NAME_OR_PWD_EMPTY = -1010;
    static final int OLD_PWD_WRONG = -1012;
    static final int TEACHER_ACCOUNT = -1013;
    // BindAndUnBindCommonCodeResponse's codes
    static final int PHONE_OCCUPIED = -1020;
    static final int CODE_WRONG = -1024;
    static final int CODE_EXPIRED = -1025;
    static final int NO_REPEAT_BINDING = -1027;
    /** The validate code's scope for the forgotten-password page (0 binds a phone, 1 unbinds it). */
    static final int RESET_PASSWORD = 2;

    static final long CODE_LIFETIME = 5 * 60_000L;

    private Store store;
    /** SSO access tokens this stand-in issued: at -> user id (exchanged on user/sso/atlogin). */
    private final Map<String, String> ssoAts = new HashMap<>();
    /** SMS login steps: captcha id -> {captchaCode, mobile, smsCode, expires}. */
    private final Map<String, JsonObject> smsLogins = new HashMap<>();
    private final Random random = new Random();

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("user/login", false, this::login);
        s.api("user/sso/atlogin", false, this::atLogin);
        s.api("user/getUserDetailInfo", true, this::userDetail);
        s.api("user/getLoginExpiredTime", true, r -> Reply.ok(authState(r.user)));
        s.api("user/loginOut", true, r -> {
            store.logout(r.header("token"));
            return Reply.ok(null);
        });
        s.api("user/updatePassword", true, this::updatePassword);
        s.api("user/getValidateCode", true, this::validateCode);
        s.api("user/bindPhone", true, r -> bindOrUnbind(r, true));
        s.api("user/unbindPhone", true, r -> bindOrUnbind(r, false));
        s.api("user/setUserAvatorUrl", true, this::setAvatar);
        s.api("", false, this::sso);
        s.raw("/sso/bind", this::bindPage);
        s.raw("/forget", this::forgetPage);
    }

    /** Account login: username (account or bound phone) and the password as typed. */
    private Reply login(Req r) {
        String name = r.p("username", "account", "loginName").trim();
        String pwd = r.p("password", "pwd");
        if (name.isEmpty() || pwd.isEmpty()) {
            return Reply.fail(NAME_OR_PWD_EMPTY, "用户名或密码为空");
        }
        JsonObject u = store.findAccount(name);
        if (u == null) {
            return Reply.fail(USER_NAME_ERROR, "用户名不存在");
        }
        if (!passwordMatches(u, pwd)) {
            return Reply.fail(PWD_ERROR, "密码错误");
        }
        if (store.isTeacher(u)) {
            return Reply.fail(TEACHER_ACCOUNT, "请使用学生账号登录");
        }
        return Reply.ok(loginData(u, "account"));
    }

    /** Login with an at issued by the SSO stand-in. */
    private Reply atLogin(Req r) {
        String userId = ssoAts.remove(r.p("at"));
        JsonObject u = userId == null ? null : store.user(userId);
        if (u == null) {
            return Reply.fail(USER_NOT_EXIST, "登录凭证无效或已使用");
        }
        if (store.isTeacher(u) && "1".equals(r.p("usertype"))) {
            return Reply.fail(TEACHER_ACCOUNT, "请使用学生账号登录");
        }
        return Reply.ok(loginData(u, "at"));
    }

    private JsonObject loginData(JsonObject u, String how) {
        String[] session = store.login(u);
        JsonObject d = authState(u);
        d.addProperty("token", session[0]);
        d.addProperty("safeid", session[1]);
        d.addProperty("id", str(u, "id"));
        d.addProperty("displayName", str(u, "displayName"));
        d.addProperty("schoolId", str(store.data.getAsJsonObject("school"), "id"));
        d.addProperty("cycoreId", str(u, "cycoreId"));
        d.addProperty("userType", store.isTeacher(u) ? 0 : 1);
        d.addProperty("needchange", bool(u, "needChange"));
        d.addProperty("successType", how);
        d.addProperty("hasDPAuth", true);
        return d;
    }

    /** Authorization: granted unless the data file says otherwise; expired past its day count. */
    private JsonObject authState(JsonObject u) {
        JsonObject d = new JsonObject();
        boolean has = !u.has("hasAuth") || bool(u, "hasAuth");
        double days = u.has("authExpiresInDays") ? num(u, "authExpiresInDays") : 365;
        long expires = store.startedAt + (long) (days * 24 * Store.HOUR);
        d.addProperty("hasAuth", has);
        d.addProperty("expiredTime", expires);
        d.addProperty("expiry", expires < System.currentTimeMillis());
        return d;
    }

    private Reply userDetail(Req r) {
        String id = r.p("userid");
        JsonObject u = id.isEmpty() ? r.user : store.user(id);
        if (u == null) {
            return Reply.fail(USER_NOT_EXIST, "用户不存在");
        }
        JsonObject school = store.data.getAsJsonObject("school");
        JsonObject d = new JsonObject();
        d.addProperty("userid", str(u, "id"));
        d.addProperty("username", str(u, "account"));
        d.addProperty("displayname", str(u, "displayName"));
        d.addProperty("phone", str(u, "phone"));
        d.addProperty("txurl", str(u, "avatar"));
        d.addProperty("usertype", store.isTeacher(u) ? 0 : 1);
        d.addProperty("cycoreid", str(u, "cycoreId"));
        d.addProperty("schoolid", str(school, "id"));
        d.addProperty("schoolname", str(school, "name"));
        d.addProperty("schooltype", str(school, "type"));
        d.addProperty("studySection", (int) num(u, "studySection"));
        JsonArray classes = new JsonArray();
        List<String> classIds = new java.util.ArrayList<>();
        if (store.isTeacher(u)) {
            u.getAsJsonArray("classIds").forEach(e -> classIds.add(e.getAsString()));
        } else {
            classIds.add(str(u, "classId"));
        }
        for (String cid : classIds) {
            JsonObject c = store.byId("classes", cid);
            JsonObject cb = new JsonObject();
            cb.addProperty("classid", cid);
            cb.addProperty("classname", str(c, "name"));
            cb.addProperty("stucount", store.studentsOfClass(cid).size());
            cb.addProperty("classtype", str(c, "type"));
            cb.addProperty("cycoreid", str(c, "cycoreId"));
            classes.add(cb);
        }
        d.add("classlist", classes);
        if (!classIds.isEmpty()) {
            d.addProperty("bankid", classIds.get(0));
            d.addProperty("bankname", str(store.byId("classes", classIds.get(0)), "name"));
        }
        return Reply.ok(d);
    }

    /** The password in the form the app sends: the DES hex of the data file's, or the last one set. */
    private String sentForm(JsonObject u) {
        if (u.has("passwordSent")) {
            return str(u, "passwordSent");
        }
        JsonObject c = store.data.getAsJsonObject("passwordCipher");
        byte[] key = new byte[8];
        byte[] given = str(c, "key").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, key, 0, Math.min(8, given.length));
        try {
            Cipher cipher = Cipher.getInstance(str(c, "algorithm"));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(str(u, "password").getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean passwordMatches(JsonObject u, String sent) {
        return !sent.isEmpty() && sent.equals(sentForm(u));
    }

    /** The old password must be the current one; both come in the app's sent form. */
    private Reply updatePassword(Req r) {
        if (!r.p("userid").isEmpty() && !r.p("userid").equals(r.userId())) {
            return Reply.fail(USER_NOT_EXIST, "用户不存在");
        }
        if (!passwordMatches(r.user, r.p("oldpwd"))) {
            return Reply.fail(OLD_PWD_WRONG, "原密码错误");
        }
        if (r.p("newpwd").isEmpty()) {
            return Reply.fail(NAME_OR_PWD_EMPTY, "新密码为空");
        }
        r.user.addProperty("passwordSent", r.p("newpwd"));
        return Reply.ok(null);
    }

    /** scope 0 binds a phone, 1 unbinds the user's own. The code goes to the server's log (no SMS). */
    private Reply validateCode(Req r) {
        String phone = r.p("phone").trim();
        int scope = r.pInt("scope", 0);
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(-1, "手机号格式不正确");
        }
        JsonObject holder = store.findAccount(phone);
        if (scope == 0) {
            if (holder == r.user) {
                return Reply.fail(NO_REPEAT_BINDING, "该手机号已绑定当前账号");
            }
            if (holder != null) {
                return occupied(holder);
            }
        } else if (!phone.equals(str(r.user, "phone"))) {
            return Reply.fail(-1, "该手机号未绑定当前账号");
        }
        sendValidateCode(phone, scope, r.userId());
        return Reply.ok(new JsonObject());
    }

    private void sendValidateCode(String phone, int scope, String userId) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        JsonObject rec = new JsonObject();
        rec.addProperty("code", code);
        rec.addProperty("scope", scope);
        rec.addProperty("userId", userId);
        rec.addProperty("expires", System.currentTimeMillis() + CODE_LIFETIME);
        store.validateCodes.put(phone, rec);
        System.out.println("stub server: validate code for " + phone + ": " + code);
    }

    private Reply bindOrUnbind(Req r, boolean bind) {
        String phone = r.p("phone").trim();
        JsonObject rec = store.validateCodes.get(phone);
        if (rec == null || !str(rec, "userId").equals(r.userId()) || num(rec, "scope") != (bind ? 0 : 1)
                || !str(rec, "code").equals(r.p("msgCode").trim())) {
            return Reply.fail(CODE_WRONG, "验证码错误");
        }
        if (num(rec, "expires") < System.currentTimeMillis()) {
            return Reply.fail(CODE_EXPIRED, "验证码已过期");
        }
        JsonObject holder = store.findAccount(phone);
        if (bind && holder != null && holder != r.user) {
            return occupied(holder);
        }
        store.validateCodes.remove(phone);
        r.user.addProperty("phone", bind ? phone : "");
        return Reply.ok(new JsonObject());
    }

    private Reply occupied(JsonObject holder) {
        JsonObject d = new JsonObject();
        d.addProperty("occupyAccount", str(holder, "account"));
        d.addProperty("userName", str(holder, "displayName"));
        return Reply.envelope(PHONE_OCCUPIED, "该手机号已被其他账号绑定", d);
    }

    /** filepath is the object key the OSS upload gave; the avatar becomes that file's address. */
    private Reply setAvatar(Req r) {
        String key = r.p("filepath");
        String url = UploadApi.objectUrl(store, key);
        if (url == null) {
            return Reply.fail(-1, "头像文件不存在");
        }
        r.user.addProperty("avatar", url);
        return Reply.ok(url);
    }

    // ---- SSO stand-in ----

    /**
     * sso.login.ncet: the national platform's at (a student's "ncetAt" in the data file) is
     * exchanged for an at that user/sso/atlogin accepts; an unbound at gets the bind page.
     * SMS login: sso.sms.captcha, sso.sms.captcha.code, sso.send.sms (the code goes to the
     * server's log, for a mobile bound to a student) and sso.login.sms.
     * sso.login.account sends its password RSA-encrypted with a public key fixed in the app;
     * the private key is not to be had, so that call is refused. The bind page checks the
     * account and password typed into it.
     */
    private Reply sso(Req r) {
        String method = r.p("method");
        if (method.startsWith("sso.sms.") || method.equals("sso.send.sms") || method.equals("sso.login.sms")) {
            return smsLogin(r, method);
        }
        JsonObject out = new JsonObject();
        JsonObject d = new JsonObject();
        if ("sso.login.ncet".equals(method)) {
            String at = r.p("at");
            JsonObject u = null;
            for (com.google.gson.JsonElement e : store.arr("students")) {
                if (!at.isEmpty() && at.equals(str(e.getAsJsonObject(), "ncetAt"))) {
                    u = e.getAsJsonObject();
                }
            }
            if (u == null && at.isEmpty()) {
                out.addProperty("code", "failed.param");
                out.addProperty("msg", "at 为空");
            } else if (u == null) {
                out.addProperty("code", "failed.unbind.account");
                out.addProperty("msg", "账号未绑定");
                d.addProperty("at", at);
                d.addProperty("thirdUserName", "");
                // the app appends ?at=…&appId=… itself (StateControlBindUserFragment)
                d.addProperty("bindUserUrl", store.url() + "/sso/bind");
            } else {
                return ssoSuccess(u);
            }
        } else {
            out.addProperty("code", "failed.unsupported");
            out.addProperty("msg", "sso.login.account".equals(method)
                    ? "密码经应用内公钥加密，本服务无对应私钥，无法校验" : "不支持的方法: " + method);
        }
        out.add("data", d);
        return Reply.json(out);
    }

    private Reply ssoSuccess(JsonObject u) {
        String ssoAt = UUID.randomUUID().toString().replace("-", "");
        ssoAts.put(ssoAt, str(u, "id"));
        JsonObject d = new JsonObject();
        d.addProperty("at", ssoAt);
        d.addProperty("loginName", str(u, "account"));
        d.addProperty("thirdUserName", str(u, "displayName"));
        return ssoAnswer("success", "", d);
    }

    private static Reply ssoAnswer(String code, String msg, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data);
        return Reply.json(out);
    }

    private Reply smsLogin(Req r, String method) {
        String id = r.p("smsLoginCaptchaId");
        JsonObject step = smsLogins.get(id);
        JsonObject d = new JsonObject();
        if (method.equals("sso.sms.captcha")) {
            id = step != null ? id : UUID.randomUUID().toString().replace("-", "");
            smsLogins.put(id, new JsonObject());
            d.addProperty("smsLoginCaptchaId", id);
            return ssoAnswer("success", "", d);
        }
        if (step == null) {
            return ssoAnswer("failed.captcha.id", "图形验证已失效，请重试", d);
        }
        if (method.equals("sso.sms.captcha.code")) {
            if (r.p("sign").isEmpty()) {
                return ssoAnswer("failed.sign", "缺少签名", d);
            }
            step.addProperty("captchaCode", String.format("%04d", random.nextInt(10_000)));
            d.addProperty("smsLoginCaptchaCode", str(step, "captchaCode"));
            return ssoAnswer("success", "", d);
        }
        String mobile = r.p("mobile").trim();
        if (method.equals("sso.send.sms")) {
            if (step.get("captchaCode") == null || !str(step, "captchaCode").equals(r.p("smsLoginCaptchaCode"))) {
                return ssoAnswer("failed.captcha.code", "图形验证码错误", d);
            }
            JsonObject u = store.findAccount(mobile);
            if (u == null || store.isTeacher(u) || !mobile.equals(str(u, "phone"))) {
                return ssoAnswer("failed.mobile.unbound", "该手机号未绑定学生账号", d);
            }
            step.addProperty("mobile", mobile);
            step.addProperty("smsCode", String.format("%06d", random.nextInt(1_000_000)));
            step.addProperty("expires", System.currentTimeMillis() + CODE_LIFETIME);
            System.out.println("stub server: SMS login code for " + mobile + ": " + str(step, "smsCode"));
            return ssoAnswer("success", "", d);
        }
        if (method.equals("sso.login.sms")) {
            if (!mobile.equals(str(step, "mobile")) || !str(step, "smsCode").equals(r.p("smsLoginSmsVerifyCode"))) {
                return ssoAnswer("failed.sms.code", "短信验证码错误", d);
            }
            if (num(step, "expires") < System.currentTimeMillis()) {
                return ssoAnswer("failed.sms.expired", "短信验证码已过期", d);
            }
            smsLogins.remove(id);
            return ssoSuccess(store.findAccount(mobile));
        }
        return ssoAnswer("failed.unsupported", "不支持的方法: " + method, d);
    }

    /**
     * The platform's bind page: a student's account and password bind the at to that student, and
     * the success page then tells the app through SucInterface.postMessageToParent.
     */
    private Reply bindPage(Req r) {
        String at = r.query.containsKey("at") ? r.query.get("at") : r.p("at");
        String msg = "";
        if ("POST".equals(r.method)) {
            JsonObject u = store.findAccount(r.p("account").trim());
            if (u == null || store.isTeacher(u) || u.has("passwordSent") || !r.p("password").equals(str(u, "password"))) {
                msg = "账号或密码错误";
            } else {
                u.addProperty("ncetAt", at);
                return Reply.text(200, "text/html;charset=UTF-8", "<html><body><p>绑定成功：" + str(u, "displayName") + "</p>"
                        + "<script>SucInterface.postMessageToParent('{\"code\":\"ncet.bind.success\"}');</script></body></html>");
            }
        }
        String html = "<html><body><form method='post' action='/sso/bind'>"
                + "<p>" + msg + "</p><input type='hidden' name='at' value='" + at.replace("'", "") + "'/>"
                + "<input name='account'/><input name='password' type='password'/>"
                + "<button type='submit'>绑定</button></form></body></html>";
        return Reply.text(200, "text/html;charset=UTF-8", html);
    }

    /**
     * The forgotten-password page (ForgetPasswordActivity: H5Domain's domain4 + /forget): a plain
     * form. 获取验证码 sends a validate code to the phone bound to a student; that code with a new
     * password resets the student's password, and the page then tells the app through
     * AppCommonInterface.postMsgToParent, which closes its screen.
     */
    private Reply forgetPage(Req r) {
        String mobile = r.p("mobile").trim();
        String msg = "";
        if ("POST".equals(r.method)) {
            JsonObject u = store.findAccount(mobile);
            JsonObject rec = store.validateCodes.get(mobile);
            if (u == null || store.isTeacher(u) || !mobile.equals(str(u, "phone"))) {
                msg = "该手机号未绑定学生账号";
            } else if (!r.p("send").isEmpty()) {
                sendValidateCode(mobile, RESET_PASSWORD, str(u, "id"));
                msg = "验证码已发送";
            } else if (rec == null || num(rec, "scope") != RESET_PASSWORD || !str(rec, "code").equals(r.p("code").trim())) {
                msg = "验证码错误";
            } else if (num(rec, "expires") < System.currentTimeMillis()) {
                msg = "验证码已过期";
            } else if (r.p("password").isEmpty()) {
                msg = "新密码为空";
            } else {
                store.validateCodes.remove(mobile);
                u.addProperty("password", r.p("password"));
                u.remove("passwordSent");
                return Reply.text(200, "text/html;charset=UTF-8", "<html><body><p>密码已重置</p>"
                        + "<script>AppCommonInterface.postMsgToParent('{\"code\":\"success\"}');</script></body></html>");
            }
        }
        String html = "<html><head><meta charset='utf-8'/><title>忘记密码</title></head><body><form method='post'>"
                + "<p>" + msg + "</p><input name='mobile' value='" + mobile.replace("'", "") + "'/>"
                + "<button name='send' value='1'>获取验证码</button><input name='code'/>"
                + "<input name='password' type='password'/><button type='submit'>重置密码</button></form></body></html>";
        return Reply.text(200, "text/html;charset=UTF-8", html);
    }
}
