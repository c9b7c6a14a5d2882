/*
 * Checks the app's Api object against a meal server started fresh for each test. Each call is
 * given a listener that stores its result in an AtomicReference, and await pumps Robolectric's
 * main looper until that result appears. One test checks that a reply reaches only the listener of
 * its own call. The other expects err "1" twice: once when the base address sits under /release,
 * where the server answers 404, and once when no server is running at all.
 */
package app.pelvivex.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.pelvivex.http.Api;
import app.pelvivex.http.result.ConfirmPrintResult;
import app.pelvivex.http.result.NeedPrintResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private Servers servers;

    @Before
    public void startServers() throws Exception {
        servers = new Servers();
    }

    @After
    public void stop() throws Exception {
        servers.close();
    }

    /**
     * Polls at most 500 times, 20 ms apart, so about 10 s in all. Each round idles the main looper
     * so that results posted there get delivered. If nothing arrives it returns null, and the
     * caller's assert then fails on that.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void replyReachesOnlyTheListenerOfItsPath() throws Exception {
        AtomicReference<NeedPrintResult> need = new AtomicReference<>(), summary = new AtomicReference<>();
        Api.INSTANCE.needPrint(need::set, "{}");
        assertNotNull(await(need));
        Api.INSTANCE.needSummaryPrint(summary::set, "{}");
        // need is cleared after the second call. A reply wrongly delivered to the first listener
        // would then show up as non-null at the last assert.
        need.set(null);
        // The server answers any endpoint it does not know with err 1 and this message, so the
        // summary listener gets the error for its own path.
        assertEquals("未知的接口:/print/summary/need", await(summary).msg);
        assertNull(need.get());
    }

    @Test
    public void transportFailuresReachTheListenerAsErrors() throws Exception {
        AtomicReference<ConfirmPrintResult> status = new AtomicReference<>(), refused = new AtomicReference<>();
        System.setProperty("meal.api", "http://127.0.0.1:" + servers.port + "/release");
        Api.INSTANCE.confirmPrint(status::set, "{}");
        assertEquals("1", await(status).err);
        assertEquals("404错误!", status.get().msg);

        // With the server process gone, the next request fails at the connection and gets no HTTP
        // status. The message text then comes from the transport, so the test only requires that
        // it is not empty.
        servers.server.destroy();
        servers.server.waitFor();
        System.setProperty("meal.api", "http://127.0.0.1:" + servers.port);
        Api.INSTANCE.confirmPrint(refused::set, "{}");
        assertEquals("1", await(refused).err);
        assertFalse(refused.get().msg.isEmpty());
    }
}
