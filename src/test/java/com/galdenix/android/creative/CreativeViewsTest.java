/*
 * Tests of the creative views and delegates against the shared server. They cover the single
 * delegate's events and reports, a show before loading, clicking by offer id in the multi
 * delegate, the XML container, the image layout, loading again after a failure, and GIF display.
 * The listener records each callback as a string in order. It uses a CopyOnWriteArrayList because
 * callbacks may come on another thread while the test reads the list. A click is checked through
 * the next activity start recorded by Robolectric, whose data must be the offer's click URL.
 * Reports are checked in the server log of POST /event/v1 bodies.
 */
package com.galdenix.android.creative;

import static com.galdenix.android.SdkTestEnv.SERVER;
import static com.galdenix.android.SdkTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galdenix.android.GaldeNixException;
import com.galdenix.android.R;
import com.galdenix.android.SdkTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class CreativeViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Errors are recorded with their message after "error ", which the tests match by prefix.
     */
    private final CreativeViewListener listener = new CreativeViewListener() {
        @Override
        public void onCreativeLoaded(View view) {
            events.add("loaded");
        }

        @Override
        public void onCreativeClicked(View view) {
            events.add("clicked");
        }

        @Override
        public void onCreativeShowed(View view) {
            events.add("showed");
        }

        @Override
        public void onCreativeClosed(View view) {
            events.add("closed");
        }

        @Override
        public void onCreativeError(GaldeNixException e) {
            events.add("error " + e.getMessage());
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        SdkTestEnv.init();
        activity = SdkTestEnv.activity();
        // Every test can use the p-view offer, whose click URL is on the same server.
        SERVER.offer("p-view", "v1", "BANNER", "/img/banner.png", SERVER.url() + "/click/v1");
    }

    private void assertOpened(String url) {
        // Takes the next activity start Robolectric recorded and compares its data URI with the
        // expected click URL.
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static boolean reported(String event, String offerId) {
        // The event name and the offer id must both appear in the same request.
        return SERVER.requests().stream().anyMatch(r -> r.startsWith("POST /event/v1")
                && r.contains("\"event\":\"" + event + "\"") && r.contains("\"offerId\":\"" + offerId + "\""));
    }

    @Test
    public void delegateReportsShowClickAndClose() {
        View host = new View(activity);
        activity.setContentView(host);
        CreativeViewDelegate delegate = new CreativeViewDelegate(host);
        delegate.setCreateListener(listener);
        delegate.loadCreative(CreativeRequest.builder().placementId("p-view").build());
        await(() -> events.contains("loaded"));
        assertEquals("v1", delegate.getCreativeMaterial().getOfferId());
        // Show, click and close each return true once a creative is loaded; the event list below
        // checks their order.
        assertTrue(delegate.performShow());
        assertTrue(delegate.performClick());
        assertOpened(SERVER.url() + "/click/v1");
        assertTrue(delegate.performClosed());
        assertEquals(List.of("loaded", "showed", "clicked", "closed"), events);
        // Reports go out asynchronously, so the log is polled.
        await(() -> reported("show", "v1") && reported("click", "v1"));
    }

    private static long count(String prefix, String part) {
        return SERVER.requests().stream().filter(r -> r.startsWith(prefix) && r.contains(part)).count();
    }

    @Test
    public void deferredShowRunsOnceAndEachShowAfterACloseIsAnImpression() {
        SERVER.offer("p-again", "a1", "BANNER", "/img/banner.png", "");
        View host = new View(activity);
        activity.setContentView(host);
        CreativeViewDelegate delegate = new CreativeViewDelegate(host);
        delegate.setCreateListener(listener);
        CreativeRequest request = CreativeRequest.builder().placementId("p-again").build();
        // A show before any load returns false; the three reports counted at the end include one
        // for this held show.
        assertFalse(delegate.performShow());
        delegate.loadCreative(request);
        await(() -> events.contains("loaded"));
        events.clear();
        delegate.loadCreative(request);
        await(() -> events.contains("loaded"));
        // The second load gives only "loaded", so the held show is not run again.
        assertEquals(List.of("loaded"), events);
        for (int i = 0; i < 2; i++) {
            assertTrue(delegate.performClosed());
            assertTrue(delegate.performShow());
        }
        // Three reports for a1: one for the held show, and one for each show after a close.
        await(() -> count("POST /event/v1", "\"offerId\":\"a1\"") == 3);
    }

    @Test
    public void multiDelegateClicksTheOfferById() {
        SERVER.offer("p-multi", "m1", "BANNER", "/img/banner.png", SERVER.url() + "/click/m1");
        SERVER.offer("p-multi", "m2", "BANNER", "/img/banner.png", SERVER.url() + "/click/m2");
        MultiCreativeViewDelegate delegate = new MultiCreativeViewDelegate(app);
        delegate.setCreateListener(listener);
        delegate.loadCreative(CreativeRequest.builder().placementId("p-multi").build());
        await(() -> events.contains("loaded"));
        assertEquals(2, delegate.getCreativeMaterialData().size());
        // An id that matches no loaded offer returns false and opens nothing.
        assertFalse(delegate.performClick("none"));
        assertTrue(delegate.performClick("m2"));
        assertOpened(SERVER.url() + "/click/m2");
    }

    @Test
    public void xmlContainerLoadsOnAttachAndOpensChildClicks() {
        // The container's own placement id comes from the XML attribute.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.td_placement_id, "p-view").build();
        TDCreativeLayout layout = new TDCreativeLayout(activity, attrs);
        View child = new View(activity);
        // The child carries a placement id as a layout attribute, which is what ties its clicks to
        // the offer.
        layout.addView(child, layout.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.TDCreativeLayout_placement_id, "p-view")
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "match_parent").build()));
        layout.setCreativeViewListener(listener);
        activity.setContentView(layout);
        layout.load();
        await(() -> events.contains("loaded"));
        // Clicking the child opens the offer's click URL, as for the creative itself.
        assertTrue(child.performClick());
        assertOpened(SERVER.url() + "/click/v1");
        // Replacing the content detaches the layout, and that gives the "closed" event.
        activity.setContentView(new View(activity));
        // Here "showed" comes before "loaded", and the assert holds the container to that order.
        assertEquals(List.of("showed", "loaded", "clicked", "closed"), events);
    }

    /** A host's image layout. */
    static class Banner extends CreativeImageLayout {
        Banner(Context context) {
            super(context);
        }

        @Override
        protected String getType() {
            return TYPE_BANNER;
        }
    }

    /**
     * Shows a Banner for the placement, waits for "showed" and returns the creative view the
     * layout added as its first child.
     */
    private Creative show(String pid) {
        Banner banner = new Banner(activity);
        banner.setPlacementId(pid);
        banner.setCreativeViewListener(listener);
        activity.setContentView(banner);
        banner.show();
        await(() -> events.contains("showed"));
        return (Creative) banner.getChildAt(0);
    }

    @Test
    public void imageLayoutShowsTheOfferImageAndOpensItsClick() {
        Creative creative = show("p-view");
        assertTrue(creative.getDrawable() != null);
        assertTrue(creative.performClick());
        assertOpened(SERVER.url() + "/click/v1");
        assertTrue(events.contains("clicked"));
    }

    @Test
    public void imageLayoutLoadsAgainOnShowAfterAFailedLoad() {
        SERVER.offer("p-video", "x1", "VIDEO", "/img/banner.png", "");
        // no view for the offer's type, no offer at all
        for (String pid : new String[]{"p-video", "p-none"}) {
            Banner banner = new Banner(activity);
            banner.setPlacementId(pid);
            banner.setCreativeViewListener(listener);
            activity.setContentView(banner);
            String asked = "\"placementId\":\"" + pid + "\"";
            for (int i = 1; i <= 2; i++) {
                events.clear();
                banner.show();
                // After the i-th show, exactly i offer-list requests exist for this placement, so
                // each show after a failure asks the server again.
                long loads = i;
                await(() -> count("POST /offer/list/v1", asked) == loads
                        && events.stream().anyMatch(e -> e.startsWith("error")));
            }
        }
    }

    @Test
    public void gifOfferIsDrawnAsGifDrawable() throws Exception {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // ImageIO writes the frame as GIF, so the served bytes are a real GIF.
        ImageIO.write(new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB), "gif", gif);
        SERVER.file("/img/anim.gif", "image/gif", gif.toByteArray());
        // Served as LARGE_BANNER; show still waits for "showed", so this type is shown in a banner
        // layout.
        SERVER.offer("p-gif", "g1", "LARGE_BANNER", "/img/anim.gif", SERVER.url() + "/click/g1");
        assertTrue(show("p-gif").getDrawable() instanceof GifDrawable);
    }
}
