/*
 * Holds one account's comment drafts in insertion order, with at most one entry per record id and
 * at most 10 entries.
 */
package com.iflytek.icola.clock_homework.sp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个用户最多只能缓存{@link CommentInputCache#MAX_CACHE_SIZE}个未发送的评论内容
 */
public class CommentInputCache {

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
     * 增加一条缓存，如果已存在相同recordId的缓存，会先remove，再重新add；如果缓存已满，会先remove最开始的缓存，再add。<br/>
     * Note:不更新Sp
     *
     * @param singleCommentInputCache {@link SingleCommentInputCache}
     * @return {@code true}：缓存成功<br/>{@code false}：缓存失败
     */
    public boolean addSingleCommentInputCache(SingleCommentInputCache singleCommentInputCache) {
        if (singleCommentInputCache == null) {
            return false;
        }

        if(cacheList == null) {
            cacheList = new ArrayList<>();
        }

        int size = cacheList.size();

        // Only the first matching entry is removed, so re-adding a record's draft moves it to the
        // end of the list.
        for(int i = 0;i < size;i++) {
            if(cacheList.get(i).getRecordId() == singleCommentInputCache.getRecordId()) {
                cacheList.remove(i);
                break;
            }
        }

        // New entries are appended, so index 0 is the oldest. With 10 entries and a new record id,
        // the oldest is dropped and the size stays at 10.
        if(cacheList.size() >= MAX_CACHE_SIZE) {
            cacheList.remove(0);
        }

        return cacheList.add(singleCommentInputCache);
    }
}
