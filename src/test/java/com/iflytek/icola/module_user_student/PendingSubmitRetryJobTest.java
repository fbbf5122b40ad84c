/*
 * Seeds a failed rapid-calculation submit before any login: a page file, a stored homework row
 * with one answer, then submit status 3. After logging in as the matching student, it collects the
 * HomeworkSubmitService starts that the login made and feeds them to a service controller. It
 * waits until the stub server holds the submission and the local row is gone. Last, it checks the
 * two recognised answers and that the page URL ends with the file's name.
 */
package com.iflytek.icola.module_user_student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcHomework;
import com.iflytek.icola.module_user_student.db.table_manager.RapidCalcHomeworkManager;
import com.iflytek.icola.module_user_student.model.RapidCalcAnswer;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;

/**
 * A rapid-calculation homework whose submit failed stays in the local table; the next login
 * starts the submit service's restore, which uploads the photographed page, submits the work to the
 * server and removes the pending row.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingSubmitRetryJobTest extends LoginTestBase {

    @Test
    public void aFailedSubmitIsSentAgainAfterLogin() throws Exception {
        File page = new File(mApp.getCacheDir(), "page-1.jpg");
        // The answer points at this path, and the final check only needs the uploaded URL to end
        // with page-1.jpg. The file's bytes are plain text, not an image.
        Files.write(page.toPath(), "photographed page".getBytes(StandardCharsets.UTF_8));
        // The right-hand sides of the two recognised equations, 83 and 35, are what the server
        // must record for q103-1 and q103-2.
        String recognised = "{\"type\":0,\"ques\":[{\"text\":\"36+47=83\"},{\"text\":\"92-58=35\"}]}";
        // Stored as RapidCalcSubmitter.submitHomework stores it, then marked failed as its onSubmitFailed does.
        RapidCalcHomework homework = new RapidCalcHomework("hw103", "s1001", System.currentTimeMillis(),
                Collections.singletonList(new RapidCalcAnswer(page.getPath(), recognised, 1, 2, "log-1", "{}")));
        RapidCalcHomeworkManager manager = RapidCalcHomeworkManager.getInstance(mApp);
        manager.insertOrUpdate(homework);
        homework.setSubmitStatus(3);
        manager.update(homework);

        loginAs("stu001", "abc12345");

        List<Intent> restores = new ArrayList<>();
        // Each getNextStartedService call removes one intent from the queue. The loop drains them
        // all and keeps only those addressed to HomeworkSubmitService.
        for (Intent i = shadowOf(mApp).getNextStartedService(); i != null; i = shadowOf(mApp).getNextStartedService()) {
            if (HomeworkSubmitService.class.getName().equals(i.getComponent().getClassName())) {
                restores.add(i);
            }
        }
        assertEquals(2, restores.size());
        ServiceController<HomeworkSubmitService> service = Robolectric.buildService(HomeworkSubmitService.class).create();
        for (int i = 0; i < restores.size(); i++) {
            // Robolectric records started services without running them, so each intent is
            // delivered by hand. Each gets its own start id, 1 then 2, as consecutive starts would
            // be numbered.
            service.withIntent(restores.get(i)).startCommand(0, i + 1);
        }
        Store store = sServer.store();
        // Both the upload to the server and the removal of the row happen asynchronously. The wait
        // needs both, so the assertions below cannot race the service.
        mHost.runUntil(() -> store.submission("hw103", "s1001") != null && manager.query("hw103") == null, 60000);
        service.destroy();

        JsonObject submitted = store.submission("hw103", "s1001");
        assertNotNull(submitted);
        assertEquals("83", Store.str(submitted.getAsJsonObject("answers"), "q103-1"));
        assertEquals("35", Store.str(submitted.getAsJsonObject("answers"), "q103-2"));
        String url = Store.str(submitted.getAsJsonArray("pages").get(0).getAsJsonObject(), "sourceUrl");
        assertTrue(url, url.endsWith("page-1.jpg"));
        assertNull(manager.query("hw103"));
    }
}
