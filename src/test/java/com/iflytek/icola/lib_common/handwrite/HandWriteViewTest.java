/*
 * Feeds drawn strokes into the handwriting view and serialises what mockRequest returns with Gson,
 * so the checks read the request's JSON fields as they would be sent. Each test gives the view a
 * fixed 400 by 400 size and draws straight-line strokes built by line(). It then inspects the
 * content, rect and ext parts of the request.
 */
package com.iflytek.icola.lib_common.handwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.icola.lib_common.handwrite.aiability.base.Type;
import com.iflytek.icola.lib_common.handwrite.view.HandWriteView;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteMode;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The handwriting pad (online dictation) turns what was written into the recognition request it sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandWriteViewTest {

    @Test
    public void writtenStrokesBecomeTheRecognitionRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HandWriteView view = new HandWriteView(activity);
        // Measuring and laying out at exactly 400 by 400 gives the view a size before any strokes
        // are drawn into it.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // With nothing drawn, mockRequest returns null.
        assertNull("nothing written, nothing to recognise", view.mockRequest(Type.CN_DICTATION));

        // Stroke id 0 runs diagonally from (20,20) to (120,120) in 6 points; stroke id 1 runs
        // straight down at x 200 from y 40 to 160 in 4 points.
        List<HandWritePoint> first = line(0, 20f, 20f, 120f, 120f, 6);
        List<HandWritePoint> second = line(1, 200f, 40f, 200f, 160f, 4);
        view.drawHandWriteRect(new HandWriteRect(Arrays.asList(
                new HandWriteStroke(HandWriteMode.DRAW, 5, Color.BLACK, first),
                new HandWriteStroke(HandWriteMode.DRAW, 5, Color.BLACK, second))));

        // Serialising through Gson checks the field names the request carries as JSON, not only
        // the Java values.
        JsonObject request = new Gson().toJsonTree(view.mockRequest(Type.CN_DICTATION)).getAsJsonObject();
        assertEquals(Type.CN_DICTATION, request.get("type").getAsString());
        JsonArray strokes = request.getAsJsonArray("content");
        assertEquals(2, strokes.size());
        JsonObject firstStroke = strokes.get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals(0, firstStroke.get("id").getAsInt());
        assertEquals(6, firstStroke.getAsJsonArray("X").size());
        assertEquals(20f, firstStroke.getAsJsonArray("X").get(0).getAsFloat(), 0.001f);
        // Index 5 is the last of the 6 points, at y 120.
        assertEquals(120f, firstStroke.getAsJsonArray("Y").get(5).getAsFloat(), 0.001f);
        assertEquals("each stroke's times start at its own first point", 0, firstStroke.getAsJsonArray("T").get(0).getAsLong());
        JsonObject secondStroke = strokes.get(1).getAsJsonObject().getAsJsonObject("data");
        assertEquals(1, secondStroke.get("id").getAsInt());
        assertEquals(4, secondStroke.getAsJsonArray("X").size());
        JsonObject rect = request.getAsJsonObject("rect");
        // The rect spans both strokes. The smallest x is 20, from the first stroke, and the
        // largest is 200, from the second, so x is 20 and the width is 200 minus 20, which is 180.
        assertEquals(20f, rect.get("x").getAsFloat(), 0.001f);
        assertEquals(180f, rect.get("w").getAsFloat(), 0.001f);
        assertEquals("Android", request.getAsJsonObject("ext").get("device").getAsString());
    }

    @Test
    public void aDrawnStrokeSendsItsCleanModelApartFromItsType() {
        HandWriteView view = new HandWriteView(Robolectric.buildActivity(Activity.class).setup().get());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.drawHandWriteRect(new HandWriteRect(Arrays.asList(
                new HandWriteStroke(HandWriteMode.DRAW, 5, Color.BLACK, line(0, 20f, 20f, 120f, 120f, 3)))));

        JsonObject stroke = new Gson().toJsonTree(view.mockRequest(Type.CN_DICTATION)).getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject().getAsJsonObject("data");
        // The type is sent as the number 1 for this drawn stroke.
        assertEquals(1, stroke.get("type").getAsInt());
        assertEquals("a drawn stroke erases nothing", 0, stroke.get("cleanmodel").getAsInt());
    }

    /**
     * Builds count evenly spaced points from (x0,y0) to (x1,y1) with the given id; each point gets
     * the same fixed 0.5f and 5 arguments and DRAW mode.
     */
    private static List<HandWritePoint> line(int id, float x0, float y0, float x1, float y1, int count) {
        List<HandWritePoint> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // t runs from 0 to 1. For count 6 it is 0, 0.2, 0.4, 0.6, 0.8 and 1, which gives x 20,
            // 40, 60, 80, 100 and 120 for the first stroke. count must be at least 2, since count
            // 1 divides zero by zero.
            float t = (float) i / (count - 1);
            points.add(new HandWritePoint(id, x0 + (x1 - x0) * t, y0 + (y1 - y0) * t, 0.5f, 5, HandWriteMode.DRAW));
        }
        return points;
    }
}
