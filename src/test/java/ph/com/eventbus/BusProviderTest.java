/*
 * Checks that BusProvider delivers an event posted from a worker thread to a subscriber on the
 * main thread. The test registers itself and posts from a worker it joins. It then runs the main
 * looper through await until onMainEvent has stored the event and noted whether it ran on the main
 * looper.
 */
package ph.com.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ph.com.ixtero.ApiTestSupport.await;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusProviderTest {
    private EventModel mReceived;
    private boolean mOnMain;

    @Subscribe
    public void onMainEvent(EventModel event) {
        mReceived = event;
        mOnMain = Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void eventPostedFromAWorkerReachesMainThreadSubscribers() throws Exception {
        BusProvider.getInstance().register(this);
        Thread worker = new Thread(() -> BusProvider.getInstance().post(new EventModel(125, true)));
        worker.start();
        // The join guarantees the post has happened before await starts running the main looper.
        worker.join();
        await(() -> mReceived != null);
        BusProvider.getInstance().unregister(this);
        assertEquals(125, mReceived.getEventId());
        assertTrue(mOnMain);
    }
}
