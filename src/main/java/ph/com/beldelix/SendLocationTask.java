package ph.com.beldelix;

import android.location.Location;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.LocationReportTask;
import ph.com.landerix.DjtAdInfo;

/**
 * Queues the app's event reports (launch, splash ad exposure and click) and sends them in order,
 * one at a time, with the device's location (Location/report). A report that fails stays first
 * and goes again when the next one is added. Used on the main thread.
 */
public class SendLocationTask {
    private final LinkedList<Map<String, Object>> mQueue = new LinkedList<>();
    private LocationReportTask mRunning;

    public static SendLocationTask getInstance() {
        return Holder.INSTANCE;
    }

    /** Queues a report of action (e.g. "luanch", "ads_exposure", "ads_click") in type, with the ad shown and the clicked url. */
    public void addTask(String type, String action, DjtAdInfo adInfo, String url) {
        Map<String, Object> report = new HashMap<>();
        report.put("type", type);
        report.put("action", action);
        report.put("url", url);
        if (adInfo != null) {
            report.put("ads_id", adInfo.getAdId());
            report.put("order_id", adInfo.getOrderId());
            report.put("title", adInfo.getTitle());
        }
        Location location = LocationUtils.getInstance().getLocation();
        if (location != null) {
            report.put("latitude", location.getLatitude());
            report.put("longitude", location.getLongitude());
        }
        mQueue.add(report);
        sendNext();
    }

    /** Drops the reports not yet sent and cancels the one being sent. */
    public void onDestroy() {
        mQueue.clear();
        if (mRunning != null) {
            mRunning.cancel();
            mRunning = null;
        }
    }

    private void sendNext() {
        if (mRunning != null || mQueue.isEmpty()) {
            return;
        }
        LocationReportTask task = new LocationReportTask(null, mQueue.peek());
        mRunning = task;
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                mRunning = null;
                mQueue.poll();
                sendNext();
            }

            @Override
            public void onFail(String msg, int code) {
                mRunning = null;
            }
        });
        task.execute();
    }

    private static class Holder {
        private static final SendLocationTask INSTANCE = new SendLocationTask();
    }
}
