/*
 * Keeps an in-memory list of allowed link headers and checks URLs against it by host. ensureExist
 * fills the list from the white-list service and caches it in SharedPreferences as JSON, falling
 * back to that cache when the request fails. check compares a URL's host with each entry. Both act
 * only when the running package is the student app and one of three device packages is installed;
 * otherwise check allows everything.
 */
package com.iflytek.icola.lib_base.util.whitelist;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.ui.IBaseView;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.TDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description: 白名单数据拉取、对比工具
 * 只有在App是student端且设备是学生机时才有效。
 */
public class WhiteListHelper {
    /**
     * SharedPreferences file and key that hold the header list as a JSON array.
     */
    private static final String PRE_FILE_NAME = "PRE_HELPER";

    private static final String PRE_KEY = "WhiteListData";

    private WhiteListHelper() {
    }

    /**
     * 确保sWhiteList存在：从网络拉取最新白名单并覆盖到sWhiteList中，失败时读取本地缓存
     */
    public static void ensureExist(@NonNull IBaseView _view) {
        ensureExist(_view, false);
    }

    /**
     * A request goes out only while no list is loaded or when forceRefresh is true.
     */
    public static void ensureExist(@NonNull IBaseView _view, boolean forceRefresh) {
        if (!isStudentApp(_view.getContext()) || !isStudentMachine) {
            return;
        }

        if (sWhiteList == null || forceRefresh) {
            _view.addDisposable(WhiteListApi.getWhiteList(new WhiteListRequest(WhiteListRequest.TYPE_H5_LINK),
                    new INetOut<List<WhiteLink>>() {
                        @Override
                        public void onSuccess(List<WhiteLink> data) {
                            List<String> linkStrings = new ArrayList<>();
                            for (WhiteLink link : data) {
                                if (TextUtils.isEmpty(link.getHeader())) {
                                    continue;
                                }
                                linkStrings.add(link.getHeader());
                            }
                            setWhiteList(linkStrings);
                            pushData(_view.getContext(), linkStrings);
                        }

                        @Override
                        public void onFailure(int status, String message) {
                            // popData returns null when nothing readable is cached, and
                            // setWhiteList then keeps the current list.
                            setWhiteList(popData(_view.getContext()));
                        }
                    }));
        }
    }

    private static void pushData(Context _context, List<String> _whites) {
        if (_whites == null) {
            return;
        }
        SharedPreferencesHelper.putString(_context,
                PRE_FILE_NAME,
                PRE_KEY,
                new Gson().toJson(_whites));
    }

    /**
     * Returns null when nothing is cached or the stored text is not valid JSON for a string list.
     */
    private static List<String> popData(Context _context) {
        String temp = SharedPreferencesHelper.getString(_context,
                PRE_FILE_NAME,
                PRE_KEY,
                null);
        if (temp == null) {
            return null;
        }
        try {
            return new Gson().fromJson(temp,
                    new TypeToken<List<String>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * The first non-null list is adopted as the same object; later lists are copied into it, so
     * sWhiteList keeps its identity.
     */
    private static void setWhiteList(List<String> _list) {
        if (_list == null) {
            return;
        }

        if (sWhiteList == null) {
            sWhiteList = _list;
        } else {
            sWhiteList.clear();
            sWhiteList.addAll(_list);
        }
    }

    /**
     * 设备是否为学生机
     */
    private static final boolean isStudentMachine = isStudentMachine();

    /**
     * Shared by ensureExist and check; null until setWhiteList receives a non-null list.
     */
    static private List<String> sWhiteList = null;

    public static boolean check(Context context, String headUrl) {
        if (!isStudentApp(context) || !isStudentMachine) {
            return true;
        }

        if (CollectionUtil.isEmpty(sWhiteList) || TextUtils.isEmpty(headUrl)) {
            return true;
        }

        String host = hostOf(headUrl);

        for (String white : sWhiteList) {
            if (TextUtils.isEmpty(white)) {
                continue;
            }
            String whiteHost = hostOf(white);
            // 域名相同或为其子域名（如含有www前缀）都算绿灯
            if (host.equals(whiteHost) || host.endsWith("." + whiteHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the value as a URI, then as "//value" so a bare "example.com" parses as an authority,
     * then as raw text; Locale.ROOT keeps lower-casing independent of the device locale.
     */
    private static String hostOf(String value) {
        String host = Uri.parse(value).getHost();
        if (TextUtils.isEmpty(host)) {
            host = Uri.parse("//" + value).getHost();
        }
        if (TextUtils.isEmpty(host)) {
            host = value;
        }
        return host.toLowerCase(Locale.ROOT);
    }

    private static boolean isStudentApp(Context _context) {
        return _context.getApplicationInfo().packageName.equals("com.iflytek.icola.student");
    }

    /**
     * Runs once, when the isStudentMachine field is initialised, so packages installed later are
     * not seen.
     */
    private static boolean isStudentMachine() {
        return isLauncherExist() ||
                TDevice.isPackageExist("com.android.launcher3") ||
                TDevice.isPackageExist("com.iflytek.mdmstore");
    }

    private static boolean isLauncherExist() {
        return TDevice.isPackageExist("com.android.iflylauncher3");
    }
}
