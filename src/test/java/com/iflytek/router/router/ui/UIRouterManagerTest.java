/*
 * One test registers three routers on the UIRouterManager instance and records each delegated open
 * in mOpened as name:uri. The final list therefore shows which router took each address, and in
 * what order. All three routers are unregistered at the end so none stays on the shared instance.
 */
package com.iflytek.router.router.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An address goes to the registered component router whose schema and host claim it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIRouterManagerTest {
    /**
     * Only the ComponentRouter instances built in this test write to this list.
     */
    private final List<String> mOpened = new ArrayList<>();

    private class ComponentRouter extends BaseComponentRouter {
        private final String mName;

        ComponentRouter(String name, String schema, String... hosts) {
            mName = name;
            // mSchema and mHosts of the base class are set here directly, and setSchema and
            // setHosts do nothing.
            mSchema = schema;
            mHosts = hosts;
        }

        @Override
        protected void setSchema() {
        }

        @Override
        protected void setHosts() {
        }

        @Override
        protected boolean delegateOpenUri(Activity curActivity, String strUri, Bundle bundle) {
            mOpened.add(mName + ":" + strUri);
            // Returning true marks the address as handled.
            return true;
        }
    }

    @Test
    public void openUriReachesTheClaimingRouterByPriorityUntilUnregistered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIRouterManager manager = UIRouterManager.getInstance();
        ComponentRouter student = new ComponentRouter("student", "app_student", "student_main", "dowork_album");
        // math also claims student_main, but under app_math, so an address needs a matching schema
        // as well as a matching host.
        ComponentRouter math = new ComponentRouter("math", "app_math", "student_main");
        ComponentRouter override = new ComponentRouter("override", "app_student", "student_main");
        manager.registerUI(student);
        manager.registerUI(math);
        // override claims exactly what student claims for student_main, but at PRIORITY_HEIGHT, so
        // it takes that address while it is registered.
        manager.registerUI(override, IUIRouter.PRIORITY_HEIGHT);

        assertTrue(manager.openUri(activity, "app_student://dowork_album", null));
        assertTrue(manager.openUri(activity, "app_student://student_main", null));
        // No router has the app_teacher schema, so openUri returns false and nothing is recorded.
        assertFalse(manager.openUri(activity, "app_teacher://to_correct_activity", null));
        manager.unregisterUI(override);
        assertTrue(manager.openUri(activity, "app_student://student_main", null));

        // dowork_album went to student, the only router claiming it; student_main went first to
        // override, then to student once override was gone.
        assertEquals(List.of("student:dowork_album", "override:student_main", "student:student_main"), mOpened);
        manager.unregisterUI(student);
        manager.unregisterUI(math);
    }
}
