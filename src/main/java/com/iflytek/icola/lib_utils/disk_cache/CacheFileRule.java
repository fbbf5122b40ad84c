package com.iflytek.icola.lib_utils.disk_cache;

/**
 * Where one model class is cached: the file name, its folder, and whether each user keeps a copy
 * of their own.
 */
public class CacheFileRule {
    private final String mFileName;
    private final String mDirName;
    private final boolean mUserRelated;

    public CacheFileRule(String fileName, String dirName, boolean userRelated) {
        mFileName = fileName;
        mDirName = dirName;
        mUserRelated = userRelated;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getDirName() {
        return mDirName;
    }

    public boolean isUserRelated() {
        return mUserRelated;
    }
}
