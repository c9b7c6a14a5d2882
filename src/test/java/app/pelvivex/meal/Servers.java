/*
 * Starts the processes one app test needs and points the app at them through system properties.
 * These are MealServer, run from source by the current JVM, and a mosquitto broker, each on a free
 * loopback port, with UDP aimed at loopback. start launches the app in an AppHost as a given Mac.
 * close tears down in order: the app through its own exit message, then the host, both processes,
 * and last the wait for UDP port 8993 to be free. Tests read port and server directly, and may
 * kill server early to make requests fail.
 */
package app.pelvivex.meal;

import app.pelvivex.host.AppHost;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The stand-in meal server and Debian's mosquitto on loopback for one test, with the app's
 * settings pointed at them and the app started in the host; close() ends the app its own way.
 */
class Servers {
    /**
     * Both ports are chosen when the object is built, before either process starts. The OS picks
     * each one, see freePort.
     */
    final int port = freePort(), mqttPort = freePort();
    final Process broker, server;
    AppHost host;

    Servers(Path data) throws Exception {
        AppHost.catchExit();
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(mqttPort)).inheritIO().start();
        // Server output, including its one log line per request, goes to target/meal-server.log.
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/server/MealServer.java", String.valueOf(port), data.toString(), String.valueOf(mqttPort))
                .redirectErrorStream(true).redirectOutput(new File("target/meal-server.log")).start();
        // Both processes must accept connections before the app starts, or its first requests
        // could reach a closed port.
        waitFor(port);
        waitFor(mqttPort);
        System.setProperty("meal.api", "http://127.0.0.1:" + port);
        System.setProperty("meal.mqtt", "tcp://127.0.0.1:" + mqttPort);
        System.setProperty("meal.udp", "127.0.0.1");
    }

    Servers() throws Exception {
        this(Paths.get("stubs/server/data"));
    }

    /** Starts the app as the terminal with that Mac. */
    AppHost start(String mac) {
        System.setProperty("meal.mac", mac);
        return host = new AppHost();
    }

    void close() throws Exception {
        // ExitApp is sent only while the app still runs with its main activity. A test whose app
        // already exited, or was never started, goes straight to closing.
        if (host != null && !host.exited && host.find(MainActivity.class) != null) {
            MainActivity.INSTANCE.mHandler.sendEmptyMessage(MainActivity.ExitApp);
            host.runUntil(() -> host.exited, 5000);
        }
        if (host != null) host.close();
        server.destroy();
        broker.destroy();
        // The app's UDP server finishes with the next packet it gets; wait until its port is free.
        for (int i = 0; i < 100; i++) {
            // Each round sends a packet to wake the app's UDP server, then tries to bind 8993
            // itself; try closes that socket at once. The loop gives up silently after 100 rounds,
            // about 5 s.
            udp("{}");
            try (DatagramSocket socket = new DatagramSocket(8993)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
    }

    static void udp(String message) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] bytes = message.getBytes("UTF-8");
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), 8993));
        }
    }

    void publish(String topic, String message) throws Exception {
        // Waits for mosquitto_pub to exit, so the message has been handed to the broker when this
        // returns.
        new ProcessBuilder("mosquitto_pub", "-h", "127.0.0.1", "-p", String.valueOf(mqttPort), "-t", topic, "-m", message)
                .inheritIO().start().waitFor();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitFor(int port) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("nothing listens on " + port);
    }
}
