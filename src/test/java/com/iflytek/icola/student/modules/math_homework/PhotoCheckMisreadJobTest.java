package com.iflytek.icola.student.modules.math_homework;

import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.CORRECTING;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.isTop;
import static com.iflytek.icola.student.modules.math_homework.RapidCalcCorrectJobTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.module_math.views.Anchor;
import com.iflytek.icola.module_math.views.AnchorImageView2;
import com.iflytek.icola.module_user_student.AppHost;
import com.iflytek.icola.module_user_student.DeviceCamera;
import com.iflytek.icola.module_user_student.LoginTestBase;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The photo check's misread report from the start: on a checked page the student taps the red box on the sum
 * the check judged wrong and judges it right again; once the work is submitted the misread goes to the
 * photo-maths platform (aiabilityplatform/submitMathQuickOCRChangeInfo) with the new judgement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceCamera.class, qualifiers = "w400dp-h760dp-xhdpi")
public class PhotoCheckMisreadJobTest extends LoginTestBase {

    @Test
    public void aBoxJudgedAgainIsReportedAsAMisread() throws Exception {
        DeviceCamera.holdPage("23\\times3=69", "42\\times2=86");
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        RapidCalcCorrectJobTest.openFromList(mHost, RapidCalcCorrectJobTest.TITLE);
        Activity preview = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingPreviewActivity"), 60000);
        RapidCalcCorrectJobTest.shootOnePage(mHost, preview);
        Activity correcting = mHost.runUntil(() -> isTop(mHost, CORRECTING + "RapidCalcCorrectingActivity")
                && findByText(mHost.top().getWindow().getDecorView(), "有1题存疑，点红框改判") != null, 60000);

        // the display draws the page with its boxes; the student taps the sum judged wrong (42×2=86)
        // where it stands: the page's second line, across its middle two thirds down (DeviceCamera)
        AnchorImageView2 page = correcting.findViewById(R.id.image);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        Anchor wrong = anchors(page).values().stream().filter(a -> !a.isRight).findFirst().get();
        RectF shown = page.getDisplayRect();
        tap(mHost, page, shown.centerX(), shown.top + shown.height() * 2 / 3);
        mHost.runUntil(() -> showing(R.id.tv_revise), 60000);
        assertTrue("the tap on the sum opened no 改判", showing(R.id.tv_revise));
        // its picture is the sum's part of the page sent, the second line's ink at its middle
        Bitmap sent = BitmapFactory.decodeFile(FileUtil.getExternalFilesDir(correcting, "AutoAssess").listFiles()[0].getPath());
        Bitmap picture = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_question)).getDrawable()).getBitmap();
        assertEquals(sent.getPixel(sent.getWidth() / 2, sent.getHeight() * 2 / 3), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_revise));
        mHost.runUntil(() -> showing(R.id.btn_positive) && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定改判吗？") != null, 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        mHost.runUntil(() -> wrong.isRevise && wrong.isRight, 60000);
        // the page's marks are drawn again and kept
        mHost.run(500);

        mHost.click(R.id.tv_submit);
        mHost.runUntil(() -> showing(R.id.btn_positive) && findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定改判吗？") == null, 60000);
        mHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        mHost.runUntil(() -> !sServer.store().misreads.isEmpty(), 60000);
        assertEquals(1, sServer.store().misreads.size());
        JsonObject misread = sServer.store().misreads.get(0);
        assertEquals("s1002", misread.get("studentId").getAsString());
        assertEquals(1, misread.getAsJsonArray("views").size());
        // judged right again: result 0
        assertEquals(0, misread.getAsJsonArray("views").get(0).getAsJsonObject().get("result").getAsInt());
        assertFalse(misread.get("traceId").getAsString().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, Anchor> anchors(AnchorImageView2 page) throws Exception {
        Field f = AnchorImageView2.class.getDeclaredField("anchors");
        f.setAccessible(true);
        return (Map<Integer, Anchor>) f.get(page);
    }

    /** A finger's tap on the view, at a point in it. */
    static void tap(AppHost host, View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        host.touch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        host.touch(view, MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
