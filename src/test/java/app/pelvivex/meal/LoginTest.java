/*
 * Covers startup and login of the terminal named by meal.mac. A Mac the server maps to a venue
 * reaches the main screen, and a disabled one sees an exit alert. An unknown one gets the QR
 * registration dialog, which closes when the server registers it or when a UDP neighbour message
 * supplies a venue. The tests also cover the peer messages on UDP port 8993 and an MQTT push that
 * refreshes the counts. onMainScreen and text are shared with the other tests; text reads whatever
 * activity is on top, so callers wait for the right screen first.
 */
package app.pelvivex.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.pelvivex.dialog.AlertActivity;
import app.pelvivex.dialog.HasOhterActivity;
import app.pelvivex.dialog.ScanRegDeviceActivity;
import app.pelvivex.host.AppHost;
import app.pelvivex.udp.UdpServer;
import app.pelvivex.utils.PubVariable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String REGISTERED = "02:00:00:00:00:01";
    private Servers servers;
    private AppHost host;

    @Before
    public void startServers() throws Exception {
        servers = new Servers();
    }

    @After
    public void stop() throws Exception {
        servers.close();
    }

    static boolean onMainScreen(AppHost host) {
        MainActivity main = host.find(MainActivity.class);
        // The main activity exists while the app is still loading and while a dialog covers it.
        // Requiring layoutMain to be visible and the activity to be on top rules out both cases.
        return main != null && main.findViewById(R.id.layoutMain).getVisibility() == View.VISIBLE && host.top() == main;
    }

    static String text(AppHost host, int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    @Test
    public void registeredTerminalLogsInToTheMainScreen() {
        host = servers.start(REGISTERED);
        assertTrue(host.runUntil(() -> onMainScreen(host) && text(host, R.id.txtWuCan).equals("0"), 20000));
        assertEquals("一号食堂", text(host, R.id.txtChangSuoName));
        assertEquals("v1", text(host, R.id.txtVerName));
        assertTrue(text(host, R.id.txtClockTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("0", text(host, R.id.txtWanCan));
        assertEquals("0", text(host, R.id.txtXiaoYe));
        // Once the app is logged in, the ping cycle must already be scheduled on the main handler.
        assertTrue(MainActivity.INSTANCE.mHandler.hasMessages(MainActivity.SendPingCmd));
    }

    @Test
    public void disabledTerminalSeesTheExitAlertAndTheAppEnds() {
        // The server answers a Mac marked disabled with err 1 and this message. A tap on the
        // alert's root view must then end the app.
        host = servers.start("02:00:00:00:00:02");
        assertTrue(host.runUntil(() -> host.top() instanceof AlertActivity, 20000));
        assertEquals("本机已停用，请联系管理员", text(host, R.id.txtMsg));
        host.tap("root");
        assertTrue(host.runUntil(() -> host.exited, 5000));
    }

    @Test
    public void unreachableServerShowsTheTransportErrorInTheExitAlert() throws Exception {
        // The server is killed before the app starts, so the first login request fails in
        // transport. The alert must still show some text and end the app within 8 s without any
        // tap.
        servers.server.destroy();
        servers.server.waitFor();
        host = servers.start(REGISTERED);
        assertTrue(host.runUntil(() -> host.top() instanceof AlertActivity, 20000));
        assertTrue(text(host, R.id.txtMsg).length() > 0);
        assertTrue(host.runUntil(() -> host.exited, 8000));
    }

    private String showRegistration() {
        // Builds a random Mac the server has almost surely never registered, so its login answers
        // with an empty Token and the app shows registration. The regex keeps three of the four
        // pairs: UUID prefix 3fa17c9e gives 02:00:00:3f:a1:7c.
        String mac = "02:00:00:" + UUID.randomUUID().toString().substring(0, 8).replaceAll("(..)(..)(..)(..)", "$1:$2:$3");
        host = servers.start(mac);
        assertTrue(host.runUntil(() -> host.top() instanceof ScanRegDeviceActivity
                && ((ImageView) host.top().findViewById(R.id.qrCodeImageView)).getDrawable() != null, 20000));
        assertNotNull(((ImageView) host.top().findViewById(R.id.imgScreenshot)).getDrawable());
        return mac;
    }

    @Test
    public void registrationByQrCodeClosesTheDialogAndLogsIn() throws Exception {
        String mac = showRegistration();
        // The server publishes the registration only on the topic the app sent with its QR
        // request. An MQTT message sent before the app is listening would be missed, so the test
        // waits first.
        host.run(1000);
        // Leaving out the package header makes the server treat this as a person's registration,
        // and only that case publishes to the terminal's topic.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + servers.port + "/PROD/create/device").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("{\"Flag\":\"16\",\"CS_ID\":\"1\",\"Mac\":\"" + mac + "\",\"IP\":\"\"}").getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
        assertTrue(host.runUntil(() -> onMainScreen(host), 20000));
        assertEquals("一号食堂", text(host, R.id.txtChangSuoName));
    }

    @Test
    public void registrationFromANeighbourLogsInAtItsVenue() throws Exception {
        showRegistration();
        // A type 0 message with the shared identity names a venue for this terminal. The later
        // test with csid 9 gets back the server's unknown-venue error, so the app passes csid on
        // to the server.
        Servers.udp("{\"identity\":\"" + UdpServer.Identity + "\",\"type\":0,\"csid\":\"2\",\"csname\":\"二号食堂\"}");
        assertTrue(host.runUntil(() -> onMainScreen(host), 20000));
        assertEquals("二号食堂", text(host, R.id.txtChangSuoName));
    }

    private static void sh(String command) throws Exception {
        // Fails the test, with the command as its message, when the shell exits non-zero.
        assertEquals(command, 0, new ProcessBuilder("sh", "-c", command).inheritIO().start().waitFor());
    }

    @Test
    public void answersANeighboursQueryWithItsVenueAfterRegisteringFromANeighbour() throws Exception {
        showRegistration();
        Servers.udp("{\"identity\":\"" + UdpServer.Identity + "\",\"type\":0,\"csid\":\"2\",\"csname\":\"二号食堂\"}");
        assertTrue(host.runUntil(() -> onMainScreen(host), 20000));
        // The neighbour needs an address of its own, which this host's UDP port covers nowhere on
        // this machine: a network namespace, joined to this one by a veth pair.
        sh("ip netns del mealnb 2>/dev/null; ip netns add mealnb && ip link add vmeal0 type veth peer name vmeal1 netns mealnb"
                + " && ip addr add 10.77.0.1/30 dev vmeal0 && ip link set vmeal0 up"
                + " && ip netns exec mealnb ip addr add 10.77.0.2/30 dev vmeal1 && ip netns exec mealnb ip link set vmeal1 up");
        try {
            // The neighbour listens on 8993 inside the namespace, while the query comes from
            // another nc with a source port of its own. The answer is therefore expected on port
            // 8993 of the querying address, not on the query's source port. -W 1 makes the
            // listener quit after one packet, and timeout caps it at 10 s. Creating namespaces and
            // veth links needs root rights.
            Process neighbour = new ProcessBuilder("ip", "netns", "exec", "mealnb", "timeout", "10", "nc", "-u", "-l", "-W", "1", "8993").start();
            // Gives the listener time to bind before the query is sent.
            Thread.sleep(500);
            Process query = new ProcessBuilder("ip", "netns", "exec", "mealnb", "nc", "-u", "-w", "1", "10.77.0.1", "8993").start();
            query.getOutputStream().write(("{\"identity\":\"" + UdpServer.Identity + "\",\"type\":1}\n").getBytes("UTF-8"));
            query.getOutputStream().close();
            query.waitFor();
            // readAllBytes returns only when the listener exits, that is after the one answer or
            // after the 10 s timeout.
            String answer = new String(neighbour.getInputStream().readAllBytes(), "UTF-8");
            assertTrue(answer, answer.contains("\"csid\":\"2\"") && answer.contains("\"csname\":\"二号食堂\""));
        } finally {
            // Deleting the namespace also removes the veth pair, since one end lives in it, so the
            // next run can create the pair afresh.
            sh("ip netns del mealnb");
        }
    }

    @Test
    public void registrationFromANeighbourOfAnUnknownVenueShowsTheServersMessage() throws Exception {
        showRegistration();
        // The message carries no csname, and the server's data has no venue 9, so the alert must
        // carry the server's message.
        Servers.udp("{\"identity\":\"" + UdpServer.Identity + "\",\"type\":0,\"csid\":\"9\"}");
        assertTrue(host.runUntil(() -> host.top() instanceof AlertActivity, 20000));
        assertEquals("场所不存在:9", text(host, R.id.txtMsg));
    }

    @Test
    public void terminalOfAnotherVenueThatLoggedInEarlierEndsTheApp() throws Exception {
        host = servers.start(REGISTERED);
        assertTrue(host.runUntil(() -> onMainScreen(host), 20000));
        // Malformed text, an empty packet, a wrong identity and a message from this terminal's own
        // venue must all be ignored, so the app is still on the main screen afterwards.
        Servers.udp("not json");
        Servers.udp("");
        Servers.udp("{\"identity\":\"wrong\",\"type\":1,\"csid\":\"2\",\"csname\":\"二号食堂\",\"time\":1}");
        Servers.udp("{\"identity\":\"" + UdpServer.Identity + "\",\"type\":1,\"csid\":\"1\",\"csname\":\"一号食堂\",\"time\":1}");
        host.run(1000);
        assertTrue(onMainScreen(host));
        // Only a terminal of another venue that logged in earlier ends this app: here 60 s before
        // this terminal's own login time. The app names that venue in HasOhterActivity, and
        // closing that dialog exits.
        Servers.udp("{\"identity\":\"" + UdpServer.Identity + "\",\"type\":1,\"csid\":\"2\",\"csname\":\"二号食堂\",\"time\":"
                + (PubVariable.deviceLoginTime - 60) + "}");
        assertTrue(host.runUntil(() -> host.top() instanceof HasOhterActivity, 5000));
        assertTrue(text(host, R.id.txtMsg).contains("二号食堂"));
        host.tap("btnClose");
        assertTrue(host.runUntil(() -> host.exited, 5000));
    }

    @Test
    public void pushOnTheVenueTopicRefreshesTheCounts() throws Exception {
        host = servers.start(REGISTERED);
        assertTrue(host.runUntil(() -> onMainScreen(host) && text(host, R.id.txtWuCan).equals("0"), 20000));
        // The meal for clerk 1002 is confirmed directly at the server. Only the MQTT push on
        // /msg/1 can then tell the app to refresh its counters.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + servers.port + "/PROD/ticket/meal/confirm").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write("{\"M_ID\":\"1002\"}".getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
        host.run(1000);
        servers.publish("/msg/1", "{\"Flag\":\"2\",\"state\":\"1\"}");
        // Which counter turns to 1 depends on the server's hour, so any of the three may.
        assertTrue(host.runUntil(() -> (text(host, R.id.txtWuCan) + text(host, R.id.txtWanCan) + text(host, R.id.txtXiaoYe)).contains("1"), 10000));
    }
}
