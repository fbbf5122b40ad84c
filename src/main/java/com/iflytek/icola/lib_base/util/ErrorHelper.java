/*
 * Keeps a per-instance table from error codes to a message and drawable, seeded with a default
 * error entry and an empty-content entry. updateRes creates or edits an entry, and unknown codes
 * start as a copy of the default. getRes looks up an entry and falls back to the default; when a
 * message is passed it clones the entry, so the stored one stays unchanged.
 */
package com.iflytek.icola.lib_base.util;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.DrawableRes;

import com.iflytek.icola.common.R;

/**
 * 错误帮助类
 */

public class ErrorHelper {
    public static final int ERR_DEFAULT = 0;
    public static final int ERR_EMPTY = 1;//空空如也

    /**
     * This is filled by the instance initializer and nothing here removes entries, so ERR_DEFAULT
     * is present for the fallbacks and clones below.
     */
    private SparseArray<ErrorRes> mErrorResSet = new SparseArray<>();

    {
        mErrorResSet.put(ERR_DEFAULT, new ErrorRes(ERR_DEFAULT, "错误", R.drawable.ic_loading_error));
        mErrorResSet.put(ERR_EMPTY, new ErrorRes(ERR_EMPTY, "空空如也", R.drawable.icon_empty_content));
    }

    public void updateRes(int code, @DrawableRes int icon) {
        updateRes(code, null, icon);
    }

    public void updateRes(int code, String info) {
        updateRes(code, info, 0);
    }

    public void updateRes(int code, String info, @DrawableRes int icon) {
        ErrorRes errorRes = mErrorResSet.get(code);
        if (errorRes == null) {
            // An unknown code starts as a copy of the default entry with its code replaced. Only
            // the parts supplied are then changed: an empty info or an icon of 0 keeps the
            // existing value.
            errorRes = mErrorResSet.get(ERR_DEFAULT).clone();
            errorRes.setCode(code);
            mErrorResSet.put(code, errorRes);
        }
        if (!TextUtils.isEmpty(info)) {
            errorRes.setInfo(info);
        }
        if (icon != 0) {
            errorRes.setIcon(icon);
        }
    }

    public ErrorRes getRes(int code) {
        return getRes(code, null);
    }

    public ErrorRes getRes(int code, String info) {
        ErrorRes res = mErrorResSet.get(code);
        if (res == null) {
            res = mErrorResSet.get(ERR_DEFAULT);
        }
        // Without info, the stored entry itself is returned and callers share it; with info, a
        // clone carries the message and the table is untouched.
        if (!TextUtils.isEmpty(info)) {
            res = res.clone();
            res.setInfo(info);
        }
        return res;
    }

    public static class ErrorRes implements Cloneable {
        private int mCode;
        private String mInfo;
        @DrawableRes
        private int mIcon;

        private ErrorRes(int code, String info, @DrawableRes int icon) {
            mCode = code;
            mInfo = info;
            mIcon = icon;
        }

        public int getCode() {
            return mCode;
        }

        private void setCode(int code) {
            mCode = code;
        }

        public String getInfo() {
            return mInfo;
        }

        private void setInfo(String info) {
            mInfo = info;
        }

        public int getIcon() {
            return mIcon;
        }

        private void setIcon(@DrawableRes int icon) {
            mIcon = icon;
        }

        @Override
        protected ErrorRes clone() {
            try {
                return (ErrorRes) super.clone();
            } catch (CloneNotSupportedException e) {
            }
            return new ErrorRes(mCode, mInfo, mIcon);
        }
    }
}
