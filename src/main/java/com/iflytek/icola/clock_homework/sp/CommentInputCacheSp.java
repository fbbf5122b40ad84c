/*
 * Stores unsent comment drafts for the current account as one JSON document in the default
 * SharedPreferences, under the account id plus a fixed suffix, so each account has its own drafts.
 * The public methods read the whole CommentInputCache through the inherited get(), change it in
 * memory, and write all of it back through the inherited save(). The overrides below supply the
 * preferences, the key and the Gson conversion. The size limit and duplicate handling live in
 * CommentInputCache.
 */
package com.iflytek.icola.clock_homework.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.icola.clock_homework.sp.model.CommentInputCache;
import com.iflytek.icola.clock_homework.sp.model.SingleCommentInputCache;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.List;

public class CommentInputCacheSp extends AbstractSharePreferenceOperate<CommentInputCache> {

    private final String TAG = getClass().getName();

    private Context mContext;

    private static final String KEY_COMMENT_INPUT_CACHE_SUFFIX = "_clock_homework_comment_input_cache";

    public CommentInputCacheSp(Context context) {
        mContext = context;
    }

    /**
     * 获取指定日志的评论输入缓存
     *
     * @param recordId 日志id
     * @return {@code null} || {@link SingleCommentInputCache}
     */
    public SingleCommentInputCache getSingleCommentInputCache(int recordId) {
        // Ids of zero or less count as no record, so the lookup stops before touching storage.
        if (recordId <= 0) {
            return null;
        }

        CommentInputCache cache = get();
        if (cache == null) {
            return null;
        }

        // Linear scan of the capped list; the first entry with a matching id wins.
        for (SingleCommentInputCache singleCache : cache.getCacheList()) {
            if (singleCache.getRecordId() == recordId) {
                return singleCache;
            }
        }
        return null;
    }

    /**
     * 设置单个日志的评论输入缓存<br/>
     *
     * @param cache {@link SingleCommentInputCache}
     * @return {@code true}：保存成功<br/>{@code false}：保存失败
     */
    public boolean addSingleCommentInputCache(SingleCommentInputCache cache) {
        if (cache == null) {
            return false;
        }
        CommentInputCache commentInputCache = get();
        if (commentInputCache == null) {
            // With no stored document yet, start from an empty one; its list is created on the
            // first add.
            commentInputCache = new CommentInputCache(null);
        }
        // The model replaces any older draft for the same record and evicts the oldest entry when
        // full. Only if that succeeds is the whole document committed, and the commit result is
        // returned.
        if (commentInputCache.addSingleCommentInputCache(cache)) {
            return save(commentInputCache);
        }
        return false;
    }

    /**
     * 删除单个日志的输入缓存
     *
     * @param recordId 日志id
     * @return {@code true}：删除成功<br/>
     * {@code false}：删除失败
     */
    public boolean removeSingleCommentInputCache(int recordId) {
        if (recordId <= 0) {
            return false;
        }

        CommentInputCache cache = get();
        if (cache == null) {
            return false;
        }

        List<SingleCommentInputCache> cacheList = cache.getCacheList();
        int count = cacheList.size();
        // count is taken before any removal, so the method returns right after removing to keep
        // the loop from reading past the shortened list.
        for (int index = 0; index < count; index++) {
            if (cacheList.get(index).getRecordId() == recordId) {
                cacheList.remove(index);
                cache.setCacheList(cacheList);
                return save(cache);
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
        // The key is rebuilt on each call, so a change of signed-in account switches to that
        // account's drafts.
        String accountId = ServiceFactory.getInstance().getAccountService().getAccountId();
        return accountId + KEY_COMMENT_INPUT_CACHE_SUFFIX;
    }

    @Override
    protected CommentInputCache get(SharedPreferences sp, String key) {
        String jsonCommentInputCache = sp.getString(key, null);
        // A missing key and an empty string both mean no drafts.
        if(TextUtils.isEmpty(jsonCommentInputCache)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonCommentInputCache, CommentInputCache.class);
        } catch (JsonSyntaxException e) {
            MyLogUtil.e(TAG, "JsonSyntaxException", e);
        }

        return null;
    }

    @Override
    protected boolean save(SharedPreferences sp, String key, CommentInputCache commentInputCache) {
        String jsonCommentInputCache = new Gson().toJson(commentInputCache);
        // commit() writes synchronously and returns whether the write succeeded, and callers pass
        // that back as their result.
        return sp.edit().putString(key, jsonCommentInputCache).commit();
    }
}
