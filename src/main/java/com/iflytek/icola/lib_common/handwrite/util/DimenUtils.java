/*
 * Converts dp and sp values to pixels using the system Resources' display metrics, with int
 * variants that truncate the float result.
 */
package com.iflytek.icola.lib_common.handwrite.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸相关单位转换
 */

public class DimenUtils {
  /**
   * Taken from the system rather than from a Context, so no Context is needed, but app-level
   * configuration overrides are not seen.
   */
  private static final Resources RESOURCE = Resources.getSystem();

  /**
   * dp to px
   */
  public static float dp2px(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        RESOURCE.getDisplayMetrics());
  }

  /**
   * dp to px
   */
  public static int dp2pxInt(float dp) {
    // The cast truncates toward zero, so 2.75 px becomes 2 rather than 3.
    return (int) dp2px(dp);
  }


  /**
   * sp to px
   */
  public static float sp2px(float sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
        RESOURCE.getDisplayMetrics());
  }

  /**
   * sp to px
   */
  public static int sp2pxInt(float sp) {
    return (int) sp2px(sp);
  }


}
