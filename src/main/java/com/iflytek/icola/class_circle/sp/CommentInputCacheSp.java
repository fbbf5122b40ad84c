/*
 * Stores unsent comment drafts per class-circle post in the default SharedPreferences, as one JSON
 * document per account. Lookup, add and remove each read the whole CommentInputCache and search or
 * change its SingleCommentInputCache list by circle id. Add and remove then write the whole
 * document back with Gson. A missing, empty or unparsable stored value is treated as no cache.
 */
package com.iflytek.icola.class_circle.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.icola.class_circle.sp.model.CommentInputCache;
import com.iflytek.icola.class_circle.sp.model.SingleCommentInputCache;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.List;

public class CommentInputCacheSp extends AbstractSharePreferenceOperate<CommentInputCache> {
    private final String TAG = getClass().getName();

    private static final String KEY_COMMENT_INPUT_CACHE_SUFFIX = "_comment_input_cache";

    private Context mContext;

    public CommentInputCacheSp(Context context) {
        mContext = context;
    }

    /**
     * Returns the first entry whose circle id equals circleId. It returns null for an empty id,
     * when nothing is stored, or when no entry matches.
     */
    public SingleCommentInputCache getSingleCommentInputCache(String circleId) {
        if (TextUtils.isEmpty(circleId)) {
            return null;
        }

        CommentInputCache commentInputCache = get();
        if (null == commentInputCache) {
            return null;
        }

        List<SingleCommentInputCache> cacheList = commentInputCache.getCacheList();
        for (SingleCommentInputCache singleCommentInputCache : cacheList) {
            if (TextUtils.equals(singleCommentInputCache.getCircleId(), circleId)) {
                return singleCommentInputCache;
            }
        }
        return null;
    }

    public boolean addSingleCommentInputCache(SingleCommentInputCache singleCommentInputCache) {
        if (null == singleCommentInputCache) {
            return false;
        }

        CommentInputCache commentInputCache = get();
        if (null == commentInputCache) {
            // With nothing stored yet, a fresh container is created so the first draft can still
            // be saved.
            commentInputCache = new CommentInputCache(null);
        }

        // Nothing is written unless the container accepts the entry; the return value is then the
        // result of the commit.
        if (commentInputCache.addSingleCommentInputCache(singleCommentInputCache)) {
            return save(commentInputCache);
        }
        return false;
    }

    public boolean removeSingleCommentInputCache(String circleId) {
        if (TextUtils.isEmpty(circleId)) {
            return false;
        }

        CommentInputCache commentInputCache = get();
        if (null == commentInputCache) {
            return false;
        }

        List<SingleCommentInputCache> cacheList = commentInputCache.getCacheList();
        int size = cacheList.size();
        // The list is changed only on a match, and the method returns right after. Removing by
        // index inside the loop therefore never skips or overruns an element.
        for (int i = 0; i < size; i++) {
            SingleCommentInputCache singleCommentInputCache = cacheList.get(i);
            if (TextUtils.equals(singleCommentInputCache.getCircleId(), circleId)) {
                cacheList.remove(i);
                commentInputCache.setCacheList(cacheList);
                return save(commentInputCache);
            }
        }
        return false;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    protected String getKey() {
        // The key is per account, so drafts of different accounts do not mix. For example, account
        // id 42 gives the key 42_comment_input_cache.
        return ServiceFactory.getInstance().getAccountService().getAccountId() + KEY_COMMENT_INPUT_CACHE_SUFFIX;
    }

    @Override
    protected CommentInputCache get(SharedPreferences sp, String key) {
        Gson gson = new Gson();
        String jsonStr = sp.getString(key, null);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        } else {
            try {
                return gson.fromJson(jsonStr, CommentInputCache.class);
            } catch (JsonSyntaxException e) {
                // A malformed stored value is logged and read as no cache. The next successful add
                // then replaces it with a fresh container.
                MyLogUtil.e(TAG, "JsonSyntaxException", e);
                //防止类型容错
                return null;
            }
        }
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, CommentInputCache commentInputCache) {
        Gson gson = new Gson();
        // commit writes synchronously and returns whether it succeeded, which is what the public
        // add and remove methods report.
        return sp.edit().putString(key, gson.toJson(commentInputCache)).commit();
    }
}
