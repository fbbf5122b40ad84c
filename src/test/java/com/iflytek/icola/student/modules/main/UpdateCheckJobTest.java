package com.iflytek.icola.student.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;
import com.iflytek.icola.update.service.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The update check from the start: the main screen checks on its own and offers the server's
 * newer version; "update now" downloads it, and once the package matches the update's md5 the
 * offer turns to "install now".
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest extends LoginTestBase {
    private ServiceController<UpdateService> mService;

    @Test
    public void theMainScreenOffersTheNewerVersionAndInstallsItOnceDownloaded() {
        loginAs("stu002", "xyz67890");
        assertTop(StudentMainActivity.class.getName(), mHost.top());
        runStartedServices();
        mHost.runUntil(() -> findOffer() != null && findOffer().getView() != null
                && "9.9.0".equals(text(findOffer(), R.id.tv_new_version_name)), 60000);
        DialogFragment offer = offer();
        assertEquals("9.9.0", text(offer, R.id.tv_new_version_name));
        assertEquals("立即更新", text(offer, R.id.tv_install_or_update));

        mHost.tap(offer.getView().findViewById(R.id.tv_install_or_update));
        runStartedServices();
        mHost.runUntil(() -> findOffer() != null && findOffer().getView() != null
                && "立即安装".equals(text(findOffer(), R.id.tv_install_or_update)), 60000);
        assertEquals("立即安装", text(offer(), R.id.tv_install_or_update));
    }

    /** As Android would: once the app asks to start UpdateService, runs the services that it asked to start, in one UpdateService. */
    private void runStartedServices() {
        mHost.runUntil(() -> shadowOf(mApp).getAllStartedServices().stream().anyMatch(i -> i.getComponent() != null
                && UpdateService.class.getName().equals(i.getComponent().getClassName())), 60000);
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedService()) != null; ) {
            if (UpdateService.class.getName().equals(intent.getComponent().getClassName())) {
                mService = mService == null ? Robolectric.buildService(UpdateService.class, intent).create() : mService.withIntent(intent);
                mService.startCommand(0, 1);
            }
        }
    }

    /** The update offer the main screen's homework tab shows (the last one shown). */
    private DialogFragment offer() {
        DialogFragment found = findOffer();
        assertNotNull("no update offered", found);
        return found;
    }

    private DialogFragment findOffer() {
        DialogFragment found = null;
        for (Fragment tab : ((FragmentActivity) mHost.top()).getSupportFragmentManager().getFragments()) {
            Fragment f = tab.getChildFragmentManager().findFragmentByTag("UpdateHintDialogFragment");
            if (f != null) {
                found = (DialogFragment) f;
            }
        }
        return found;
    }

    /** The text of the view id in the fragment as a user reads it; null while it isn't seen. */
    private String text(Fragment f, int id) {
        View view = f.getView().findViewById(id);
        return AppHost.shownText(view);
    }
}
