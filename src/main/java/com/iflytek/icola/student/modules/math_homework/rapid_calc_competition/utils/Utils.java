/*
 * Static helpers that insert text or delete one character at an EditText's cursor. requestFocus
 * defers focusing and moving the cursor to the end, then optionally notifies a listener.
 */
package com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.utils;

import android.text.TextUtils;
import android.widget.EditText;

public class Utils {

  public static int insertText(EditText editText, String text){
    // The selection start is the insertion point, so any selected range is kept, and the text goes
    // in before it.
    int index = getEditTextCursorIndex(editText);
    editText.getText().insert(index, text);
    return index;
  }

  public static boolean deleteText(EditText editText){
    String text = editText.getText().toString();
    if (TextUtils.isEmpty(text)) return false;
    int index = getEditTextCursorIndex(editText);
    // An index of 0 (cursor at the start) or -1 (no selection) leaves nothing before the cursor to
    // delete.
    if (index < 1) return false;
    // Removes the one character just before the cursor, for example "123" with the cursor at 2
    // becomes "13".
    editText.getText().delete(index - 1, index);
    return true;
  }

  public static int getEditTextCursorIndex(EditText editText){
    return editText.getSelectionStart();
  }

  public static void requestFocus(EditText editText) {
    requestFocus(editText, null);
  }

  public static void requestFocus(final EditText editText, final RequestFocusCompleteListener requestFocusCompleteListener) {
    // Posting runs the focus change on the view's UI thread after pending messages, rather than
    // during the current call.
    editText.post(new Runnable() {
      @Override
      public void run() {
        // 设置需要焦点
        editText.requestFocus();
        // 将光标移动到文字最后
        editText.setSelection(editText.getText().toString().length());
        if (requestFocusCompleteListener != null) {
          requestFocusCompleteListener.onRequestFocusCompleted(editText);
        }
      }
    });
  }

  public interface RequestFocusCompleteListener {
    void onRequestFocusCompleted(EditText editText);
  }

}
