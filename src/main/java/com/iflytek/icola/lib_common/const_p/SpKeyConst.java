package com.iflytek.icola.lib_common.const_p;

/**
 * 偏好设置的键：各模块在子类中声明自己的键（如学生端的 SharePreferenceKeyConst）。
 */
public class SpKeyConst {
}
