/*
 * Pairs one page of list items with the paging state that describes it.
 */
package com.iflytek.icola.lib_base.net.core;

import java.util.List;

public interface IPagedResult<T> {

    List<T> getList();

    IPage getPage();
}
