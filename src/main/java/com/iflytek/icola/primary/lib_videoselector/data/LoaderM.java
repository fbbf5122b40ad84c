package com.iflytek.icola.primary.lib_videoselector.data;

import com.iflytek.icola.primary.lib_videoselector.entity.Folder;

import java.io.File;
import java.util.List;

/**
 * What the media loaders share: grouping files by the folder they are in.
 */
public class LoaderM {

    /** The name of the folder a file is in ("" for a bare name). */
    public String getParent(String path) {
        File parent = new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    /** The position of the folder with that name, or -1. */
    public int hasDir(List<Folder> folders, String name) {
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).name != null && folders.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
