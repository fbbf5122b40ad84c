/*
 * Drives the bind-phone screen against the stub server. It starts the screen the way a caller
 * would, types a number and requests a code, then enters a wrong code followed by the right one.
 * Each step waits on the server's store or on the screen's state. The final checks cover the
 * result sent back to the caller and the phone stored for the student.
 */
package com.iflytek.icola.lib_common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.LibCommonTestServer;
import com.iflytek.icola.module_user_student.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;
import stubserver.Store;

/** Mine → bind phone: the screen asks the server for a code, refuses a wrong one and binds with the right one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneActivityTest {
    private static final String PHONE = "13900001111";
    private StubServer server;

    @Before
    public void startServer() {
        server = LibCommonTestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bindsThePhoneWithTheCodeTheServerSent() {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        BindPhoneActivity.startForResult(mine, false, BindPhoneActivity.BIND_MOBILE, 7);
        // Robolectric records the launch instead of starting the screen, so the intent is taken
        // from the caller and the screen is built from it through setup.
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, started.intent).setup().get();
        assertFalse(screen.isFinishing());
        AppHost host = new AppHost();
        assertEquals(screen.getString(R.string.bind_mobile_phone), host.text(screen.findViewById(R.id.tv_title)));

        Button getCode = screen.findViewById(R.id.btn_get_verify_code);
        assertFalse("no number, no code", getCode.isEnabled());
        host.type((EditText) screen.findViewById(R.id.et_mobile), PHONE);
        assertTrue(getCode.isEnabled());
        host.tap(getCode);
        Store store = server.store();
        // Both must hold: the server has stored a code for this number, and the button has turned
        // off after the request.
        LibCommonTestServer.await(() -> store.validateCodes.containsKey(PHONE) && !getCode.isEnabled());
        // The real code is read from the server's store, as the test has no phone to receive it.
        String code = Store.str(store.validateCodes.get(PHONE), "code");

        EditText codeField = screen.findViewById(R.id.et_verify_code);
        // The wrong code always differs from the real one: "111111" when the server sent "000000",
        // otherwise "000000".
        host.type(codeField, code.equals("000000") ? "111111" : "000000");
        host.tap(screen.findViewById(R.id.tv_bind_or_unbind_or_change));
        LibCommonTestServer.await(() -> screen.getString(R.string.verify_code_input_error).equals(AppHost.latestToast()));
        // A refused code leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        host.type(codeField, code);
        host.tap(screen.findViewById(R.id.tv_bind_or_unbind_or_change));
        LibCommonTestServer.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(PHONE, shadowOf(screen).getResultIntent().getStringExtra(BindPhoneActivity.EXTRA_BIND_PHONE));
        assertEquals(PHONE, Store.str(store.user(LibCommonTestServer.STUDENT_ID), "phone"));
    }
}
