/*
 * Chooses the backend base URL. On debuggable builds, marker files in the external storage root,
 * each named as the package name plus a suffix, pick the environment; otherwise a string resource
 * is used. getCurrentEnvironment works the environment back out from the resolved URL, and
 * saveEnvironment switches by deleting the other markers and creating one. The rest are small
 * string, view and package-info helpers.
 */
package com.iflytek.icola.lib_base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.app.BaseUrlModel;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseUtil {

    /**
     * Each suffix is appended to the package name to form one marker file name; the presence of
     * that file in the external storage root selects the environment.
     */
    public static final String FILE_DEV = "_ICOLA_PRIMARY_DEV";
    public static final String FILE_RELEASE = "_ICOLA_PRIMARY_RELEASE";
    public static final String FILE_TEST = "_ICOLA_PRIMARY_TEST";
    public static final String FILE_CUSTOM = "_ICOLA_PRIMARY_CUSTOM_IP";
    public static final String FILE_PRE = "_ICOLA_PRIMARY_PRE";

    /**
     * getCurrentEnvironment compares the resolved URL with these constants by equality, so each
     * one identifies its environment only while they differ from each other.
     */
    private static final String DEV_SERVER_URL = "http://172.31.7.83:7500/coleservice/";
    private static final String TEST_SERVER_URL = "https://test.service.example/coleservice/";
    private static final String PRE_SERVER_URL = "http://172.31.223.49:7500/coleservicepre/";
    private static final String RELEASE_SERVER_URL = "https://api.service.example/coleservice/";

    /**
     * On a debuggable build the markers are checked in a fixed order (dev, test, pre, custom,
     * release) and the first one found wins; if none is found, or the URL comes out empty, the
     * base_url_icola string resource is used.
     */
    public static String getServerUrl(Context context) {
        String serverUrl = null;
        // debug包可通过外部存储中的标记文件切换baseurl
        if (TDevice.isApkDebugable()) {
            MyLogUtil.d("BaseUtil getServerUrl");
            String filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
            String packageName = context.getPackageName();
            if (FileUtil.isFileExist(new File(filePath, packageName + FILE_DEV).getAbsolutePath())) {
                serverUrl = DEV_SERVER_URL;
            } else if (FileUtil.isFileExist(new File(filePath, packageName + FILE_TEST).getAbsolutePath())) {
                serverUrl = TEST_SERVER_URL;
            } else if (FileUtil.isFileExist(new File(filePath, packageName + FILE_PRE).getAbsolutePath())) {
                serverUrl = PRE_SERVER_URL;
            } else if (FileUtil.isFileExist(new File(filePath, packageName + FILE_CUSTOM).getAbsolutePath())) {
                try {
                    // The custom environment reads a BaseUrlModel from the disk cache; a missing
                    // entry, an empty URL or any exception leaves serverUrl empty, so the resource
                    // default applies below.
                    BaseUrlModel baseUrlModel = DiskCacheManager.getInstance().getCacheData(BaseUrlModel.class);
                    if (baseUrlModel != null) {
                        serverUrl = baseUrlModel.getBaseUrl();
                        MyLogUtil.d("baseUrl", serverUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (FileUtil.isFileExist(new File(filePath, packageName + FILE_RELEASE).getAbsolutePath())) {
                serverUrl = RELEASE_SERVER_URL;
            }
        }
        // This also covers non-debuggable builds, which never look at the markers.
        if (TextUtils.isEmpty(serverUrl)) {
            MyLogUtil.d("BaseUtil serverUrl isEmpty");
            serverUrl = context.getResources().getString(R.string.base_url_icola);
        }
        return serverUrl;
    }

    /**
     * Non-debuggable builds take the answer from the isTestApi boolean resource; debuggable ones
     * count every environment except RELEASE as test, CUSTOM included.
     */
    public static boolean isTestApi(Context context) {
        if (!TDevice.isApkDebugable()) {
            return context.getResources().getBoolean(R.bool.isTestApi);
        }

        return getCurrentEnvironment(context) != Environment.RELEASE;
    }

    /**
     * app开发者专用调整环境,方便多环境开发切换调试,打包出的正式的app不用关心
     */
    public enum Environment {
        /**
         * 开发环境
         */
        DEV,
        /**
         * 测试环境
         */
        TEST,
        /**
         * 线下预发布环境
         */
        PRE,
        /**
         * 线上正式环境
         */
        RELEASE,
        /**
         * 自定义环境
         */
        CUSTOM
    }

    /**
     * 得到当前的调试环境
     */
    public static Environment getCurrentEnvironment(Context context) {
        // The environment is inferred from the resolved URL rather than by rereading every marker.
        // A URL that matches none of the dev, test or pre constants falls back on the custom
        // marker, otherwise RELEASE. The custom-marker check here is not limited to debuggable
        // builds.
        String filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        String packageName = context.getPackageName();
        // 根据serverurl来判断
        String serverUrl = getServerUrl(context);
        if (TextUtils.equals(serverUrl, DEV_SERVER_URL)) {
            return Environment.DEV;
        }
        if (TextUtils.equals(serverUrl, TEST_SERVER_URL)) {
            return Environment.TEST;
        }
        if (TextUtils.equals(serverUrl, PRE_SERVER_URL)) {
            return Environment.PRE;
        }
        // 自定义的如此处理
        if (FileUtil.isFileExist(new File(filePath, packageName + FILE_CUSTOM).getAbsolutePath())) {
            return Environment.CUSTOM;
        }
        return Environment.RELEASE;
    }

    /**
     * 存储调试环境到外部存储
     *
     * @param environment 环境
     */
    public static boolean saveEnvironment(Context context, Environment environment) {
        // Only debuggable builds may switch. A request for the environment already in effect is
        // refused too, except CUSTOM, whose marker is recreated even when it is current.
        if (!TDevice.isApkDebugable()) {
            return false;
        }
        if (environment == getCurrentEnvironment(context) && environment != Environment.CUSTOM) {
            return false;
        }
        String filePath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        String packageName = context.getPackageName();
        String currentFileName;
        List<String> otherFileNames = new ArrayList<>();
        // Each case names the marker to create and the four others to delete, so after a
        // successful call only the chosen marker remains; DEV is handled by default.
        switch (environment) {
            case RELEASE:
                currentFileName = packageName + FILE_RELEASE;

                otherFileNames.add(packageName + FILE_DEV);
                otherFileNames.add(packageName + FILE_TEST);
                otherFileNames.add(packageName + FILE_PRE);
                otherFileNames.add(packageName + FILE_CUSTOM);
                break;
            case CUSTOM:
                currentFileName = packageName + FILE_CUSTOM;

                otherFileNames.add(packageName + FILE_DEV);
                otherFileNames.add(packageName + FILE_TEST);
                otherFileNames.add(packageName + FILE_PRE);
                otherFileNames.add(packageName + FILE_RELEASE);
                break;
            case TEST:
                currentFileName = packageName + FILE_TEST;

                otherFileNames.add(packageName + FILE_DEV);
                otherFileNames.add(packageName + FILE_PRE);
                otherFileNames.add(packageName + FILE_RELEASE);
                otherFileNames.add(packageName + FILE_CUSTOM);
                break;
            case PRE:
                currentFileName = packageName + FILE_PRE;

                otherFileNames.add(packageName + FILE_DEV);
                otherFileNames.add(packageName + FILE_TEST);
                otherFileNames.add(packageName + FILE_RELEASE);
                otherFileNames.add(packageName + FILE_CUSTOM);
                break;
            default:
                currentFileName = packageName + FILE_DEV;

                otherFileNames.add(packageName + FILE_TEST);
                otherFileNames.add(packageName + FILE_PRE);
                otherFileNames.add(packageName + FILE_RELEASE);
                otherFileNames.add(packageName + FILE_CUSTOM);
                break;
        }
        // The other markers must go first, because getServerUrl takes the first marker in its
        // order, and a leftover earlier one such as the dev file would override the new choice.
        if (!CollectionUtil.isEmpty(otherFileNames)) {
            // 删除其他类型
            for (String fileName : otherFileNames) {
                FileUtil.delete(new File(filePath, fileName));
            }
        }

        // The result is whatever FileUtil.createFile reports for the new marker.
        return FileUtil.createFile(new File(filePath, currentFileName));
    }

    /**
     * Reads versionName from this app's own PackageInfo and returns null if the lookup throws.
     */
    public static synchronized String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the package name from the PackageInfo looked up by the context's own package name, and
     * returns null if the lookup throws.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断String是否包含中文
     */
    public static boolean isContainChinese(String str) {
        // Any single character in the range U+4E00 to U+9FA5 is enough to return true.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }


    /**
     * 随机生成固定位数字符串
     *
     * @param length 生成字符串的长度
     * @return 返回拼接好的字符串
     */
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the length of str, so indexes 0 to 61 are all reachable; a length of zero or
            // less gives an empty string.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 去字符串中包含的所有数字
     */
    public static String replaceAllNum(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        // Null or empty input yields an empty string, and each run of digits is removed, so
        // "a12b3" becomes "ab".
        return str.replaceAll("\\d+", "");
    }

    /**
     * 判断字符串是否包含数字
     */
    public static boolean isContainedNum(String str) {
        // One digit anywhere is enough; null or empty input returns false before the pattern runs.
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]");
        Matcher isNum = pattern.matcher(str);
        if (isNum.find()) {
            System.out.println("字符串里面包含数字!");
            return true;
        }
        return false;
    }

    /**
     * Returns the text of any TextView, including subclasses, and an empty string for null, for
     * any other view type, or when reading the text throws.
     */
    public static String getText(View view) {
        if (view == null) {
            return "";
        }
        try {
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Turns null or empty into an empty string and returns any other value unchanged.
     */
    public static String getString(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }
}
