/*
 * The three static strings start empty and only init fills them, so a getter called before init
 * returns an empty string. A later init overwrites all three for every caller at once.
 */
package com.iflytek.icola.lib_common.const_p;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.util.BaseUtil;

/**
 * H5 页面的域名。页面地址是 getDomain1()（忘记密码页为 getDomain4()）+ getPreEnvironmentDomain() + 路径。
 * 域名是设置而不是写死的主机：资源 h5_domain1 / h5_domain4 非空时用它们，否则取应用当前服务器地址
 * （BaseUtil.getServerUrl，调试包可在 DebugActivity 里指向自定义地址）的 scheme://host:port。
 */
public class H5Domain {

    private static String sDomain1 = "";
    private static String sDomain4 = "";
    private static String sPreEnvironmentDomain = "";

    /**
     * 应用启动时调用（StudentModuleManager），环境切换后重新调用即可生效。
     */
    public static void init(Context context) {
        String serverOrigin = origin(BaseUtil.getServerUrl(context));
        sDomain1 = setting(context, R.string.h5_domain1, serverOrigin);
        sDomain4 = setting(context, R.string.h5_domain4, serverOrigin);
        sPreEnvironmentDomain = context.getString(R.string.h5_pre_environment_path);
    }

    public static String getDomain1() {
        return sDomain1;
    }

    public static String getDomain4() {
        return sDomain4;
    }

    /**
     * 页面路径前缀（资源 h5_pre_environment_path，默认为空串）。
     */
    public static String getPreEnvironmentDomain() {
        return sPreEnvironmentDomain;
    }

    private static String setting(Context context, int resId, String defaultValue) {
        String value = context.getString(resId);
        // Only an empty resource string selects the default; a non-empty resource wins even when
        // it differs from the server address.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    private static String origin(String url) {
        Uri uri = Uri.parse(url);
        // A relative or malformed address has no scheme or authority, so the origin is empty, and
        // both domains are empty unless their resources are set.
        if (uri.getScheme() == null || uri.getEncodedAuthority() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }
}
