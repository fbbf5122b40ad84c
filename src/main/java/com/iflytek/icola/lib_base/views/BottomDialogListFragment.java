/*
 * Shows a bottom-anchored dialog built from a serializable Builder, which is passed through the
 * fragment arguments and copied into fields in onCreate. onCreateDialog picks the content: a
 * layout resource, a custom view, or the default list layout. For the resource and default
 * layouts, initUI fills the container with an optional title row, one row per DialogItem and a
 * cancel button. A dismiss listener set from outside is wrapped by DialogInterfaceProxy and called
 * from onDismiss until the view is destroyed.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.base.utils.ScreenUtils;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部显示的弹窗
 */
public class BottomDialogListFragment extends ResolveShowBugDialogFragment {

    /**
     * Argument key under which newInstance stores the Builder and onCreate reads it back.
     */
    private static final String EXTRA_BUILDER = "builder";
    private CharSequence mDialogTitle;
    private int mLayoutResId;
    private View mCustomView;
    private List<DialogItem> mDialogItems;
    /**
     * Defaults to false, which makes onCreateDialog turn off motion event splitting on the window
     * content.
     */
    private boolean mSetMotionEventSplittingEnabled;
    /**
     * 控制弹窗效果
     */
    private boolean mBackgroundDimEnabled = true;
    private boolean customLayout = false;
    private boolean topCircle = false;
    /**
     * A value of exactly 1.0 means the window wraps its content; any other value is a fraction of
     * the screen height.
     */
    private float mRatioHeight = 1.0F;
    /**
     * Assigned in onCreateDialog before initUI runs, because findView reads views through it.
     */
    private Window mWindow;

    /**
     * Callers normally reach this through Builder.build rather than calling it directly.
     */
    public static BottomDialogListFragment newInstance(Builder builder) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_BUILDER, builder);
        BottomDialogListFragment fragment = new BottomDialogListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adding to the back stack and executing pending transactions at once creates and shows
        // the dialog synchronously. An IllegalStateException is swallowed, so the dialog simply
        // does not appear.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag).addToBackStack(null);
            ft.commitAllowingStateLoss();
            manager.executePendingTransactions();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, every field keeps its declared default.
        if (args != null) {
            // The builder comes back from the argument bundle; its custom view and items are not
            // kept when the bundle is serialized.
            Builder builder = (Builder) args.getSerializable(EXTRA_BUILDER);
            this.mLayoutResId = builder.mLayoutResId;
            this.mCustomView = builder.mCustomView;
            this.mDialogTitle = builder.mDialogTitle;
            this.mDialogItems = builder.mDialogItems;
            this.mSetMotionEventSplittingEnabled = builder.mSetMotionEventSplittingEnabled;
            this.mBackgroundDimEnabled = builder.mBackgroundDimEnabled;
            this.topCircle = builder.topCircle;
            this.mRatioHeight = builder.mRatioHeight;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listener here means a dismiss that arrives after the view is destroyed
        // reaches no outside listener.
        if (this.mOnDismissListener != null) {
            mOnDismissListener = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        // Set only in the custom-view branch, where it makes the method skip initUI.
        boolean pass = false;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // A layout resource wins over a custom view when both are set; with neither, the default
        // list layout is used. The resource and default layouts both go through initUI, so they
        // need ll_container and btn_cancel.
        if (mLayoutResId > 0) {
            dialog.setContentView(mLayoutResId);
        } else if (mCustomView != null) {
            dialog.setContentView(mCustomView);
            // Only a custom view that has an et_comment_content field gets focus; otherwise the
            // view is shown as is.
            EditText editText = mCustomView.findViewById(R.id.et_comment_content);
            if (editText != null) {
                editText.requestFocus();
            }
            pass = true;
        } else {
            dialog.setContentView(R.layout.phcmn_bottom_dialog_fragment_layout);
        }
        Window window = dialog.getWindow();

        if (!mBackgroundDimEnabled) {
            //  禁用灰度效果
            window.setDimAmount(0f);
        }
        window.setWindowAnimations(R.style.bottom_dialog_style);
        window.setGravity(Gravity.BOTTOM);
        // Exact comparison: a ratio of 0.5 on a 1920-pixel screen gives a window 960 pixels tall,
        // while 1.0 keeps WRAP_CONTENT.
        if (Float.compare(1.0f, mRatioHeight) == 0) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            int winDowHeight = (int) (ScreenUtils.getScreenHeight() * mRatioHeight);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, winDowHeight);
        }

        // Must be stored before initUI and the findView call below, since both look up views
        // through mWindow.
        mWindow = window;
        if (!pass) {
            initUI();
        }
        if (!this.mSetMotionEventSplittingEnabled) {
            CommonUtils.setMotionEventSplittingEnabled(findView(android.R.id.content), false);
        }
        return dialog;
    }

    /**
     * The return type is inferred from the assignment target, so a mismatched view type fails with
     * a ClassCastException at the call site.
     */
    private <T extends View> T findView(int id) {
        return mWindow.findViewById(id);
    }

    private void initUI() {
        LinearLayout container = findView(R.id.ll_container);
        // Clears any children the layout already holds, so the container has only the rows added
        // here.
        container.removeAllViews();
        if (!TextUtils.isEmpty(mDialogTitle)) {
            View titleView = LayoutInflater.from(getContext()).inflate(R.layout.phcmn_title_bottom_dialog_layout, container, false);
            TextView title = titleView.findViewById(R.id.tv_title);
            title.setText(mDialogTitle);
            container.addView(titleView);
        }
        int position = 0;
        // mDialogItems stays null unless the builder added or set items; null gives no item rows.
        for (final DialogItem item : mDialogItems != null ? mDialogItems : new ArrayList<DialogItem>()) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.phcmn_item_bottom_dialog_layout, container, false);
            TextView tv_item = itemView.findViewById(R.id.tv_item);
            // The rounded-top background goes only on the first row, and only when there is no
            // title row above it and topCircle was requested.
            if (TextUtils.isEmpty(mDialogTitle) && position == 0 && topCircle) {
                tv_item.setBackgroundResource(R.drawable.bg_white_grey_circle_selector);
            }
            tv_item.setText(item.getTitle());
            tv_item.setTextColor(item.getTitleColor());
            tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the item's listener runs, so the listener
                    // runs after the dismiss request.
                    dismiss();
                    View.OnClickListener clickListener = item.getClickListener();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            container.addView(itemView);
            position++;
        }
        // The cancel button only dismisses; it runs no item listener.
        findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Holds the proxied listener; cleared in onDestroyView.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Stores the result of DialogInterfaceProxy.proxy instead of the raw listener.
        this.mOnDismissListener = DialogInterfaceProxy.proxy(onDismissListener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The outside listener is called after the base class has handled the dismiss.
        super.onDismiss(dialog);
        if (this.mOnDismissListener != null) {
            this.mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * A row's text, color and click action, plus an optional payload of type T that the dialog
     * itself never reads.
     */
    public static class DialogItem<T> {
        private CharSequence mTitle;
        @ColorInt
        private int mTitleColor;
        private View.OnClickListener mClickListener;
        private T t;

        /**
         * Uses the dark default color and no click listener, so clicking the row only dismisses
         * the dialog.
         */
        public DialogItem(CharSequence title) {
            this(title, Color.parseColor("#1b1b1b"), null);
        }

        public DialogItem(CharSequence title, View.OnClickListener clickListener) {
            this(title, Color.parseColor("#1b1b1b"), clickListener);
        }

        public DialogItem(CharSequence title, @ColorInt int titleColor, View.OnClickListener clickListener) {
            this.mTitle = title;
            this.mTitleColor = titleColor;
            this.mClickListener = clickListener;
        }

        /**
         * Same as the three-argument constructor but also sets the payload.
         */
        public DialogItem(CharSequence title, int titleColor, T t, View.OnClickListener clickListener) {
            this.mTitle = title;
            this.mTitleColor = titleColor;
            this.mClickListener = clickListener;
            this.t = t;
        }

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public void setTitle(CharSequence title) {
            this.mTitle = title;
        }

        public int getTitleColor() {
            return mTitleColor;
        }

        public void setTitleColor(@ColorInt int titleColor) {
            this.mTitleColor = titleColor;
        }

        public View.OnClickListener getClickListener() {
            return mClickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.mClickListener = clickListener;
        }


    }


    /**
     * 建造者模式
     */
    public static class Builder implements Serializable {
        /**
         * Fields mirror the fragment's fields, and onCreate copies them one by one. Flags not set
         * here keep the defaults declared below.
         */
        private CharSequence mDialogTitle;
        private int mLayoutResId;
        private boolean mSetMotionEventSplittingEnabled;
        /**
         * Declared transient, as is the item list below, so Java serialization of the Builder
         * leaves both out.
         */
        private transient View mCustomView;
        private transient List<DialogItem> mDialogItems;
        private boolean mBackgroundDimEnabled = true;
        //  构造者默认没有top圆角
        private boolean topCircle = false;
        /**
         * 1.0 keeps the window at WRAP_CONTENT height; see onCreateDialog.
         */
        private float mRatioHeight = 1.0F;

        public Builder setLayoutResId(@LayoutRes int layoutResId) {
            this.mLayoutResId = layoutResId;
            return this;
        }

        public Builder setView(View customView) {
            this.mCustomView = customView;
            return this;
        }

        public Builder setDialogTitle(CharSequence title) {
            this.mDialogTitle = title;
            return this;
        }

        public Builder setDialogTopCircle(boolean topCircle) {
            this.topCircle = topCircle;
            return this;
        }

        /**
         * Expects a fraction of the screen height, for example 0.5 for half; 1.0 means wrap
         * content.
         */
        public Builder setDialogRatioHeight(float ratioHeight) {
            this.mRatioHeight = ratioHeight;
            return this;
        }

        /**
         * Creates the list on first use, so items keep the order they were added in.
         */
        public Builder addDialogItem(BottomDialogListFragment.DialogItem item) {
            if (this.mDialogItems == null) {
                this.mDialogItems = new ArrayList<>();
            }
            this.mDialogItems.add(item);
            return this;
        }

        /**
         * Replaces any items added before and keeps the given list reference instead of copying
         * it.
         */
        public Builder setDialogItems(List<DialogItem> items) {
            this.mDialogItems = items;
            return this;
        }

        /**
         * Passing true keeps motion event splitting as it is; false, the default, turns it off in
         * onCreateDialog.
         */
        public Builder setSetMotionEventSplittingEnabled(boolean setMotionEventSplittingEnabled) {
            this.mSetMotionEventSplittingEnabled = setMotionEventSplittingEnabled;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            this.mBackgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        /**
         * Returns a new fragment each call; it still has to be shown with show.
         */
        public BottomDialogListFragment build() {
            return BottomDialogListFragment.newInstance(this);
        }
    }
}
