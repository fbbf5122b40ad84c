package com.iflytek.icola.student.modules.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.fragment.UnMasteredFragment;
import com.iflytek.icola.student.modules.main.AuthorizationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The error book from the main screen: the subject's count of wrong questions, the unmastered
 * list's page opening one of them (through the page's interface), marking it mastered, and the
 * book counting it mastered once the student is back.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookBrowseJobTest extends LoginTestBase {

    @Test
    public void aWrongQuestionIsOpenedFromItsSubjectAndMarkedMastered() throws Exception {
        loginAs("stu001", "abc12345");
        openErrorBook(mHost);
        // stu001 wrote 宾纷 for 缤纷 in the dictation: one unmastered Chinese question
        Activity book = mHost.runUntil(() -> "未掌握1".equals(text(R.id.sub_chinese, R.id.tv_un_mastered)), 60000);
        assertEquals("未掌握1", text(R.id.sub_chinese, R.id.tv_un_mastered));
        assertEquals("已掌握0题", text(R.id.sub_chinese, R.id.tv_mastered));

        mHost.tap(book.findViewById(R.id.sub_chinese));
        Activity detail = mHost.runUntil(() -> mHost.top() instanceof ErrorBookStatisticActivity && unMasteredPage() != null, 60000);
        Object page = shadowOf(unMasteredPage()).getJavascriptInterface("AppCommonInterface");
        assertNotNull(page);
        // the student taps the question in the list page
        call(page, "comeIntoSingleQuesDetail", "{\"queId\":\"q102-4\",\"masterFlag\":0}");
        mHost.runUntil(() -> AppHost.seen(detail.findViewById(R.id.ll_bottom_container)), 60000);
        assertTrue(AppHost.seen(detail.findViewById(R.id.ll_bottom_container)));
        assertFalse("no similar practice for Chinese", AppHost.seen(detail.findViewById(R.id.tv_practice)));
        assertEquals(detail.getString(R.string.student_sign_mastered), mHost.text(R.id.tv_mastered));

        mHost.click(R.id.re_sign_mastered);
        String unmark = detail.getString(R.string.student_sign_un_mastered);
        mHost.runUntil(() -> AppHost.seen(detail.findViewById(R.id.tv_mastered)) && unmark.equals(mHost.text(R.id.tv_mastered)), 60000);
        assertEquals(unmark, mHost.text(R.id.tv_mastered));

        // back to the list, then to the book, which counts the question mastered now
        mHost.click(R.id.v_left);
        assertTrue(AppHost.seen(detail.findViewById(R.id.tab_layout_hit_work)));
        mHost.click(R.id.v_left);
        mHost.runUntil(() -> mHost.top() == book && "未掌握0".equals(text(R.id.sub_chinese, R.id.tv_un_mastered)), 60000);
        assertEquals("未掌握0", text(R.id.sub_chinese, R.id.tv_un_mastered));
        assertEquals("已掌握1题", text(R.id.sub_chinese, R.id.tv_mastered));
    }

    /** stu001, who has no phone yet, skips the binding screen, agrees, and opens the error book from the learning tab. */
    static void openErrorBook(AppHost host) {
        host.click(R.id.v_right);
        host.runUntil(() -> host.top() instanceof AuthorizationActivity, 60000);
        agreeToAuthorisation(host);
        host.runUntil(() -> host.top().findViewById(R.id.bm_xue_tang) != null, 60000);
        host.click(R.id.bm_xue_tang);
        host.run(100);
        host.click(R.id.tv_error_book);
    }

    private String text(int subject, int field) {
        return text(mHost, subject, field);
    }

    /** The text of the field on the subject's card as a user reads it; null while it isn't seen. */
    static String text(AppHost host, int subject, int field) {
        View card = host.top().findViewById(subject);
        View view = card == null ? null : card.findViewById(field);
        return AppHost.shownText(view);
    }

    private WebView unMasteredPage() {
        return unMasteredPage(mHost);
    }

    static WebView unMasteredPage(AppHost host) {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof UnMasteredFragment && f.getView() != null) {
                return find(f.getView());
            }
        }
        return null;
    }

    static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Calls the interface's method as the page does (the interface's class is the fragment's own). */
    static Object call(Object page, String method, Object... args) throws Exception {
        for (Method m : page.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(page, args);
            }
        }
        throw new AssertionError("the page's interface has no " + method);
    }
}
