/*
 * Immutable event holding a list of selected images and a change flag. The list reference is
 * stored as given, not copied.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_correcting.bean;

import com.iflytek.icola.lib_imgpreview.ImageSelectItem;

import java.util.List;

/**
 * description：上传的图片数量变化事件
 */
public class ImageSizeChangeEvent {
    private final List<ImageSelectItem> imgUrls;
    private final boolean isChange;

    public ImageSizeChangeEvent(List<ImageSelectItem> imgUrls, boolean isChange) {
        this.imgUrls = imgUrls;
        this.isChange = isChange;
    }

    public List<ImageSelectItem> getImgUrls() {
        return imgUrls;
    }

    public boolean isChange() {
        return isChange;
    }
}
