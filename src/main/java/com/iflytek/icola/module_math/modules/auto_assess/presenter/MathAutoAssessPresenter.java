/*
 * Sends an image for recognition to an HTTP endpoint, signing each request with HMAC-SHA256, and
 * passes the parsed AssessResponse to IMathAutoAssessView. engineAssess builds the JSON body first
 * and the headers second, because the Digest header and the signature are computed over those
 * exact body bytes. A body altered afterwards would no longer match its signature.
 */
package com.iflytek.icola.module_math.modules.auto_assess.presenter;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_math.app.MathAutoAssessConfig;
import com.iflytek.icola.module_math.modules.auto_assess.iview.IMathAutoAssessView;
import com.iflytek.icola.module_math.net.vo.response.AssessResponse;
import com.iflytek.icola.module_math.net.vo.response.MathAutoAssessHttpDataResponse;
import com.iflytek.icola.module_math.util.FileUtil;
import com.iflytek.icola.module_math.util.HttpUtil;

import java.net.URL;
import java.security.MessageDigest;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MathAutoAssessPresenter extends BasePresenter<IMathAutoAssessView> {
    private static final String WebITR_URL =
            "https://rest-api.xfyun.cn/v2/itr";
    private static final String TAG = MathAutoAssessPresenter.class.getSimpleName();
    /**
     * These static finals are read once, at class initialisation, so MathAutoAssessConfig must
     * hold its app config before this class is first used. Later config changes are not seen.
     */
    private static final String APPID = MathAutoAssessConfig.getAppConfig().getAppId();
    private static final String API_KEY = MathAutoAssessConfig.getAppConfig().getApiKey();
    private static final String API_SECRET = MathAutoAssessConfig.getAppConfig().getApiSecret();

    public MathAutoAssessPresenter(IMathAutoAssessView view) {
        super(view);
    }

    /**
     * The request is made inline, since doPost2's result is used directly, and each outcome is
     * turned into a view callback. Success passes the parsed body, a non-OK reply passes the
     * server's code and message, and anything thrown, including I/O and signing errors, passes
     * code -1 with the exception message.
     */
    public void engineAssess(String dstImgPath) {
        try {
            String body = buildHttpBody(dstImgPath);
            Map<String, String> header = buildHttpHeader(body);
            MathAutoAssessHttpDataResponse assessHttpData = HttpUtil.doPost2(WebITR_URL, header, body);
            if (assessHttpData.isOK()) {
                Gson gson = new Gson();
                AssessResponse assessResponse = gson.fromJson(assessHttpData.getBody(), AssessResponse.class);
                mView.get().engineAssessSuccess(assessResponse);
            } else {
                ApiException apiException = new ApiException(new Throwable(assessHttpData.getMsg()), assessHttpData.getCode());
                apiException.setDisplayMessage(assessHttpData.getMsg());
                if (mView != null && mView.get() != null) {
                    mView.get().engineAssessFailed(apiException);
                }
            }
        } catch (Exception ex) {
            if (mView != null && mView.get() != null) {
                mView.get().engineAssessFailed(new ApiException(new Throwable(ex.getMessage()), -1));
            }
        }
    }

    /**
     * 生成http 请求头，这里面涉及到用户的密钥信息，请妥善保存，避免泄露
     */
    private static Map<String, String> buildHttpHeader(String body) throws Exception {
        Map<String, String> header = new HashMap<String, String>();
        Charset UTF8 = Charset.forName("UTF-8");
        Mac mac = Mac.getInstance("hmacsha256");
        URL url = new URL(WebITR_URL);
        // Locale.US forces English day and month names and the zone is set to GMT, so the format
        // is the same on any device. The one string produced here is both signed and sent as Date,
        // so the two always match.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        MyLogUtil.e(TAG, "【ITR WebAPI date】\n" + date);
        //digest头部：body的sha256结果
        byte[] bodyDigest = MessageDigest.getInstance("SHA-256").digest(body.getBytes(UTF8));
        // The value is "SHA-256=" followed by the Base64 of the SHA-256 hash of the UTF-8 body.
        // NO_WRAP keeps it on one line, as a header value requires.
        String digestBase64 = "SHA-256=" + Base64.encodeToString(bodyDigest, Base64.NO_WRAP);
        MyLogUtil.e(TAG, "【ITR WebAPI digestBase64】\n" + digestBase64);
        //hmacsha256(apisecret,authorization)
        StringBuilder builder = new StringBuilder("host: ").append(url.getHost()).append("\n").//
                append("date: ").append(date).append("\n").//
                append("POST ").append(url.getPath()).append(" HTTP/1.1").append("\n").//
                append("digest: ").append(digestBase64);
        MyLogUtil.e(TAG, "【ITR WebAPI builder】\n" + builder);
        // The text signed here is four lines joined by \n with no trailing newline: host, date,
        // request line ("POST /v2/itr HTTP/1.1" for this URL) and digest. This is the same order
        // as the headers list in Authorization. It is keyed with API_SECRET and the result is
        // Base64 encoded.
        mac.init(new SecretKeySpec(API_SECRET.getBytes(UTF8), "hmacsha256"));
        String sha = Base64.encodeToString(mac.doFinal(builder.toString().getBytes(UTF8)), Base64.NO_WRAP);
        String authorization = String.format("api_key=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"",//
                API_KEY, "hmac-sha256", "host date request-line digest", sha);
        header.put("Authorization", authorization);
        header.put("Content-Type", "application/json");
        header.put("Accept", "application/json,version=1.0");
        header.put("Host", url.getHost());
        header.put("Date", date);
        header.put("Digest", digestBase64);
        return header;
    }

    /**
     * Produces {"common":{"app_id"},"business":{"ent","aue"},"data":{"image"}}, where the image is
     * the whole file in Base64 with no line breaks. The full image is held in memory both as bytes
     * and as text.
     */
    private static String buildHttpBody(String dstPicPath) throws Exception {
        JsonObject dataParams = new JsonObject();
        JsonObject business = new JsonObject();
        JsonObject commonJson = new JsonObject();
        JsonObject dataJson = new JsonObject();

        commonJson.addProperty("app_id", APPID);
        business.addProperty("ent", "math-arith");
        business.addProperty("aue", "raw");
        dataJson.addProperty("image",
                Base64.encodeToString(FileUtil.read(dstPicPath), Base64.NO_WRAP));
        dataParams.add("common", commonJson);
        dataParams.add("business", business);
        dataParams.add("data", dataJson);
        return dataParams.toString();
    }
}
