/*
 * Image compression callbacks: start, failure with a Throwable, or the resulting image path.
 */
package com.iflytek.icola.student.modules.main.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ICompressImageView extends IAddPresenterView {
    void onCompressImageStart();

    void onCompressImageError(Throwable e);

    void onCompressImageReturned(String imagePath);
}
