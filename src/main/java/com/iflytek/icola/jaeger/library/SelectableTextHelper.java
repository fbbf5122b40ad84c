/*
 * Attaches a long-press handler that opens a two-button popup over a TextView. showPopup takes the
 * whole current text as the selection, builds the bar with button(), and registers the popup with
 * SelectableTextUtil, which first dismisses any earlier one. Select-all swaps in a highlighted
 * copy of the text, and any dismissal puts the original back.
 */
package com.iflytek.icola.jaeger.library;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Makes a TextView's text copyable: a long press shows a popup with "全选", which marks the whole
 * text, and "复制", which puts the text on the clipboard.
 */
public class SelectableTextHelper {

    public static void setTextSelectable(final TextView textView) {
        textView.setOnLongClickListener(v -> {
            showPopup(textView);
            // Returning true consumes the long press.
            return true;
        });
    }

    private static void showPopup(final TextView textView) {
        final Context context = textView.getContext();
        final SelectionInfo selection = new SelectionInfo();
        selection.mSelectionContent = textView.getText().toString();
        selection.mEnd = selection.mSelectionContent.length();
        // The original CharSequence, spans included, is kept so that the dismiss listener can
        // restore it after the highlight.
        final CharSequence original = textView.getText();

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xE6333333);
        final PopupWindow popup = new PopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        bar.addView(button(context, "全选", () -> {
            SpannableString marked = new SpannableString(original);
            // The span goes on a fresh copy of the original, so repeated taps do not stack
            // highlights.
            marked.setSpan(new BackgroundColorSpan(0x6600BAFF), selection.mStart, selection.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(marked);
        }));
        bar.addView(button(context, "复制", () -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, selection.mSelectionContent));
            popup.dismiss();
        }));
        // Restores the text on every dismiss, whether it comes from copy or from an outside touch.
        popup.setOnDismissListener(() -> textView.setText(original));
        popup.setOutsideTouchable(true);
        SelectableTextUtil.setShowing(popup);
        popup.showAsDropDown(textView, 0, -textView.getHeight(), Gravity.TOP | Gravity.START);
    }

    private static TextView button(Context context, String text, Runnable action) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // Padding is 10dp in pixels; at density 2 that is 20px horizontally and 10px vertically.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(v -> action.run());
        return button;
    }
}
