/*
 * Partial IPage backed by pageNum, totalNum and pageSize, which come from the constructors or from
 * the JSON keys page, totalCount and pageSize. getCurItem and getTotalPages always return 0, and
 * isLastPage is left to subclasses.
 */
package com.iflytek.icola.lib_base.net.core;

import com.google.gson.annotations.SerializedName;

/**
 * @Title: Page
 * @Package com.iflytek.icola.lib_base.net.core
 */

public abstract class Page implements IPage {

    /**
     * Equals 1073741823, so doubling it still fits in an int.
     */
    public static final int PAGE_SIZE_ALL = Integer.MAX_VALUE / 2;
    public static final int PAGE_SIZE_DEFAULT = 20;

    /**
     * 当前页：page，数据总数：totalCount
     */
    @SerializedName("page")
    protected int pageNum;

    @SerializedName("totalCount")
    protected int totalNum;

    /**
     * 单页数据：pageSize
     */
    protected int pageSize;

    public Page() {
    }

    public Page(int totalItems) {
        totalNum = totalItems;
    }

    public Page(int totalItems, int pageCapacity) {
        totalNum = totalItems;
        pageSize = pageCapacity;
    }

    @Override
    public int getCurPage() {
        return pageNum;
    }

    @Override
    public int getCurItem() {
        return 0;
    }

    @Override
    public int getTotalItems() {
        return totalNum;
    }

    @Override
    public int getPageCapacity() {
        return pageSize;
    }

    @Override
    public int getTotalPages() {
        return 0;
    }
}
