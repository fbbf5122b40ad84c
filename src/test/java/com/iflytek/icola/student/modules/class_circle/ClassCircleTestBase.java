package com.iflytek.icola.student.modules.class_circle;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** What the class-circle tests share: stu014 (三年级(4)班) on the class-circle tab, bounded waits. */
public abstract class ClassCircleTestBase extends LoginTestBase {

    /** Lets the app run until the condition holds, up to thirty seconds. */
    protected void until(String what, BooleanSupplier condition) {
        mHost.runUntil(condition, 60000);
        assertTrue("waited for: " + what, condition.getAsBoolean());
    }

    /** Lets the app run until the named screen is in front, up to thirty seconds. */
    protected void untilTop(String className) {
        mHost.runUntil(() -> mHost.top() != null && mHost.top().getClass().getName().equals(className), 60000);
        assertTop(className, mHost.top());
    }

    /** Logs stu014 in and opens the class-circle tab; answers its list once the first page shows. */
    protected RecyclerView openClassCircle() {
        loginAs("stu014", "circle1414");
        mHost.click(R.id.bm_class_circle);
        until("the first page", () -> {
            RecyclerView list = mHost.top().findViewById(R.id.rv_class_circle);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 10;
        });
        return mHost.top().findViewById(R.id.rv_class_circle);
    }

    /** Taps a text where the user sees it: the nearest view around it that takes taps. */
    protected void tap(View root, String text) {
        View v = findByText(root, text);
        assertTrue("no " + text + " shown", v != null);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        mHost.tap(v);
    }

    /** The first web view in the view tree, or null. */
    protected static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page the server serves at the address, as the web view would get it. */
    protected static String pageText(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The list's shown item that holds the text. */
    protected View item(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item shows " + text);
    }
}
