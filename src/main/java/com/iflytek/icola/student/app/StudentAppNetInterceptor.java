/*
 * Adds identification headers to each outgoing OkHttp request. intercept copies the request into a
 * builder and sets the app name, version, device ids, device model and OS release. It then adds
 * the login session and an encrypted user summary when they are available, and passes the rebuilt
 * request on down the chain. Each value is set with header(), which replaces any header of the
 * same name already on the request. The Context given to the constructor is kept for reading the
 * device ids.
 */
package com.iflytek.icola.student.app;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.common.inter.BaseInterceptor;
import com.iflytek.icola.lib_base.util.ResponseDataCryptConfig;
import com.iflytek.icola.lib_utils.AESUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.util.ServerNeedUserInfoUtil;
import com.iflytek.oauth.utils.DeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * app的接口拦截器 干点每次请求要在header 上添加点东西的事情
 */
public class StudentAppNetInterceptor implements BaseInterceptor {
    public static final String TAG = "StudentAppNetInterceptor";

    private Context mContext;

    public StudentAppNetInterceptor(Context context) {
        this.mContext = context;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        //根据宿主设置 appname
        if (StudentModuleManager.getInstance().getContainer().equals("xiao_xin")) {
            builder.header("appname", "xiaoxin");
        } else {
            builder.header("appname", "colestu");
        }
        builder.header("version", TDevice.getVersionName());
        builder.header("deviceid", TDevice.getUniqueDeviceID(mContext));
        builder.header("ssoDeviceId", DeviceUtil.getUniqueDeviceId(mContext));
        builder.header("device", TDevice.getSystemModel());
        //个推
        builder.header("gtclientid", "");
        builder.header("versionCode", String.valueOf(TDevice.getVersionCode()));
        builder.header("systemVersion", Build.VERSION.RELEASE);
        //需要填写userId，classId等关键信息以便于服务器找到准确的人。
        UserInfoStudent currentUser = StudentModuleManager.getInstance().getCurrentUserInfo();
        String serverNeedUserInfo = ServerNeedUserInfoUtil.getServerNeedUserInfo(currentUser);

        // When no user is signed in, safeid and token are skipped and the request goes out without
        // session headers.
        if (currentUser != null) {
            builder.header("safeid", currentUser.getSafeid());
            builder.header("token", currentUser.getToken());
        }
        // The summary is AES-encrypted with the key and IV from ResponseDataCryptConfig before it
        // is sent; a null or empty summary adds no user header.
        if (!TextUtils.isEmpty(serverNeedUserInfo)) {
            String encrypt = AESUtils.encrypt(ResponseDataCryptConfig.aesKey(), ResponseDataCryptConfig.aesIvParameter(), serverNeedUserInfo);
            builder.header("user", encrypt);
        }

        return chain.proceed(builder.build());
    }
}
