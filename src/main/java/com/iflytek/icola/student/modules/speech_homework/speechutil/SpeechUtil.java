/*
 * Turns a speech SDK SpeechError into a user-facing message by matching its numeric error code
 * against fixed sets of codes. toast shows the message at once through ToastHelper, while
 * getErrorToast only builds the text, logs the code and returns it, leaving display to the caller.
 * The two methods share most branches but not all: some codes get different texts or groupings in
 * each, so a change to one mapping does not carry over to the other.
 */
package com.iflytek.icola.student.modules.speech_homework.speechutil;

import android.content.Context;

import com.iflytek.cloud.SpeechError;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.MyLogUtil;

public class SpeechUtil {
    /**
     * Requires a non-null error, since its code is read first. Every branch appends the numeric
     * code to the message except the one for 20006. Code 10118 and any code not matched below fall
     * back to the SDK's own description plus the code.
     */
    public static void toast(Context context, SpeechError e) {
        int errorCode = e.getErrorCode();
        if (errorCode == 28673) {
            ToastHelper.showCommonToast(context, "\u5bf9\u51c6\u9ea6\u514b\u98ce\u5927\u58f0\u6717\u8bfb" + errorCode);
        } else if (errorCode == 20002) {
            ToastHelper.showCommonToast(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u6216\u66f4\u6362\u5176\u4ed6\u7f51\u7edc" + errorCode);
        } else if (errorCode == 20006) {
            ToastHelper.showCommonToast(context, "\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8bc4\u6d4b");
        } else if (errorCode == 28676) {
            ToastHelper.showCommonToast(context, "\u8bf7\u8ba4\u771f\u6717\u8bfb" + errorCode);
        } else if (errorCode == 10118) {
            ToastHelper.showCommonToast(context, e.getErrorDescription() + errorCode);
        } else if (errorCode == 10114) {
            ToastHelper.showCommonToast(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u6216\u66f4\u6362\u5176\u4ed6\u7f51\u7edc" + errorCode);
        } else if (errorCode != 28692 && errorCode != 28682
                && errorCode != 68682
                && errorCode != 28693
                && errorCode != 28694) {
            if (errorCode == 28680) {
                ToastHelper.showCommonToast(context, "\u5468\u56f4\u592a\u5435\u4e86" + errorCode);
            } else if (errorCode != 10137 && errorCode != 10132 && errorCode != 11201 && errorCode != 10110) {
                ToastHelper.showCommonToast(context, e.getErrorDescription() + errorCode);
            } else {
                ToastHelper.showCommonToast(context, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u6216\u66f4\u6362\u5176\u4ed6\u7f51\u7edc" + errorCode);
            }
        } else {
            // Reached only by the five codes excluded above; getErrorToast uses the same text for
            // them.
            ToastHelper.showCommonToast(context, "\u6717\u8bfb\u6587\u672c\u5f02\u5e38\uff0c\u8bf7\u70b9\u51fb\u53f3\u4e0a\u89d2\u7684\u53cd\u9988\u6309\u94ae\u53cd\u9988\u95ee\u9898" + errorCode);
        }
    }


    /**
     * Builds the same kind of message as toast but returns it instead of showing it. Unlike toast,
     * 10137 is grouped with 10114, and 10132, 11201 and 10110 get a text of their own, whereas
     * toast gives all four the shared network text. The 20002 text here also differs from the one
     * toast uses.
     */
    public static String getErrorToast(Context context, SpeechError e) {
        int errorCode = e.getErrorCode();
        String toast;
        if (errorCode == 28673) {
            toast = "\u5bf9\u51c6\u9ea6\u514b\u98ce\u5927\u58f0\u6717\u8bfb" + errorCode;
        } else if (errorCode == 20002) {
            toast = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5" + errorCode;
        } else if (errorCode == 20006) {
            toast = "\u5f55\u97f3\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8bc4\u6d4b";
        } else if (errorCode == 28676) {
            toast = "\u8bf7\u8ba4\u771f\u6717\u8bfb" + errorCode;
        } else if (errorCode == 10118) {
            toast = e.getErrorDescription() + errorCode;
        } else if (errorCode == 10114 || errorCode == 10137) {
            toast = "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u66f4\u6362\u7f51\u7edc\u540e\u91cd\u8bd5" + errorCode;
        } else if (errorCode == 10132 || errorCode == 11201 || errorCode == 10110) {
            toast = "\u7f51\u7edc\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5" + errorCode;
        } else if (errorCode == 28692 || errorCode == 28682 || errorCode == 68682 || errorCode == 28693 || errorCode == 28694) {
            toast = "\u6717\u8bfb\u6587\u672c\u5f02\u5e38\uff0c\u8bf7\u70b9\u51fb\u53f3\u4e0a\u89d2\u7684\u53cd\u9988\u6309\u94ae\u53cd\u9988\u95ee\u9898" + errorCode;
        } else if (errorCode == 28680) {
            toast = "\u5468\u56f4\u592a\u5435\u4e86" + errorCode;
        } else {
            toast = e.getErrorDescription() + errorCode;
        }

        // Runs for every code after the branch is chosen, so the log holds the raw code even when
        // the returned text omits it, as for 20006.
        MyLogUtil.e("SpeechUtil", "zsh\u2014\u2014>\u7f51\u7edc\u72b6\u6001--errorCode:" + errorCode);
        return toast;
    }
}
