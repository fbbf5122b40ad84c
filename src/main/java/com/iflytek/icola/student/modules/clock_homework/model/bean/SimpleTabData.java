/*
 * Tab description that is built one of two ways: from a fragment class plus an extra Bundle, or
 * from a ready Fragment instance. Whichever path is not used leaves its fields null: targetClass
 * and extraData, or fragment. Most constructors reuse tabName as tabId, and getTabId falls back to
 * tabName when tabId is null. The count, name and extra data can be changed after construction.
 */
package com.iflytek.icola.student.modules.clock_homework.model.bean;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

/**
 * des:默认的tab实现
 */
public class SimpleTabData implements TabData {
    /**
     * Set only by the class-based constructors, and null when the tab is built from a Fragment
     * instance.
     */
    private Class<Object> targetClass;
    private String tabName;
    private String tabId;
    /**
     * 提示个数
     */
    private int count;
    /**
     * 图片资源id
     */
    @DrawableRes
    private int drawableResId;
    private Bundle extraData;
    /**
     * Set only by the Fragment-based constructors, and null on the class-based path.
     */
    private Fragment fragment;

    /**
     * @param targetClass tab 的实际fragment class类
     * @param tabName     tab名称，同时作为tabId
     * @param drawableResId 图片资源id
     */
    public SimpleTabData(Class<Object> targetClass, String tabName, @DrawableRes int drawableResId) {
        // tabName doubles as tabId, with no extra data and a count of 0.
        this(targetClass, tabName, tabName, drawableResId, null, 0);
    }

    public SimpleTabData(Class<Object> targetClass, String tabName, @DrawableRes int drawableResId, Bundle extraData) {
        this(targetClass, tabName, tabName, drawableResId, extraData, 0);
    }

    public SimpleTabData(Class<Object> targetClass, String tabName, Bundle data) {
        // A drawableResId of 0 is Android's null resource id, so no icon resource is given.
        this(targetClass, tabName, tabName, 0, data, 0);
    }

    /**
     * The only class-based shortcut that takes a tabId separate from the name.
     */
    public SimpleTabData(Class<Object> targetClass, String tabId, String tabName, Bundle data) {
        this(targetClass, tabId, tabName, 0, data, 0);
    }


    public SimpleTabData(Class<Object> targetClass, String tabName, Bundle data, int count) {
        this(targetClass, tabName, tabName, 0, data, count);
    }


    /**
     * @param targetClass tab 的实际fragment
     * @param tabId       tab 标识
     * @param tabName     tab 名称
     * @param drawableResId 图片资源id
     * @param data        透传数据
     * @param count       提示个数
     */
    public SimpleTabData(Class<Object> targetClass, String tabId, String tabName, @DrawableRes int drawableResId, Bundle data, int count) {
        this.targetClass = targetClass;
        this.tabId = tabId;
        this.tabName = tabName;
        extraData = data;
        this.count = count;
        this.drawableResId = drawableResId;
    }

    public SimpleTabData(Fragment fragment, String tabName){
        // Neither drawable nor count is given, so both are 0; tabName is also the id.
        this(fragment, tabName, tabName, 0, 0);
    }

    /**
     * @param fragment tab的fragment对象
     * @param tabId       tab 标识
     * @param tabName     tab 名称
     * @param drawableResId 图片资源id
     * @param count       提示个数
     */
    public SimpleTabData(Fragment fragment, String tabId, String tabName, @DrawableRes int drawableResId, int count) {
        // targetClass and extraData are not assigned here and stay null.
        this.fragment = fragment;
        this.tabId = tabId;
        this.tabName = tabName;
        this.count = count;
        this.drawableResId = drawableResId;
    }

    @Override
    public String getTabId() {
        // A null tabId, for example one passed in explicitly, makes the name act as the id.
        return tabId == null ? getTabName() : tabId;
    }

    /**
     * Only the field is changed; nothing here notifies a view that shows the count.
     */
    public void updateCount(int count) {
        this.count = count;
    }

    @Override
    public Class<Object> getTargetClass() {
        return targetClass;
    }

    @Override
    public String getTabName() {
        return tabName;
    }

    public void updateTabName(String tabName) {
        this.tabName = tabName;
    }

    public void updateExtraData(Bundle data) {
        extraData = data;
    }

    @Override
    public Bundle getExtraData() {
        return extraData;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getDrawableResId() {
        return drawableResId;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
