package com.brasazo.hd.premium;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the backend stand-in (stubs/backend/server.py) once per test JVM, on this machine. */
public final class TestBackend {
    public static final String BASE = "http://127.0.0.1:18080";
    private static Process process;

    private TestBackend() {
    }

    public static synchronized void start() throws Exception {
        if (answers()) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/backend/server.py")
                .redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "backend.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
        if (!answers()) {
            throw new IllegalStateException("backend stand-in did not start; see backend.log in the temp folder");
        }
    }

    /** Stops the backend that start() began (to test an unreachable server); start() brings it back. */
    public static synchronized void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
        for (int i = 0; i < 50 && answers(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Runs the main looper, its clock 50 ms on a turn, until the condition holds (an AsyncTask's
     * background half runs on a real thread, its onPostExecute on the looper); false after about
     * ten seconds.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 18080), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
