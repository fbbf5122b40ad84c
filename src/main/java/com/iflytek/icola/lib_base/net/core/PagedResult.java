/*
 * Page subclass that carries the items of one page, read from the JSON data key, and serves as its
 * own IPage. Whether this is the last page is decided by comparing the item count with the page
 * capacity.
 */
package com.iflytek.icola.lib_base.net.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 泛型T为列表项的内容
 */
public class PagedResult<T> extends Page implements IPagedResult<T> {
    @SerializedName("data")
    private List<T> list;


    public PagedResult() {

    }

    public PagedResult(List<T> list) {
        // Sets the capacity to 15, not PAGE_SIZE_DEFAULT.
        this(list, 15);
    }

    public PagedResult(List<T> list, int pageCapacity) {
        this.list = list;
        super.pageSize = pageCapacity;
    }

    @Override
    public List<T> getList() {
        List<T> result;
        // A null list is replaced by an empty list stored back in the field, so later calls return
        // the same instance.
        if (list == null)
            result = list = new ArrayList<>();
        else
            result = this.list;
        return result;
    }

    /**
     * @return 是否最后一页, 如果里面的数据集合size小于pageSize,则返回true
     */
    @Override
    public boolean isLastPage() {
        // With capacity 20, 15 items give true, and 20 items give false even when nothing follows.
        // With capacity 0, for example when the JSON lacks pageSize, the result is always false.
        return getList().size() < getPageCapacity();
    }

    @Override
    public IPage getPage() {
        return this;
    }
}
