/*
 * Checks that EmojiFilter and MaxLengthFilter, installed on one EditText in that order, drop
 * characters first and only then enforce the cap, reporting any overflow through the callback.
 */
package com.iflytek.icola.lib_utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A comment box as the class circle sets it up: emoji dropped, then capped with a notice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputFiltersTest {

    @Test
    public void emojiAreDroppedBeforeTheLengthCapCutsAndNotifies() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        List<Integer> reached = new ArrayList<>();
        editText.setFilters(new InputFilter[]{new EmojiFilter(),
                new MaxLengthFilter(editText, 5, (inputLength, maxLength) -> {
                    reached.add(inputLength);
                    reached.add(maxLength);
                })});

        // The escaped sequences are removed, leaving three characters, so the cap of 5 is not
        // reached and the callback stays silent.
        editText.setText("好\uD83D\uDE00a\u2764\uFE0Fb");
        assertEquals("好ab", editText.getText().toString());
        assertEquals(0, reached.size());

        // Appending four gives 3 + 4 = 7 characters; the cap keeps the first five and reports (7,
        // 5).
        editText.append("cdef");
        assertEquals("好abcd", editText.getText().toString());
        assertEquals(List.of(7, 5), reached);
    }
}
