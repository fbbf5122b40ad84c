/*
 * Receives presenter results: a cover image path for one video, and the media found in one
 * directory.
 */
package com.iflytek.icola.primary.lib_videoselector.iview;

import com.iflytek.icola.primary.lib_videoselector.entity.Folder;
import com.iflytek.icola.primary.lib_videoselector.entity.Media;

import java.util.ArrayList;
import java.util.List;

public interface IVideoSelectorView {
    void getImageForVideoSuccess(
            final String fileName, final String path, Media myCatalog);

    void getAllCatalogSuccess(final List<Folder> myCatalogList, ArrayList<Media> mediaArrayList);
}
