package ph.com.ixtero;

import java.util.ArrayList;
import java.util.List;

/** Keeps the requests that are running, so that all of them can be cancelled at exit. */
public class NetworkHandler {
    private static final NetworkHandler INSTANCE = new NetworkHandler();
    private final List<INetworkTask<?>> mTasks = new ArrayList<>();

    public static NetworkHandler get() {
        return INSTANCE;
    }

    synchronized void add(INetworkTask<?> task) {
        mTasks.add(task);
    }

    synchronized void remove(INetworkTask<?> task) {
        mTasks.remove(task);
    }

    public void finishAllTask() {
        List<INetworkTask<?>> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(mTasks);
            mTasks.clear();
        }
        for (INetworkTask<?> task : tasks) {
            task.cancel();
        }
    }
}
