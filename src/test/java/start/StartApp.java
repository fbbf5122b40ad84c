package start;

import com.iflytek.icola.module_user_student.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The start command (build/start.sh), the host's part only: it starts the stubs/ server, points
 * the app at it through the app's own setting (the custom server address, stored as
 * DebugActivity stores it), launches the manifest's launcher activity in Robolectric, lets the app
 * run, then prints the screen in front with its texts and saves a screenshot. Not a test:
 * surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            AppHost.useServer(server);
            AppHost host = new AppHost();
            host.launchApp(Long.getLong("start.runMillis", 3000L));
            File shot = new File(System.getProperty("start.screenshot", "start-screenshot.png"));
            host.screenshot(shot);
            String report = "stub server: " + server.url() + "\n" + host.describe() + "screenshot: " + shot.getAbsolutePath() + "\n";
            System.out.print(report);
            String reportFile = System.getProperty("start.report");
            if (reportFile != null) {
                Files.write(new File(reportFile).toPath(), report.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            server.stop();
        }
    }
}
