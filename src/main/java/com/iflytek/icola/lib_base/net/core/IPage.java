/*
 * Read-only paging state: current page and item, totals, page size and a last-page check.
 */
package com.iflytek.icola.lib_base.net.core;

public interface IPage {
    int getCurPage();

    /**
     * 获取当前 Item
     */
    int getCurItem();

    int getTotalItems();

    /**
     * 获取单页总量
     */
    int getPageCapacity();

    int getTotalPages();

    boolean isLastPage();

}
