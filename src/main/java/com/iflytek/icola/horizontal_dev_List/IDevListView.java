/*
 * View contract receiving the device-list response from GetDevListPresenter.
 */
package com.iflytek.icola.horizontal_dev_List;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IDevListView  extends IAddPresenterView{
    void onDevListReturned(DevList result);
}
