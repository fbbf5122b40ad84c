/*
 * Builds and shows a bottom menu with four ways to submit clock homework, in the order picture,
 * audio, video, text. The chosen one is reported to a callback as an int constant. The class has
 * only static members and holds the option constants, the ClockOption annotation and the show
 * method.
 */
package com.iflytek.icola.clock_homework.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentManager;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ClockOptionBottomDialogFragmentUtil {

    public interface CallBack {
        void onClockOptionClicked(@ClockOption int clockOption);
    }

    /**
     * Not listed in ClockOption, so it marks no selection and is not an accepted value where the
     * annotation is checked.
     */
    public static final int CLOCK_OPTION_NONE = -1;

    public static final int CLOCK_OPTION_TEXT = 0;

    public static final int CLOCK_OPTION_AUDIO = 1;

    public static final int CLOCK_OPTION_PICTURE = 2;

    /**
     * The option values are not consecutive because video is 5, so code must compare against the
     * constants and not assume a 0 to 3 range.
     */
    public static final int CLOCK_OPTION_VIDEO = 5;

    /**
     * Source retention means lint checks annotated ints against these four values, and nothing of
     * the annotation remains at runtime.
     */
    @IntDef({CLOCK_OPTION_TEXT, CLOCK_OPTION_AUDIO, CLOCK_OPTION_PICTURE, CLOCK_OPTION_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClockOption {
    }

    public static BottomDialogFragment showClockOptionBottomDialogFragment(final Context context, FragmentManager supportFragmentManager, final CallBack callBack) {
        BottomDialogFragment dialog = new BottomDialogFragment.Builder()
                .addDialogItem(new BottomDialogFragment.DialogItem<View.OnClickListener>(context.getString(R.string.clock_homework_picture), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null callback is allowed; tapping an item then reports nothing.
                        if (callBack != null) {
                            callBack.onClockOptionClicked(CLOCK_OPTION_PICTURE);
                        }
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<View.OnClickListener>(context.getString(R.string.clock_homework_audio), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.onClockOptionClicked(CLOCK_OPTION_AUDIO);
                        }
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<View.OnClickListener>(context.getString(R.string.clock_homework_video), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.onClockOptionClicked(CLOCK_OPTION_VIDEO);
                        }
                    }
                }))
                .addDialogItem(new BottomDialogFragment.DialogItem<View.OnClickListener>(context.getString(R.string.clock_homework_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.onClockOptionClicked(CLOCK_OPTION_TEXT);
                        }
                    }
                })).build();

        // Without a FragmentManager the dialog is built but not shown. It is returned either way,
        // so the caller can keep or dismiss it.
        if (dialog != null && supportFragmentManager != null) {
            dialog.show(supportFragmentManager, "ClockOption_BottomDialogFragment");
        }

        return dialog;
    }
}
