/*
 * The start: runs the app in the host (AppHost) for as long as the person keeps it open, and
 * reads lines on standard input:
 *   tap <id> [times]   taps the view with that id name on the top screen (times in a row)
 *   texts              prints the texts that the top screen shows
 *   png <file>         saves the screen as a PNG file
 *   quit               ends the app
 * The app's own exit (System.exit) ends it too.
 */
package app.pelvivex.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        AppHost host = new AppHost();
        while (host.top() != null) {
            host.step();
            String line = lines.poll();
            if (line == null) continue;
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "tap":
                        int times = words.length > 2 ? Integer.parseInt(words[2]) : 1;
                        for (int i = 0; i < times; i++) {
                            host.tap(words[1]);
                            host.run(100);
                        }
                        break;
                    case "texts":
                        System.out.println("=== " + host.top().getClass().getSimpleName());
                        for (String text : host.texts()) System.out.println(text);
                        System.out.println("===");
                        break;
                    case "png":
                        host.savePng(new File(words[1]));
                        System.out.println("=== saved " + words[1]);
                        break;
                    case "quit":
                        host.close();
                        return;
                    case "":
                        break;
                    default:
                        System.out.println("=== tap <id> [times] | texts | png <file> | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("=== " + e);
            }
        }
    }
}
