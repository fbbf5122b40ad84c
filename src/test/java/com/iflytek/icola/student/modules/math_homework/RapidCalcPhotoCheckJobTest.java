/*
 * Checks the "nothing recognised" path of the rapid-calculation photo check. The test holds an
 * empty page before the fake camera, passes the first-run tutorial, photographs the page through
 * photographNothing and waits for the check's dialog. It follows the help button to the photo
 * tutorial page, comes back and photographs again, and then follows the other button to the
 * supported-sums page. Each target is confirmed by the URL its WebView loaded last.
 * photographNothing needs the work screen on top with its grid's first cell being the add cell.
 */
package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcPhotoJobTest.MATH;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcPhotoJobTest.RAPID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the start: the photo check of a page on which the service recognises nothing shows
 * the code's "nothing recognised" dialog, whose help opens the photo tutorial page and whose
 * other button the page of the kinds of sums the check supports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class RapidCalcPhotoCheckJobTest extends LoginTestBase {

    @Test
    public void aPageWithNothingRecognisedOffersTheTutorialAndTheSupportedSums() throws Exception {
        // With no sums passed, the held page carries nothing the service can recognise.
        DeviceCamera.holdPage();
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, "口算练习：两位数加减");
        // The tutorial opens over the work screen on first entry, so it has to be left with the
        // back button before any photo is taken.
        mHost.runUntil(() -> isTop(mHost, MATH + "modules.auto_assess.MathIntroductionActivity"), 60000);
        mHost.click(R.id.v_back);
        Activity work = mHost.runUntil(() -> isTop(mHost, RAPID + "MathDoWorkActivity"), 60000);
        Dialog nothing = photographNothing(work);

        mHost.tap(nothing.findViewById(R.id.tv_help));
        // The same tutorial activity is reopened, this time by the dialog's help button.
        Activity tutorial = mHost.runUntil(() -> isTop(mHost, MATH + "modules.auto_assess.MathIntroductionActivity"), 60000);
        assertTop(MATH + "modules.auto_assess.MathIntroductionActivity", tutorial);
        String page = shadowOf((WebView) tutorial.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is passed as the failure message so a mismatch shows what actually loaded.
        assertTrue(page, page.endsWith("/staticPage/page/photoCourse/html/photoCourse.html"));
        // no page was kept: the grid holds only its add cell
        assertEquals(1, work.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());

        // again, and the dialog's other way out: the kinds of sums the check supports
        mHost.click(R.id.v_back);
        // Backing out of the tutorial must land on the same work screen instance, because
        // photographNothing taps its grid again.
        mHost.runUntil(() -> mHost.top() == work, 60000);
        // A fresh dialog is raised by photographing again; the earlier one was left when help was
        // tapped.
        mHost.tap(photographNothing(work).findViewById(R.id.btn_negative));
        Activity topics = mHost.runUntil(() -> isTop(mHost, MATH + "modules.auto_assess.MathSupportTopicActivity"), 60000);
        assertTop(MATH + "modules.auto_assess.MathSupportTopicActivity", topics);
        assertEquals("支持题型", mHost.text(topics.findViewById(R.id.tv_title)));
        page = shadowOf((WebView) topics.findViewById(R.id.wv_assignhomeworkguide)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/staticPage/page/SuSuanBenGuide/html/supportTopic.html"));
    }

    /** Photographs a page that carries nothing for the check; returns the check's dialog. */
    private Dialog photographNothing(Activity work) {
        // Child 0 of the grid is the add cell; its image opens the camera screen.
        mHost.tap(((RecyclerView) work.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.iv_img));
        Activity camera = mHost.runUntil(() -> isTop(mHost, "com.dralelor.activity.TakePhotoActivity"), 60000);
        // Hands the camera screen's preview view to the DeviceCamera shadow before the shutter is
        // clicked.
        DeviceCamera.showSurface(camera, R.id.preview_view);
        mHost.click(R.id.iv_take_photo);
        mHost.runUntil(() -> isTop(mHost, "com.dralelor.activity.TakePhotoShowActivity"), 60000);
        mHost.click(R.id.iv_take_sure);
        // All three conditions are needed: the assess screen, a showing dialog, and that dialog's
        // text, so that no earlier dialog satisfies the wait.
        mHost.runUntil(() -> isTop(mHost, MATH + "modules.auto_assess.MathAutoAssessActivity") && showing(ShadowDialog.getLatestDialog())
                && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有识别到题目") != null, 60000);
        Dialog nothing = ShadowDialog.getLatestDialog();
        assertTrue(mHost.describe(), showing(nothing));
        assertTrue(findByText(nothing.getWindow().getDecorView(), "没有识别到题目") != null);
        return nothing;
    }

    /**
     * Takes the dialog itself, unlike the imported showing helper in the sibling tests, which
     * takes a view id.
     */
    private static boolean showing(Dialog dialog) {
        // getLatestDialog is null until a dialog has been created, hence the null check.
        return dialog != null && dialog.isShowing();
    }
}
