/*
 * Decides whether a subject type string names one of two math subjects; null or empty input counts
 * as not math.
 */
package com.iflytek.icola.lib_common.handwrite.util;

import android.text.TextUtils;

/**
 * 学科
 */
public class SubjectTypeUtils {
  /**
   * 是否是数学公式解析
   */
  public static boolean isMath(String subjectType) {
    if (TextUtils.isEmpty(subjectType)) {
      return false;
    }

    return TextUtils.equals(subjectType, "math_application")
        || TextUtils.equals(subjectType, "math_filling_blank");
  }
}
