/*
 * Starts the app with meal.api aimed at loopback port 9, where this test starts no server, and
 * checks that the first screen shows the loading view and the version label v1; there is no
 * Servers object, so only the host is closed afterwards.
 */
package app.pelvivex.meal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.pelvivex.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppHost host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void startsOnTheLoadingScreenWithTheVersionLabel() {
        System.setProperty("meal.api", "http://127.0.0.1:9");
        host = new AppHost();
        MainActivity main = host.find(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());
        assertTrue(host.texts().contains("txtVerName: v1"));
    }
}
