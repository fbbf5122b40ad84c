package com.iflytek.icola.student.modules.micro_course.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * The adapter calls this when a micro course item is tapped.
 */
public interface IMicroCourseListStuView extends IAddPresenterView {

    /**
     * 显示微课信息
     * @param resId 微课的id 用于获取播放地址
     * @param imgUrl 视频封面
     */
    void showMicroCourseVideo(String resId, String imgUrl);
}
