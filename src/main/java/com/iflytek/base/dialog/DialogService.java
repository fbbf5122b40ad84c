/*
 * Builds and shows two kinds of dialogs from a stored Context. The first is a confirm dialog with
 * a title, mixed plain and clickable coloured text, and deny/agree buttons. The second is a bottom
 * sheet that shows either a supplied view or a tappable list backed by DialogBottomAdapter. The
 * showBaseDialog and showBottomWindow overloads each funnel into one full method that fills in
 * defaults. Every call builds a fresh Dialog and shows it at once. The confirm variant returns its
 * dialog, while the bottom sheet slides its container up from below after showing.
 */
package com.iflytek.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_base_foundation.R;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class DialogService {

    private Context mContext;

    public DialogService(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * @param title    dialog标题
     * @param contents dialog内容
     * @param callback 按钮点击回调
     */
    public Dialog showBaseDialog(String title, List<Object> contents, DialogCallback callback, String... name) {

        // Defaults mutex to false so both buttons show, and uses the standard layout.
        return showBaseDialog(title, contents, false, callback, name);
    }

    public Dialog showBaseDialog(String title, List<Object> contents, boolean mutex, DialogCallback callback, String... name) {
        return showBaseDialog(title, contents, mutex, callback, false, name);
    }

    /**
     * Same as the mutex overload, but selects the delete-style layout.
     */
    public Dialog showDeleteBaseDialog(String title, List<Object> contents, boolean mutex, DialogCallback callback, String... name) {
        return showBaseDialog(title, contents, mutex, callback, true, name);
    }

    /**
     * dialog
     *
     * @param mutex 为true时隐藏否定按钮
     * @param deleteType 为true时使用删除样式布局
     * @param name 此参数顺序不要变，第一个为否定按钮/第二个为肯定按钮。
     */
    public Dialog showBaseDialog(String title, List<Object> contents, boolean mutex, DialogCallback callback, boolean deleteType, String... name) {
        // A new Dialog is made on every call and nothing is cached, so repeated calls show
        // separate dialogs.
        final Dialog dialog = new Dialog(mContext);
        if (deleteType) {
            dialog.setContentView(R.layout.dialog_delete_base);
        } else {
            dialog.setContentView(R.layout.dialog_base);
        }
        // Clears the window background so only the layout's own drawable shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside touches don't close it, and a back press cancels it without calling either
        // callback method.
        dialog.setCanceledOnTouchOutside(false);
        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_base_title);
        final TextView tv_content = (TextView) dialog.findViewById(R.id.tv_dialog_base_content);
        final Button btn_deny = (Button) dialog.findViewById(R.id.btn_dialog_base_deny);
        final Button btn_agree = (Button) dialog.findViewById(R.id.tv_dialog_base_agree);
        // An empty or null title keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // mutex hides the deny button, which leaves a single-button dialog.
        if (mutex) {
            btn_deny.setVisibility(View.GONE);
        } else {
            btn_deny.setVisibility(View.VISIBLE);
        }
        // Labels are positional: name[0] goes to deny and name[1] to agree. Extra entries are
        // ignored, and missing ones keep the layout text. For example, with mutex true and name
        // {"OK"}, the hidden deny button receives "OK" and agree keeps its default label.
        if (name != null && name.length > 0) {
            btn_deny.setText(name[0]);
            if (name.length>1) {
                btn_agree.setText(name[1]);
            }
        }
        // Builds the content by joining the elements in order. Element 0 replaces the layout text
        // and later ones are appended, so {"Read the ", item, " first"} becomes one line with the
        // clickable item in the middle. Elements that are neither a String nor a DialogItem are
        // skipped.
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                Object o = contents.get(i);
                if (o instanceof String) {
                    if (i == 0) {
                        tv_content.setText(o.toString());
                    } else {
                        tv_content.append(o.toString());
                    }
                } else if(o instanceof DialogItem){
                    DialogItem dialogItem = (DialogItem) o;

                    // Each DialogItem becomes a span that is clickable over its whole text and
                    // coloured, with the underline turned off in updateDrawState.
                    SpannableString spannableString = new SpannableString(dialogItem.getText());

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                            // The click passes the dialog to the item's callback but doesn't
                            // dismiss it; closing is left to that callback.
                            if (dialogItem.getCallback() != null) {
                                dialogItem.getCallback().onClick(dialog);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int color = dialogItem.getColor();
                    // A color of 0 counts as unset and falls back to colorPrimaryTeacher, so fully
                    // transparent black can't be requested.
                    if (color == 0) {
                        color = mContext.getResources().getColor(R.color.colorPrimaryTeacher);
                    }

                    ForegroundColorSpan  colorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(colorSpan,0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (i==0){
                        tv_content.setText(spannableString);
                    }else{
                        tv_content.append(spannableString);
                    }
                }
            }
        }

        // Both buttons dismiss before calling back, so the callback sees an already-dismissed
        // dialog; a null callback just closes it.
        btn_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.negativeCall(dialog);
                }
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.positiveCall(dialog);
                }
            }
        });

        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
        return dialog;
    }

    /**
     * 带默认的条目，分别为拍照、图册
     */
    public void showBottomWindow() {
        // The default photo and album entries have empty callbacks, so tapping either one only
        // cancels the sheet through the adapter.
        List<DialogItem> list = new ArrayList<>();
        DialogItem takePhotoItem = new DialogItem(mContext.getResources().getString(R.string.base_take_picture), new DialogItem.SpannableCallback() {
            @Override
            public void onClick(Dialog dialog) {

            }
        });
        list.add(takePhotoItem);

        DialogItem albumItem = new DialogItem(mContext.getResources().getString(R.string.base_album), new DialogItem.SpannableCallback() {
            @Override
            public void onClick(Dialog dialog) {

            }
        });
        list.add(albumItem);
        showBottomWindow(null, list);
    }

    public void showBottomWindow(final View view) {

        // A custom view replaces the sheet's content entirely, so no list or cancel button gets
        // wired.
        showBottomWindow(view, null);
    }

    public void showBottomWindow(List<DialogItem> list) {
        showBottomWindow(null,list);
    }

    /**
     * A non-null view takes priority over list. If both are null, or the list is empty, the layout
     * is shown as inflated with nothing attached.
     */
    public void showBottomWindow(final View view, List<DialogItem> list) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_base_bottom);
        // The container is looked up before branching because it both receives a custom view and
        // is the target of the slide animation.
        LinearLayout linearLayout = (LinearLayout) dialog.getWindow().findViewById(R.id.dialog_base_bottom);

        if (view != null) {
            // Clearing the container drops the layout's own list and cancel button before the view
            // is added.
            linearLayout.removeAllViews();
            linearLayout.addView(view);
        } else {
            if (list != null && list.size() > 0) {
                ListView listView = dialog.getWindow().findViewById(R.id.dialog_base_bottom_list);
                TextView cancelBtn = dialog.getWindow().findViewById(R.id.dialog_base_bottom_cancel);
                DialogBottomAdapter dialogBottomAdapter = new DialogBottomAdapter(mContext, list, dialog);
                listView.setAdapter(dialogBottomAdapter);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
        }

        // Pins the window to the bottom edge at full width and content height, then writes the
        // attributes back so the window applies them.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WRAP_CONTENT;
        params.width = MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        // Removing the window background lets the layout's own background define how the sheet
        // looks.
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Starts after show; it is the container that moves, not the window.
        slideToUp(linearLayout);
    }

    /**
     * 从下方弹窗
     */
    public void slideToUp(View view) {
        //使view向上移动动画
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        // Y moves from 1.0 to 0.0 of the view's own height, so the view rises from one full height
        // below its resting place into it over 800 ms; X stays at 0.
        slide.setDuration(800);
        // Fill-after with fill enabled keeps the final frame, so the view stays at its resting
        // offset once the animation ends.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

}
