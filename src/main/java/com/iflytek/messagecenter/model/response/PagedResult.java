package com.iflytek.messagecenter.model.response;

/**
 * One page of a list: page, pageSize, totalCount and data, as the server sends them.
 */
public class PagedResult<T> extends com.iflytek.icola.lib_base.net.core.PagedResult<T> {
}
