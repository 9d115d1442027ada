/*
 * Shared test setup: it starts one server per JVM, points Retrofit at it, and drives the paused
 * main looper so that queued callbacks run.
 */
package com.tech.individual;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.tech.individual.appcontroller.RetrofitClientInstance;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Does the host's part for the tests and the launch: the stand-in school server on a loopback
 * port (once per JVM, from its seed file), and what a device does that Robolectric does not.
 */
public final class TestHost {
    static SchoolServer server;

    private TestHost() {
    }

    /** Call before each screen is created. */
    public static SchoolServer prepare() throws Exception {
        if (server == null) {
            // Retrofit picks its Android platform (callbacks on the main thread) from this.
            System.setProperty("java.vm.name", "Dalvik");
            server = new SchoolServer(SchoolServer.loadSeed());
            // Port 0 makes start return a free port, and the base URL is set before any screen
            // builds its client.
            RetrofitClientInstance.apiBaseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tech.littleengle.com.squareup.picasso");
        return server;
    }

    /** Runs the paused main looper until the condition holds or about ten seconds pass. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the roughly ten seconds; each sleep lets network work on other
        // threads progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timeout raises nothing here, so a missed condition shows up in the caller's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
