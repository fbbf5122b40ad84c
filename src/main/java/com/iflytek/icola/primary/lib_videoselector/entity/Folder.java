package com.iflytek.icola.primary.lib_videoselector.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of media files (a device folder, or the picker's "all" group).
 */
public class Folder {
    public String name;
    private final ArrayList<Media> medias = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public ArrayList<Media> getMedias() {
        return medias;
    }

    public void addMedias(Media media) {
        medias.add(media);
    }

    public void addAllMedias(List<Media> list) {
        medias.addAll(list);
    }
}
