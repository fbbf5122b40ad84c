package com.iflytek.icola.student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.icola.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scoring rule the main screen downloads (configure/getConfigureEngine) weighs a read word's
 * marks: with the word rule counting accuracy at half and nothing else, a clear reading that the
 * engine's own total rates excellent is shown as failing.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishScoringRuleJobTest extends EnglishJobTestBase {

    @Test
    public void downloadedWordRuleWeighsTheShownScore() {
        for (JsonElement e : sServer.store().data.getAsJsonArray("engineConfigs")) {
            JsonObject weights = e.getAsJsonObject().getAsJsonObject("xmlDimension");
            if ("read_word".equals(e.getAsJsonObject().get("queType").getAsString())) {
                weights.addProperty("accuracy", 0.5);
                weights.addProperty("fluency", 0);
                weights.addProperty("integrity", 0);
                weights.addProperty("total", 0.5);
            }
        }
        microphone();
        shadowOf(mApp).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginAs("stu002", "xyz67890");
        tap("课前预习：Unit 3 Look at me");
        until(() -> mHost.top() instanceof EnglishSpeechCardActivity && text(R.id.tv_start_do_home_work).equals("开始做作业"));
        mHost.click(R.id.tv_start_do_home_work);
        until(() -> mHost.top() instanceof EnglishWordsSpeechActivity);

        assertEquals("待合格", readWord(true));
    }
}
