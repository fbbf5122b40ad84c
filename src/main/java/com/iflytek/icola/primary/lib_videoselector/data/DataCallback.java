/*
 * Declares the two notifications a media load sends: when it starts, and the resulting folder
 * list.
 */
package com.iflytek.icola.primary.lib_videoselector.data;

import com.iflytek.icola.primary.lib_videoselector.entity.Folder;

import java.util.List;

public interface DataCallback {
    void onLoadMediasStart();

    void onLoadMediaSuccess(List<Folder> folders);

}
