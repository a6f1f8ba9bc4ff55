/*
 * Shared setup for the SDK tests. One VendorServer is started per JVM in the static initializer
 * and made the SDK's endpoint, with a banner image any test can use. The class also offers an init
 * helper, an await loop that drives the main looper, a Result that collects one callback, a query
 * on the request log, and helpers for an activity and a small PNG. Since this state is static,
 * every test sees the same server together with the offers and requests earlier tests left on it.
 */
package com.galdenix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galdenix.vendor.VendorServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/** The SDK's tests share one vendor stand-in and one SDK init, as the SDK is process-wide. */
public final class SdkTestEnv {
    public static final VendorServer SERVER;

    static {
        try {
            // useForSdk makes this server the SDK's endpoint before any test calls init.
            SERVER = VendorServer.start().useForSdk();
            SERVER.file("/img/banner.png", "image/png", png());
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Only static members; no instances.
     */
    private SdkTestEnv() {
    }

    /** Initialises the SDK (again: a later init only reports ready) and waits for it. */
    public static void init() {
        boolean[] ready = new boolean[1];
        GaldeNix.init(RuntimeEnvironment.getApplication(), "app-key", new ActionCallback() {
            @Override
            public void onSucceed() {
                ready[0] = true;
            }

            @Override
            public void onFailed(Exception e) {
                // A failed init fails the test at once instead of waiting for the timeout.
                throw new AssertionError(e);
            }
        });
        await(() -> ready[0]);
    }

    /** Runs the main looper (its clock too) until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // The deadline uses the wall clock, because idleFor moves the looper's clock forward.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs due main-looper work and moves its clock by 5 ms, then sleeps so
            // other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Collects one callback result. */
    public static class Result<T> implements DataActionCallback<T> {
        /**
         * volatile, because the callback may be run on a thread other than the one waiting in
         * await.
         */
        public volatile T data;
        public volatile Exception error;

        @Override
        public void onSucceed(T data) {
            this.data = data;
        }

        @Override
        public void onFailed(Exception e) {
            error = e;
        }

        public Result<T> await() {
            // Returns when either field is set; if neither is, the await fails after 10 s.
            SdkTestEnv.await(() -> data != null || error != null);
            return this;
        }
    }

    /**
     * Log entries read like "POST /host/list/v1 {body}", so a prefix can match the method, the
     * path and the start of the body.
     */
    public static boolean received(String prefix) {
        return SERVER.requests().stream().anyMatch(r -> r.startsWith(prefix));
    }

    public static Activity activity() {
        // setup() takes the activity through create, start and resume, so views can be attached to
        // it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 2 RGB image, just large enough to decode as a real PNG.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
