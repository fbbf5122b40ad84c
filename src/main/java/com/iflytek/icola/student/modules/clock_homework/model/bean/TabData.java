/*
 * Contract for the data a navigation tab is built from: name and id, a fragment class or instance,
 * an extra Bundle, a count and an icon resource.
 */
package com.iflytek.icola.student.modules.clock_homework.model.bean;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

/**
 * des:导航tab需要的数据bean
 */
public interface TabData {
    /**
     * 用于tab内容的绑定Fragment 的class 具体类
     */
    Class<Object> getTargetClass();

    String getTabName();

    Bundle getExtraData();

    Fragment getFragment();

    String getTabId();

    int getCount();

    @DrawableRes
    int getDrawableResId();

}
