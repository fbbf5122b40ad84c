package com.iflytek.icola.lib_utils.disk_cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps model objects as JSON files, one file per class and key, laid out by the class's
 * registered {@link CacheFileRule}: disk_cache/dir[/userId]/fileName[_md5(key)] under the app's
 * external files folder. A class without a rule, or a user-related one while no user is signed
 * in, is neither saved nor read.
 */
public class DiskCacheManager {
    private static final String TAG = "DiskCacheManager";
    private static final String ROOT_DIR = "disk_cache";
    private static final Map<Class<?>, CacheFileRule> RULES = new ConcurrentHashMap<>();
    private static final DiskCacheManager INSTANCE = new DiskCacheManager();

    private static Context sContext;
    private static UserIdProvider sUserIdProvider;

    private final Gson mGson = new Gson();

    public interface UserIdProvider {
        /**
         * The signed-in user's id, or null.
         */
        String getUserId();
    }

    public static void init(Context context, UserIdProvider userIdProvider) {
        sContext = context.getApplicationContext();
        sUserIdProvider = userIdProvider;
    }

    public static void registerClassCacheFileRule(Class<?> clazz, CacheFileRule rule) {
        RULES.put(clazz, rule);
    }

    public static DiskCacheManager getInstance() {
        return INSTANCE;
    }

    private static File rootDir() {
        return new File(FileUtil.getExternalFilesDir(sContext, null), ROOT_DIR);
    }

    private File cacheFile(Class<?> clazz, String key) {
        CacheFileRule rule = RULES.get(clazz);
        if (sContext == null || rule == null) {
            MyLogUtil.e(TAG, "no cache rule for " + clazz + " or not initialised");
            return null;
        }
        File dir = new File(rootDir(), rule.getDirName());
        if (rule.isUserRelated()) {
            String userId = sUserIdProvider == null ? null : sUserIdProvider.getUserId();
            if (TextUtils.isEmpty(userId)) {
                return null;
            }
            dir = new File(dir, userId);
        }
        String name = key == null ? rule.getFileName() : rule.getFileName() + "_" + MD5.getMD5Code(key);
        return new File(dir, name);
    }

    public <T> boolean saveCacheData(T data) {
        return saveCacheData(data, null);
    }

    /**
     * Writes the object under its class and key, replacing what was there; true when written.
     */
    public synchronized <T> boolean saveCacheData(T data, String key) {
        if (data == null) {
            return false;
        }
        File file = cacheFile(data.getClass(), key);
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(mGson.toJson(data).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            MyLogUtil.e(TAG, "save " + file, e);
            return false;
        }
    }

    public <T> T getCacheData(Class<T> clazz) {
        return getCacheData(clazz, null);
    }

    /**
     * The object saved under the class and key, or null when there is none or it can't be read.
     */
    public synchronized <T> T getCacheData(Class<T> clazz, String key) {
        File file = cacheFile(clazz, key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return mGson.fromJson(FileUtil.readStrFromFile(file.getAbsolutePath()), clazz);
        } catch (RuntimeException e) {
            MyLogUtil.e(TAG, "read " + file, e);
            return null;
        }
    }

    public synchronized void clearDiskCache(Class<?> clazz, String key) {
        File file = cacheFile(clazz, key);
        if (file != null) {
            FileUtil.delete(file);
        }
    }

    /**
     * Deletes every cached object of every user.
     */
    public synchronized void clearDiskCache() {
        if (sContext != null) {
            FileUtil.delete(rootDir());
        }
    }
}
