/*
 * Keeps a short, ordered list of per-circle comment drafts in which a newly added draft replaces
 * any earlier draft with the same circle id and goes to the end, so the front holds the oldest
 * entry.
 */
package com.iflytek.icola.class_circle.sp.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentInputCache {
    /**
     * Limit checked before each append; once the list holds this many, the entry at index 0 is
     * dropped.
     */
    private static final int MAX_CACHE_SIZE = 10;

    private List<SingleCommentInputCache> cacheList;

    public CommentInputCache(List<SingleCommentInputCache> cacheList) {
        this.cacheList = cacheList;
    }

    public List<SingleCommentInputCache> getCacheList() {
        return cacheList;
    }

    public void setCacheList(List<SingleCommentInputCache> cacheList) {
        this.cacheList = cacheList;
    }

    /**
     * Returns false only for a null item, otherwise the result of List.add; with ten entries and
     * no id match, index 0 is removed and the list stays at ten, while with a match only that
     * entry goes and nothing is evicted.
     */
    public boolean addSingleCommentInputCache(SingleCommentInputCache newItem) {
        if (newItem == null) {
            return false;
        }

        if (cacheList == null) {
            cacheList = new ArrayList<>();
        }

        boolean needRemove = false;
        int size = cacheList.size();
        int i;
        // Stops at the first matching circle id, so only one earlier entry is removed per call.
        for (i = 0; i < size; i++) {
            SingleCommentInputCache singleCommentInputCache = cacheList.get(i);
            if (TextUtils.equals(singleCommentInputCache.getCircleId(), newItem.getCircleId())) {
                needRemove = true;
                break;
            }
        }
        if (needRemove) {
            cacheList.remove(i);
        }

        if (cacheList.size() >= MAX_CACHE_SIZE) {
            cacheList.remove(0);
        }
        return cacheList.add(newItem);
    }
}
