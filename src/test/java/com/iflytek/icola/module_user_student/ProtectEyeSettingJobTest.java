/*
 * Logs in and opens Settings with overlay permission granted. It checks that the eye-protection
 * switch starts unselected, clicks it and expects a ProtectEyeService start. Finally it opens
 * Settings again and waits for the switch to read back as selected.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.icola.lib_common.service.ProtectEyeService;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import static org.robolectric.Shadows.shadowOf;

/** Settings: the eye-protection switch is saved, starts its service, and reads back when Settings opens again. */
@RunWith(RobolectricTestRunner.class)
public class ProtectEyeSettingJobTest extends LoginTestBase {

    @Test
    public void eyeProtectionIsSavedAndReadBack() {
        loginAs("stu002", "xyz67890");
        // From here on the shadow settings report overlay permission as granted, before Settings
        // reads it.
        ShadowSettings.setCanDrawOverlays(true);
        Intent settings = new Intent().setClassName(mApp, PKG + "student.modules.setting.SettingActivity");
        Activity first = mHost.open(settings);
        mHost.run(300);
        assertFalse(first.findViewById(R.id.iv_protect_eye_mode).isSelected());

        // Draining the queue means the next service read after the click can only be the one that
        // the click started.
        while (shadowOf(mApp).getNextStartedService() != null) {
            // services the login started
        }
        mHost.click(R.id.iv_protect_eye_mode);
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(ProtectEyeService.class.getName(), service.getComponent().getClassName());

        // This is a fresh SettingActivity, so its selected state can only come from what was
        // saved, not from the first instance's views.
        Activity second = mHost.open(settings);
        mHost.runUntil(() -> second.findViewById(R.id.iv_protect_eye_mode).isSelected(), 60000);
        assertTrue(second.findViewById(R.id.iv_protect_eye_mode).isSelected());
    }
}
