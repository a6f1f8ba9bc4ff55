package ph.com.base;

import android.app.job.JobService;
import android.content.Intent;

/**
 * A job service that reports the outcome of its work: a broadcast, within the app, whose action
 * is the service's class name and whose "success" extra tells success or failure.
 */
public abstract class CallBackJobService extends JobService {
    public static final String EXTRA_SUCCESS = "success";

    protected void sendSuccess() {
        send(true);
    }

    protected void sendFailed() {
        send(false);
    }

    private void send(boolean success) {
        sendBroadcast(new Intent(getClass().getName()).setPackage(getPackageName()).putExtra(EXTRA_SUCCESS, success));
    }
}
