/*
 * Runs under a plain Application rather than the app's own. It inflates a layout from the common
 * module and finds a view id inside it, checks that the app's R and the common module's R agree on
 * a shared id, and resolves the app name string.
 */
package com.iflytek.icola.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's resources reach the host: an app layout inflates with its R ids, and a string resolves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesPipelineTest {
    @Test
    public void appLayoutInflatesWithItsIdsAndStrings() {
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app).inflate(com.iflytek.icola.common.R.layout.phcmn_activity_debug, null);
        assertNotNull(root.findViewById(com.iflytek.icola.common.R.id.custom_ip_et));
        // Equal values mean the app's R carries the library's ids with the same numbers, so code
        // using either class finds the same view.
        assertEquals(R.id.btn_switch_to_custom, com.iflytek.icola.common.R.id.btn_switch_to_custom);
        assertEquals("Student", app.getString(R.string.app_name));
    }
}
