// Stand-in for the ImageSelector library's ImageSelectorUtils (com.donkingliang.imageselector.utils):
// opens ImageSelectorActivity, which returns the chosen pictures' paths under "select_result".
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelectorUtils {

    public static final String SELECT_RESULT = "select_result";

    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        openPhoto(activity, requestCode, isSingle, maxSelectCount, true);
    }

    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount, boolean isNeedGif) {
        activity.startActivityForResult(intent(activity, isSingle, maxSelectCount, isNeedGif), requestCode);
    }

    public static void openPhoto(Fragment fragment, int requestCode, boolean isSingle, int maxSelectCount) {
        openPhoto(fragment, requestCode, isSingle, maxSelectCount, true);
    }

    public static void openPhoto(Fragment fragment, int requestCode, boolean isSingle, int maxSelectCount, boolean isNeedGif) {
        fragment.startActivityForResult(intent(fragment.requireContext(), isSingle, maxSelectCount, isNeedGif), requestCode);
    }

    private static Intent intent(Context context, boolean isSingle, int maxSelectCount, boolean isNeedGif) {
        return new Intent(context, ImageSelectorActivity.class)
                .putExtra(ImageSelectorActivity.EXTRA_SINGLE, isSingle)
                .putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxSelectCount)
                .putExtra(ImageSelectorActivity.EXTRA_NEED_GIF, isNeedGif);
    }
}
