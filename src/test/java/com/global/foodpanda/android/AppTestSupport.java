package com.global.foodpanda.android;

import com.jumiafood.server.StubApiServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: the stand-in API server, on the port that the country URLs in
 * assets/json/countries_list.json name, and a wait for the app's background work (network calls,
 * coroutines, Rx) to show on the main thread.
 */
public final class AppTestSupport {

    public static final int PORT = 8080;

    private static StubApiServer server;

    private AppTestSupport() {
    }

    /** The stand-in API server, started on first use and kept for the test run. */
    public static synchronized StubApiServer server() throws IOException {
        if (server == null) {
            server = new StubApiServer();
            server.start(PORT);
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
