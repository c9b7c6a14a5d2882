/*
 * Tests the app's self-update at login. startWithRelease copies the server's default data into a
 * temp folder, then adds a release folder holding an APK file whose content is a short text, plus
 * a release.txt. The server serves that file's lines through /redirect as version, note, URL and
 * MD5. A good release must reach the installer as a VIEW intent on a FileProvider content URI, and
 * a wrong MD5 or a missing file must show the alert. The last test checks that two taps on the
 * version label end the app.
 */
package app.pelvivex.meal;

import static app.pelvivex.meal.LoginTest.onMainScreen;
import static app.pelvivex.meal.LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.pelvivex.dialog.AlertActivity;
import app.pelvivex.host.AppHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Servers servers;
    private AppHost host;

    @After
    public void stop() throws Exception {
        servers.close();
    }

    /** The stand-in's data with a release of version 2 in the given release.txt lines. */
    private void startWithRelease(String release) throws Exception {
        Path data = Files.createTempDirectory("meal-data");
        try (Stream<Path> files = Files.walk(Path.of("stubs/server/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Re-resolves each path relative to the default data folder under the temp folder.
                // Files.walk lists a directory before its contents, so folders exist before their
                // files are copied.
                Path target = data.resolve(Path.of("stubs/server/data").relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target);
            }
        }
        Files.createDirectories(data.resolve("release"));
        Files.write(data.resolve("release/meal-2.apk"), "the new version".getBytes(StandardCharsets.UTF_8));
        Files.write(data.resolve("release/release.txt"), release.getBytes(StandardCharsets.UTF_8));
        // The server is built only after the data is in place, because it reads venues, terminals
        // and clerks when it starts.
        servers = new Servers(data);
        host = servers.start(LoginTest.REGISTERED);
    }

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Three lines and no MD5 line, so the server reports the file's own MD5 and the app's
        // check passes.
        startWithRelease("2\n修复问题\nmeal-2.apk\n");
        assertTrue(host.runUntil(() -> !host.installerRequests().isEmpty(), 20000));
        assertTrue(host.installerRequests().get(0).matches(
                "installer request: android.intent.action.VIEW content://app.pelvivex.meal.fileprovider/.* application/vnd.android.package-archive"));
    }

    @Test
    public void mismatchingMd5ShowsTheExitAlertWithBoth() throws Exception {
        startWithRelease("2\n修复问题\nmeal-2.apk\n00000000000000000000000000000000\n");
        assertTrue(host.runUntil(() -> host.top() instanceof AlertActivity, 20000));
        // Computes the expected MD5 the same way the server does: the digest as one positive
        // number, in hex, zero-padded to 32 digits. Without the padding, a digest starting with
        // byte 0x0a would lose its leading zero.
        String fileMd5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                .digest("the new version".getBytes(StandardCharsets.UTF_8))));
        assertEquals("下载失败:下载文件的md5值<" + fileMd5 + "与配置项<00000000000000000000000000000000>不一致!", text(host, R.id.txtMsg));
        assertTrue(host.installerRequests().isEmpty());
        host.tap("root");
        assertTrue(host.runUntil(() -> host.exited, 5000));
    }

    @Test
    public void failedDownloadShowsTheErrorAndLogsIn() throws Exception {
        // The named file is not in the release folder, so its download gets a 404. The fourth line
        // matters: without it the server would try to hash the missing file and fail the whole
        // /redirect.
        startWithRelease("2\n修复问题\nmissing.apk\n00000000000000000000000000000000\n");
        assertTrue(host.runUntil(() -> host.top() instanceof AlertActivity, 20000));
        assertTrue(text(host, R.id.txtMsg).startsWith("下载失败:"));
        host.tap("root");
        // Unlike the MD5 mismatch, a failed download lets the app go on to log in once the alert
        // is tapped.
        assertTrue(host.runUntil(() -> onMainScreen(host), 10000));
        assertEquals("一号食堂", text(host, R.id.txtChangSuoName));
    }

    @Test
    public void twoTapsOnTheVersionLabelEndTheApp() throws Exception {
        servers = new Servers();
        host = servers.start(LoginTest.REGISTERED);
        assertTrue(host.runUntil(() -> onMainScreen(host), 20000));
        // The first tap alone must not exit, even after 100 ms. The second tap must end the app
        // within a second.
        host.tap("txtVerName");
        host.run(100);
        assertTrue(!host.exited);
        host.tap("txtVerName");
        assertTrue(host.runUntil(() -> host.exited, 1000));
        assertTrue(host.find(MainActivity.class).isFinishing());
        // At exit, exactly one service connection must have been unbound.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
