/*
 * Reads login data from content provider URIs and turns it into UserInfo. getStudentSSOUser and
 * getStudentInfo read the same user JSON: the first parses it with parseCyLoginResult and the
 * second returns the raw text. getLoginState reads a separate entry as an integer. Every read goes
 * through convertStreamToString. No public method throws: each falls back to null, "" or 0. The
 * stored password is hex DES ciphertext, which DesCyUtils decrypts.
 */
package com.iflytek.icola.module_user_student.login.ziyan;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentUserHandler {

    public static UserInfo getStudentSSOUser(Context context) {
        Uri conUri = Uri.parse("content://com.iflytek.iflylogin.userdata/cylogin.json");
        UserInfo userInfo;
        try {
            // If the provider cannot be opened, or openInputStream returns null and causes a
            // NullPointerException, the catch turns it into a null result.
            userInfo = parseCyLoginResult(convertStreamToString(context.getContentResolver().openInputStream(conUri)));
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = null;
        }
        return userInfo;
    }

    public static String getStudentInfo(Context context) {
        Uri conUri = Uri.parse("content://com.iflytek.iflylogin.userdata/cylogin.json");
        try {
            return convertStreamToString(context.getContentResolver().openInputStream(conUri));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getLoginState(Context context) {
        Uri conUri = Uri.parse("content://com.iflytek.iflylogin.loginstate/loginstate.json");
        int state;
        try {
            // An empty body or surrounding whitespace makes parseInt throw, so such content
            // reports state 0, the same as a failed read.
            state = Integer.parseInt(convertStreamToString(context.getContentResolver().openInputStream(conUri)));
        } catch (Exception e) {
            e.printStackTrace();
            state = 0;
        }
        return state;
    }

    private static String convertStreamToString(InputStream is) {
        // InputStreamReader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine strips line endings and none are added back, so "1\n" reads as "1" and
            // multi-line JSON is joined into one line. A read error is logged and the text read so
            // far is returned.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in finally whether reading succeeded or not.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static UserInfo parseCyLoginResult(String strResult) {
        if (TextUtils.isEmpty(strResult)) {
            return null;
        }
        UserInfo info = null;
        try {
            JSONObject result = new JSONObject(strResult);
            // A missing or non-numeric statusCode makes getInt throw JSONException, and the method
            // returns null.
            Integer code = result.getInt("statusCode");
            info = new UserInfo();
            info.setStateCode(code);
            // Only LOGING_SUCCESS (1) fills the user fields; any other code returns a UserInfo
            // that holds just the state code.
            if (code.intValue() == UserInfo.LOGING_SUCCESS) {
                JSONObject user = result.getJSONObject("userInfo");
                info.setUserName(user.getString("loginName"));
                info.setNickName(user.getString("userName"));
                // The source may send the literal text "null", which is stored as an empty string.
                // getString throws on a missing key, so a missing email, mobile, id, loginName or
                // userName makes the whole parse return null.
                info.setEmail("null".equals(user.getString("email")) ? "" : user.getString("email"));
                info.setUserCyId(user.getString("id"));
                // The same id fills both the user id and the UserCyId field.
                info.setUserId(user.getString("id"));
                info.setPhoneNum("null".equals(user.getString("mobile")) ? "" : user.getString("mobile"));
                // True only when enName is exactly "student". A missing enName gives false,
                // replacing UserInfo's default of true.
                info.setStudent("student".equals(user.optString("enName")));
                info.setUserIconUrl(user.optString("userIconUrl"));
                info.setDeviceId(user.optString("deviceId"));

                String pwd = user.optString("pwd", "");
                // An absent or empty pwd gives "". Otherwise the hex ciphertext is decrypted, and
                // a decryption failure also gives "".
                info.setPassword(!TextUtils.isEmpty(pwd) ? decryptPassword(pwd) : "");
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable t) {
            // 其他异常不向外抛出，返回已解析的部分
            return info;
        }
    }

    private static String decryptPassword(String pwd) {
        try {
            return new DesCyUtils().decrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
