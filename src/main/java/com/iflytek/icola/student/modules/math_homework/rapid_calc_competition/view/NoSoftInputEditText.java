/*
 * An edit field that takes focus and shows a cursor but keeps the system soft keyboard from
 * appearing. It turns off long press, text selection, the selection action menu and context-menu
 * actions. After each touch it hides the selection and insertion handles through reflection on the
 * framework's private Editor. Each text change re-measures the view and raises or lowers its
 * minimum width by a fixed step, depending on whether the text got longer. Exceptions from the
 * reflection calls are caught and ignored, which leaves the default platform behavior in place.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.iflytek.icola.student.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 不显示软键盘的EditText.
 */
public class NoSoftInputEditText extends AppCompatEditText {

    public NoSoftInputEditText(Context context) {
        super(context);
        init(context);
    }

    public NoSoftInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoSoftInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setLongClickable(false);
        setTextIsSelectable(false);

        // Every callback returns false, so no selection action mode (the copy/paste bar) is
        // created.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        setCursorColor();
        // The window's soft-input mode is set here at construction and again on each touch; it is
        // skipped when the context chain holds no Activity.
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSystemSofeKeyboard(context);
                // Returning false lets the touch still reach onTouchEvent, so the field still
                // takes focus and places the cursor.
                return false;
            }
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // measure(0, 0) is an unspecified measurement that gives the width the text wants.
                // Text that grew adds dimen_20 to that width for the minimum; a shorter or
                // same-length text subtracts it. Example: going from 2 to 3 characters sets the
                // minimum width to measured width + dimen_20.
                measure(0, 0);
                if (s.toString().length() > inputStrLen) {
                    setMinimumWidth(getMeasuredWidth()+getResources().getDimensionPixelSize(R.dimen.dimen_20));
                } else {
                    setMinimumWidth(getMeasuredWidth()-getResources().getDimensionPixelSize(R.dimen.dimen_20));
                }
                setMinHeight(getResources().getDimensionPixelSize(R.dimen.dimen_83));
                // This stores the length used for the next comparison.
                inputStrLen = s.toString().length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 设置光标颜色
     */
    private void setCursorColor() {
        try {
            // Sets TextView's private cursor drawable field by name. If that field is missing on
            // the running platform, the exception is ignored and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(this, R.drawable.student_edit_cursor_color);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Fifty milliseconds after a finger lifts or a gesture is cancelled, this hides any
        // handles the framework showed for that touch.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectHandleDisabled();
                }
            }, 50);
        }
        return super.onTouchEvent(event);
    }

    private void setSelectHandleDisabled() {
        try {
            // Gets the private Editor instance, then calls hide on its selection controller and
            // then its insertion controller. A missing field or method, or a null controller,
            // throws and is swallowed, and that also skips every later step.
            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object editor = mEditorField.get(this);
            Class<?> editorClass = Class.forName("android.widget.Editor");

            Method selectMethod = editorClass.getDeclaredMethod("getSelectionController");
            selectMethod.setAccessible(true);
            Object selectController = selectMethod.invoke(editor);
            Class<?> selectControllerClass = selectController.getClass();
            Method hideMethod = selectControllerClass.getDeclaredMethod("hide");
            hideMethod.invoke(selectController);

            Method insertMethod = editorClass.getDeclaredMethod("getInsertionController");
            insertMethod.setAccessible(true);
            Object insertController = insertMethod.invoke(editor);
            Class<?> insertControllerClass = insertController.getClass();
            Method insertHideMethod = insertControllerClass.getDeclaredMethod("hide");
            insertHideMethod.invoke(insertController);
        } catch (Exception ignored) {
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found, and returns null when the
        // chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void hideSystemSofeKeyboard(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        //屏蔽软键盘弹出
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                // setShowSoftInputOnFocus(false) is called through reflection so that focusing the
                // field does not open the keyboard, while the field still accepts focus and a
                // cursor.
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(NoSoftInputEditText.this, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below that API level, TYPE_NULL is used instead, which turns off keyboard input for
            // the field.
            setInputType(InputType.TYPE_NULL);
        }
        //隐藏软件盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This also closes a keyboard that is already open for this window.
        imm.hideSoftInputFromWindow(NoSoftInputEditText.this.getWindowToken(), 0);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true without calling super consumes every context-menu action, such as cut,
        // copy or paste, without performing it.
        return true;
    }

    /**
     * Text length seen at the previous onTextChanged; it starts at 0.
     */
    private int inputStrLen = 0;
}
