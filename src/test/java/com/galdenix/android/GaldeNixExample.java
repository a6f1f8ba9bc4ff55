/*
 * A host app's use of the SDK, step by step. It serves a banner offer, its image and an HTML page
 * from a VendorServer on loopback, then initialises the SDK and shows the banner in a
 * CreativeImageLayout subclass. It then opens a hybrid page and hands it a bridge message. Each
 * step waits on a flag its callback sets before going on, and prints its progress. waitFor never
 * fails: when a flag stays unset it returns after its rounds run out, and the run goes on.
 */
package com.galdenix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.galdenix.android.creative.CreativeImageLayout;
import com.galdenix.android.creative.CreativeViewListener;
import com.galdenix.android.hybrid.HybridView;
import com.galdenix.android.hybrid.HybridViewPool;
import com.galdenix.vendor.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * A host app's use of the SDK against the vendor stand-in (not in the normal test run):
 * mvn -q test -Dtest=GaldeNixExample
 */
@RunWith(RobolectricTestRunner.class)
public class GaldeNixExample {

    /** The host's banner view: an image creative layout. */
    static class BannerView extends CreativeImageLayout {
        BannerView(Context context) {
            super(context);
        }

        /**
         * Reports the banner type; the offer below is served as BANNER.
         */
        @Override
        protected String getType() {
            return TYPE_BANNER;
        }
    }

    @Test
    public void run() throws Exception {
        // the vendor's side: one banner offer and one page, served on a loopback port
        VendorServer vendor = VendorServer.start().useForSdk();
        // A small real PNG, so the image has valid bytes to decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        vendor.file("/img/banner.png", "image/png", png.toByteArray());
        // The click target points back to the same loopback server.
        vendor.offer("home-banner", "offer-1", "BANNER", "/img/banner.png", vendor.url() + "/landing");
        vendor.file("/h5/index.html", "text/html", "<html><body>Hello</body></html>".getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 1. initialise with the app key
        boolean[] ready = new boolean[1];
        // The one-element array lets the anonymous callback set a flag that the enclosing method
        // reads.
        GaldeNix.init(activity, "demo-app-key", new ActionCallback() {
            @Override
            public void onSucceed() {
                ready[0] = true;
                System.out.println("== GaldeNix ready");
            }

            @Override
            public void onFailed(Exception e) {
                System.out.println("== GaldeNix failed: " + e);
            }
        });
        // Placements are requested only after this wait, once init has reported success.
        waitFor(() -> ready[0]);

        // 2. request a placement and show its creative in a view
        boolean[] shown = new boolean[1];
        BannerView banner = new BannerView(activity);
        // Must match the placement id of the offer served above.
        banner.setPlacementId("home-banner");
        banner.setCreativeViewListener(new CreativeViewListener() {
            public void onCreativeLoaded(View view) {
                System.out.println("== creative loaded");
            }

            public void onCreativeClicked(View view) {
            }

            public void onCreativeShowed(View view) {
                shown[0] = true;
                // Child 0 is the view the layout added for the creative, so its class shows which
                // view was used.
                System.out.println("== creative shown: " + banner.getChildAt(0).getClass().getSimpleName());
            }

            public void onCreativeClosed(View view) {
            }

            public void onCreativeError(GaldeNixException e) {
                System.out.println("== creative error: " + e.getMessage());
            }
        });
        activity.setContentView(banner);
        // Requests the placement and displays it; onCreativeShowed sets the flag waited on next.
        banner.show();
        waitFor(() -> shown[0]);

        // 3. open a hybrid page; the page sends the app a message, as its script would by
        //    navigating to the bridge url
        HybridView page = HybridViewPool.getInstance().obtain(activity);
        activity.setContentView(page);
        // Loads the page from the same server that serves the offer.
        page.loadUrl(vendor.url() + "/h5/index.html");
        System.out.println("== page opened: " + page.getUrl());
        // The WebViewClient is called directly with the bridge URL: the ui target, the toast
        // module, the show path and a URL-encoded msg parameter, which the client turns into a
        // toast.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tdhybrid://ui/toast/show?msg=Hello%20from%20the%20page");
        System.out.println("== page message shown as toast: " + ShadowToast.getTextOfLatestToast());
        // Stopped at the end, as this server is started only for this run.
        vendor.stop();
    }

    /**
     * Each round advances the main looper's clock by 5 ms and also sleeps 5 ms, so posted work
     * runs and other threads progress; after 2000 rounds it returns without failing.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
    }
}
