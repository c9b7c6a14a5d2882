/*
 * Drives check-in end to end. Each test logs in as the registered terminal on fresh servers, then
 * taps the scan button with meal.camera naming a photo file, and watches the main screen's
 * message, clerk name and three meal counters. COUNTS and BUTTONS are index-aligned as lunch,
 * dinner and late-night, the same order as the server's meal codes "0" to "2" and the expected
 * labels in the detail check. Each failure case (a stranger's photo, a dead server, an unwritable
 * photo file) must still end with the screen cleared and the scan button clickable again.
 */
package app.pelvivex.meal;

import static app.pelvivex.meal.LoginTest.onMainScreen;
import static app.pelvivex.meal.LoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.pelvivex.dialog.AlertActivity;
import app.pelvivex.host.AppHost;
import app.pelvivex.utils.Utils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInTest {
    private static final int[] COUNTS = {R.id.txtWuCan, R.id.txtWanCan, R.id.txtXiaoYe};
    private static final String[] BUTTONS = {"btnWuCan", "btnWanCan", "btnXiaoYe"};
    private Servers servers;
    private AppHost host;

    @Before
    public void logIn() throws Exception {
        servers = new Servers();
        host = servers.start(LoginTest.REGISTERED);
        assertTrue(host.runUntil(() -> onMainScreen(host) && text(host, R.id.txtWuCan).equals("0"), 20000));
        host.run(600);
    }

    @After
    public void stop() throws Exception {
        servers.close();
    }

    private void scan(String photo) {
        System.setProperty("meal.camera", "src/test/resources/photos/" + photo);
        host.tap("btnScan");
        // The button must stop being clickable at once, so a second tap cannot start another scan
        // while this one runs. cleared() later requires it to be clickable again.
        assertFalse(host.find(MainActivity.class).findViewById(R.id.btnScan).isClickable());
    }

    private boolean cleared() {
        return text(host, R.id.txtErrMsg).isEmpty() && text(host, R.id.txtClerkName).isEmpty()
                && host.find(MainActivity.class).findViewById(R.id.btnScan).isClickable();
    }

    /** The meal the check-in was counted for, by its count turning to 1. */
    private int countedMeal() {
        // The counted meal depends on the server's clock hour, so the test finds it rather than
        // fixing it. For example, at 13:00 the server files the meal as "0", txtWuCan turns to
        // "1", and this returns 0. -1 means no counter moved.
        for (int i = 0; i < 3; i++) if (text(host, COUNTS[i]).equals("1")) return i;
        return -1;
    }

    @Test
    public void knownFaceChecksInCountsTheMealAndListsIt() {
        scan("clerk1-camera.jpg");
        // The server builds the success note from the clerk's C_YiMing field plus a fixed suffix.
        // The detail list checked below shows C_XingMing, which is why a different name is
        // expected there.
        assertTrue(host.runUntil(() -> text(host, R.id.txtErrMsg).equals("阿三 就餐成功"), 20000));
        assertEquals("阿三", text(host, R.id.txtClerkName));
        assertTrue(host.runUntil(() -> countedMeal() >= 0, 5000));
        assertTrue(host.runUntil(this::cleared, 5000));

        // Opens the detail list of the meal that was just counted. It must hold exactly this one
        // check-in.
        int meal = countedMeal();
        host.tap(BUTTONS[meal]);
        assertTrue(host.runUntil(() -> host.top() instanceof MealDetailActivity
                && ((GridView) host.top().findViewById(R.id.mealDetailGridView)).getAdapter().getCount() == 1, 10000));
        ListAdapter adapter = ((GridView) host.top().findViewById(R.id.mealDetailGridView)).getAdapter();
        TextView shiJian = adapter.getView(0, null, null).findViewById(R.id.txtShiJian);
        assertTrue(shiJian.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(new String[]{"午餐", "晚餐", "夜宵"}[meal], ((TextView) adapter.getView(0, null, null).findViewById(R.id.txtCanBie)).getText());
        assertEquals("张三", ((TextView) adapter.getView(0, null, null).findViewById(R.id.txtXingMing)).getText());
        host.tap("btnBack");
        assertTrue(host.runUntil(() -> onMainScreen(host), 5000));

        // Opens the next meal's list, wrapping from index 2 to 0. The server filters by CanBie
        // only when the request carries one, so an empty list here shows that the app asked for
        // the tapped meal alone. The wait is fixed because a count of 0 cannot be awaited.
        host.run(600);
        host.tap(BUTTONS[(meal + 1) % 3]);
        host.run(1500);
        assertEquals(0, ((GridView) host.top().findViewById(R.id.mealDetailGridView)).getAdapter().getCount());
    }

    @Test
    public void unknownFaceShowsTheServersMessageThenClears() {
        scan("stranger.jpg");
        assertTrue(host.runUntil(() -> text(host, R.id.txtErrMsg).equals("未找到匹配的人员"), 20000));
        assertTrue(host.runUntil(this::cleared, 5000));
        assertEquals(-1, countedMeal());
    }

    @Test
    public void failedUploadShowsItsMessageThenClears() throws Exception {
        servers.server.destroy();
        servers.server.waitFor();
        scan("clerk1-camera.jpg");
        // With the server down, the upload fails. Any message will do as long as it is not the
        // in-progress text, which is shown while the request runs.
        assertTrue(host.runUntil(() -> !text(host, R.id.txtErrMsg).isEmpty() && !text(host, R.id.txtErrMsg).equals("正在处理中..."), 20000));
        assertTrue(host.runUntil(this::cleared, 5000));
    }

    @Test
    public void failedPhotoWriteLetsTheScanButtonBeTappedAgain() {
        // Replacing the app's temp photo file with a directory of the same name makes writing the
        // camera's picture fail. Only the return of the cleared state is checked.
        File photo = Utils.createFileIfNeed("temp.jpg");
        assertTrue(photo.delete() && photo.mkdir());
        scan("clerk1-camera.jpg");
        assertTrue(host.runUntil(this::cleared, 5000));
    }

    @Test
    public void listErrorShowsTheErrorAlert() throws Exception {
        // With the server down, a failed list request must surface as the alert dialog carrying a
        // message, not as an empty list.
        servers.server.destroy();
        servers.server.waitFor();
        host.tap("btnWuCan");
        assertTrue(host.runUntil(() -> host.top() instanceof AlertActivity, 20000));
        assertFalse(text(host, R.id.txtMsg).isEmpty());
    }
}
