package ph.com.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/** The app's one event bus. Events posted from any thread reach subscribers on the main thread. */
public class BusProvider {
    private static final Bus BUS = new MainThreadBus();

    public static Bus getInstance() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void post(Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mHandler.post(() -> super.post(event));
            }
        }
    }
}
