/*
 * Opens the bound-phone screen for a student whose phone is already stored on the stub server and
 * checks the masked number. It then follows the unbind button into the bind-phone screen and
 * completes the unbind with the code the server stored. Both the server's record and the screen's
 * title are checked, because unbinding leaves the same screen open for binding a new number.
 */
package com.iflytek.icola.lib_common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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

import stubserver.StubServer;
import stubserver.Store;

/** The bound-phone screen shows the number masked and unbinds it with a code sent to that number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindedPhoneActivityTest {
    private static final String PHONE = "13800001234";
    private StubServer server;

    @Before
    public void startServer() {
        server = LibCommonTestServer.start();
        // The phone is stored before any screen opens, so the server keys the code it sends under
        // this number.
        server.store().user(LibCommonTestServer.STUDENT_ID).addProperty("phone", PHONE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void unbindsTheShownPhoneWithTheCodeSentToIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = new Fragment();
        // commitNow attaches the fragment at once, so it is ready to act as the caller for
        // startForResult.
        host.getSupportFragmentManager().beginTransaction().add(mine, "mine").commitNow();
        BindedPhoneActivity.startForResult(mine, PHONE, false, 5);
        // The fragment's launch is recorded on its host activity, which is where the intent is
        // read from.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        BindedPhoneActivity binded = Robolectric.buildActivity(BindedPhoneActivity.class, intent).setup().get();
        AppHost user = new AppHost();
        // The mask keeps the first three and last four digits: 13800001234 shows as "138 ****
        // 1234".
        assertEquals("138 **** 1234", user.text(binded.findViewById(R.id.tv_binded_mobile)));

        user.tap(binded.findViewById(R.id.tv_unbind_mobile));
        Intent unbind = shadowOf(binded).getNextStartedActivityForResult().intent;
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, unbind).setup().get();
        assertEquals(screen.getString(R.string.un_bind_mobile_phone), user.text(screen.findViewById(R.id.tv_title)));

        Button getCode = screen.findViewById(R.id.btn_get_verify_code);
        // No number is typed here; the unbind screen requests the code for the number it was
        // opened with.
        user.tap(getCode);
        Store store = server.store();
        LibCommonTestServer.await(() -> store.validateCodes.containsKey(PHONE) && !getCode.isEnabled());
        user.type((EditText) screen.findViewById(R.id.et_verify_code), Store.str(store.validateCodes.get(PHONE), "code"));
        user.tap(screen.findViewById(R.id.tv_bind_or_unbind_or_change));

        // unbound on the server; the screen stays open as the bind screen for a new number
        LibCommonTestServer.await(() -> Store.str(store.user(LibCommonTestServer.STUDENT_ID), "phone").isEmpty()
                && screen.getString(R.string.bind_mobile_phone).equals(((TextView) screen.findViewById(R.id.tv_title)).getText().toString()));
        // After the wait, the title is read once more through the host's text helper.
        assertEquals(screen.getString(R.string.bind_mobile_phone), user.text(screen.findViewById(R.id.tv_title)));
        assertFalse(screen.isFinishing());
    }
}
