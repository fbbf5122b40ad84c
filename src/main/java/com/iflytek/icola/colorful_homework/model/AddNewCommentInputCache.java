/*
 * Keeps a bounded, ordered list of unsent comment drafts, at most one per homework and student
 * pair, with the oldest entry at the front. Adding a draft replaces any earlier draft for the same
 * pair, and once ten entries are held it drops the front one before appending.
 */
package com.iflytek.icola.colorful_homework.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AddNewCommentInputCache {

    /*
     * 保存新增评语输入的评语数量的cache大小
     */
    private static final int MAX_CACHE_SIZE = 10;

    /*
     *保存当前的评语输入框未提交的评语输入信息
     */
    private List<SingleAddNewCommentInputCache> cacheList;

    public AddNewCommentInputCache(List<SingleAddNewCommentInputCache> list) {
        cacheList = list;
    }

    public List<SingleAddNewCommentInputCache> getCacheList() {
        return cacheList;
    }

    public void setCacheList(List<SingleAddNewCommentInputCache> cacheList) {
        this.cacheList = cacheList;
    }

    /**
     * Returns false for null input, and otherwise returns the result of appending. Example: with
     * ten drafts held and a new pair, the front draft is evicted and the size stays ten. If the
     * pair is already present, its old draft is removed first, so no other entry is evicted.
     */
    public boolean addSingleCommentInputCache(SingleAddNewCommentInputCache singleAddNewCommentInputCache){
        if(singleAddNewCommentInputCache == null){
            return false;
        }
        if(cacheList == null ){
            cacheList = new ArrayList<>();
        }
        int size = cacheList.size();
        for(int i = 0; i<size;i++){
            SingleAddNewCommentInputCache cache = cacheList.get(i);
            if(TextUtils.equals(cache.getWorkId(),singleAddNewCommentInputCache.getWorkId())
                    && TextUtils.equals(cache.getStuId(),singleAddNewCommentInputCache.getStuId())){
                cacheList.remove(i);
                break;//相同stuid和workid在cache不会同时出现两条，所以直接break；
            }
        }
        if(cacheList.size() >= MAX_CACHE_SIZE){
            cacheList.remove(0);//当cache里边的个数达到最大缓存条数的时候，删除首位
        }
        return cacheList.add(singleAddNewCommentInputCache);
    }

}
